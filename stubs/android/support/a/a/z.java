package android.support.a.a;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the support library's up-navigation helper, under the name the app's code uses.
 */
public class z {

    /** Navigates up: brings the parent to the top of the task and finishes this activity. */
    public static void a(Activity activity, Intent upIntent) {
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(upIntent);
        activity.finish();
    }
}
