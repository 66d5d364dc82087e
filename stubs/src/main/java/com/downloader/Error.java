// Stand-in for the PRDownloader library: the error handed to onError when a request fails (an HTTP
// status of 400 or more, or an IOException).
package com.downloader;

public class Error {
}
