// Stand-in for the PRDownloader library: makes download requests and keeps the started ones by id
// so they can be paused, resumed and cancelled.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {

    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private PRDownloader() {
    }

    /**
     * Does nothing here, whereas PRDownloader's initialize sets up its default configuration.
     */
    public static void initialize(Context context) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void pause(int id) {
        DownloadRequest request = requests.get(id);
        if (request != null) request.pause();
    }

    public static void resume(int id) {
        DownloadRequest request = requests.get(id);
        if (request != null) request.resume();
    }

    public static void cancelAll() {
        for (DownloadRequest request : requests.values()) {
            request.cancel();
        }
        requests.clear();
    }

    /**
     * Ids here count up from 1; PRDownloader hashes the url, folder and file name into them.
     */
    public static int add(DownloadRequest request) {
        int id = nextId.getAndIncrement();
        requests.put(id, request);
        return id;
    }

    public static void remove(int id) {
        requests.remove(id);
    }
}
