// Stand-in for the PRDownloader library: why a request failed (an HTTP status of 400 or more, or an IOException).
package com.downloader;

public class Error {

    private final String message;

    public Error(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
