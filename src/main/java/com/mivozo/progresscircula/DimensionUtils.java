/*
 * Converts dp to pixels by the system display density: 4 dp at density 2.0 gives 8.0 px.
 */
package com.mivozo.progresscircula;

import android.content.res.Resources;

public final class DimensionUtils {

    public static float dpToPx(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
