/*
 * Checks and requests single Android runtime permissions. The check uses the current process's pid
 * and uid, and the request goes through a Fragment, so the answer comes back to that fragment.
 */
package com.brametec.phonetester.data.source.hardware.util;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Permission request
     */
    public static void requestPermission(Fragment fragment, String permission, int requestCode) {
        // requestCode lets the fragment's onRequestPermissionsResult match this request to its
        // answer.
        fragment.requestPermissions(new String[] { permission }, requestCode);
    }
}
