// Stand-in for the PRDownloader library: called on the main thread when a request is cancelled.
package com.downloader;

public interface OnCancelListener {

    void onCancel();
}
