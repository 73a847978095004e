package android.support.a.a;

import android.app.Activity;

/**
 * Stand-in for the support library's fragment activity, under the name the app's code uses. Its
 * fragment manager e() hands on to the framework's FragmentManager.
 */
public class l extends Activity {

    public q e() {
        return new q(getFragmentManager());
    }
}
