package android.support.a.b;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for the support library's context helper, under the name the app's code uses.
 */
public class a_2 {

    /** The permission check: PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
