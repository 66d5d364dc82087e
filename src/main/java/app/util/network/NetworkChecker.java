/*
 * Answers whether the device is offline by negating AppUtils.isNetworkAvailable for the stored
 * Context.
 */
package app.util.network;

import android.content.Context;

import app.ads.AppUtils;

public class NetworkChecker {
    public Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isOffline() {
        return !AppUtils.isNetworkAvailable(context);
    }
}
