package com.brametec.phonetester.data.source.hardware.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.a.a.k;

public class PermissionUtils {

    /**
     * True only when the check returns PERMISSION_GRANTED; any other result counts as not granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        return android.support.a.b.a_2.a(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Permission request
     */
    public static void requestPermission(k activity, String permission, int requestCode) {
        activity.a(new String[] { permission }, requestCode);
    }
}
