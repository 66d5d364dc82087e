// Stand-in for the PRDownloader library: called on the main thread when a request has paused.
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
