// Stand-in for the PRDownloader library: called on the main thread when a request starts or resumes.
package com.downloader;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
