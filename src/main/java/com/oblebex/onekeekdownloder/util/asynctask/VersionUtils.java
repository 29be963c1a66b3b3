/*
 * Reports whether the device runs Android Honeycomb (API 11) or later.
 */
package com.oblebex.onekeekdownloder.util.asynctask;

import android.os.Build;

public class VersionUtils {

    private VersionUtils() {
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
