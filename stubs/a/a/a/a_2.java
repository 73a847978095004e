package a.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Stand-in for the rating prompt, under the name the app's code uses. It counts the launches and,
 * once the count reaches LAUNCHES, offers once to rate the app through b_2.a.
 */
public class a_2 {
    static final int LAUNCHES = 5;

    private final Activity activity;
    private final SharedPreferences preferences;

    public a_2(Activity activity) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences("rating_prompt", Activity.MODE_PRIVATE);
    }

    /** Counts this launch and shows the prompt when it is due. */
    public void a() {
        int launches = preferences.getInt("launches", 0) + 1;
        boolean shown = preferences.getBoolean("shown", false);
        preferences.edit().putInt("launches", launches).putBoolean("shown", shown || launches >= LAUNCHES).apply();
        if (!shown && launches >= LAUNCHES) {
            new AlertDialog.Builder(activity)
                    .setMessage("Do you like this app? Rate it in the store.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            b_2.a(activity);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
