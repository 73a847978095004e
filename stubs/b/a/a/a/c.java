package b.a.a.a;

import android.content.Context;

/**
 * Stand-in for the Fabric crash-reporting setup, under the name the app's code uses. It starts no
 * kit and reports nothing.
 */
public class c {

    /** Sets up the given kits for this app; here, none runs. */
    public static void a(Context context, Object... kits) {
    }
}
