// Stand-in for the PRDownloader library: called on the main thread when a request completes or fails.
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
