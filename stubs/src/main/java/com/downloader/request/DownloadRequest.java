// Stand-in for the PRDownloader library: one download, fetched over HttpURLConnection on a worker
// thread into dirPath/fileName. Pause keeps the partial file, resume asks for the rest with a Range
// header, cancel deletes it; every listener is called on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {

    private static final int RUNNING = 0;
    private static final int PAUSED = 1;
    private static final int CANCELLED = 2;
    private static final int FINISHED = 3;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;
    private OnCancelListener onCancelListener;
    private OnPauseListener onPauseListener;
    private OnDownloadListener onDownloadListener;
    private int id;
    private volatile int status;
    private volatile Thread worker;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public synchronized int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        id = PRDownloader.add(this);
        status = RUNNING;
        startWorker(false);
        return id;
    }

    public synchronized void pause() {
        if (status == RUNNING) status = PAUSED;
    }

    public synchronized void resume() {
        if (status != PAUSED) return;
        status = RUNNING;
        startWorker(true);
    }

    public synchronized void cancel() {
        if (status != RUNNING && status != PAUSED) return;
        status = CANCELLED;
        // A paused request has no worker left to report the cancel.
        if (worker == null) cancelled();
    }

    private void startWorker(boolean resume) {
        // A worker that has not seen its pause yet is waited for, so one file has one writer.
        Thread previous = worker;
        worker = new Thread(() -> transfer(previous, resume), "PRDownloader-" + id);
        worker.start();
    }

    private boolean isCurrent() {
        return status == RUNNING && worker == Thread.currentThread();
    }

    private void transfer(Thread previous, boolean resume) {
        boolean complete = false;
        boolean failed = false;
        try {
            if (previous != null) previous.join();
            if (onStartOrResumeListener != null) post(onStartOrResumeListener::onStartOrResume);
            // Partial data goes straight into the final file here, while PRDownloader writes to a
            // .temp file beside it and renames it when done.
            File file = new File(dirPath, fileName);
            long have = resume && file.exists() ? file.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (have > 0) connection.setRequestProperty("Range", "bytes=" + have + "-");
            try {
                int code = connection.getResponseCode();
                if (code >= 400) throw new IOException("HTTP " + code);
                if (code != 206) have = 0;
                long length = connection.getContentLengthLong();
                long total = length < 0 ? -1 : have + length;
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, have > 0)) {
                    byte[] buffer = new byte[8192];
                    long lastPost = 0;
                    int n = 0;
                    while (n != -1 && isCurrent()) {
                        n = in.read(buffer);
                        if (n <= 0) continue;
                        out.write(buffer, 0, n);
                        have += n;
                        long now = System.currentTimeMillis();
                        if (onProgressListener != null && now - lastPost >= 100) {
                            lastPost = now;
                            Progress progress = new Progress(have, total);
                            post(() -> onProgressListener.onProgress(progress));
                        }
                    }
                    complete = n == -1;
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | InterruptedException e) {
            failed = true;
        }
        finish(complete, failed);
    }

    private synchronized void finish(boolean complete, boolean failed) {
        boolean current = worker == Thread.currentThread();
        if (current) worker = null;
        if (status == CANCELLED) {
            if (current) cancelled();
        } else if (!current || (!failed && !complete)) {
            if (onPauseListener != null) post(onPauseListener::onPause);
        } else {
            status = FINISHED;
            PRDownloader.remove(id);
            if (failed) {
                // The Error carries no details here; PRDownloader's Error tells server errors from
                // connection errors.
                post(() -> onDownloadListener.onError(new Error()));
            } else {
                post(onDownloadListener::onDownloadComplete);
            }
        }
    }

    private void cancelled() {
        new File(dirPath, fileName).delete();
        PRDownloader.remove(id);
        if (onCancelListener != null) post(onCancelListener::onCancel);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
