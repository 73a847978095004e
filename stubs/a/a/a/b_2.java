package a.a.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the store helpers, under the name the app's code uses: each opens a store page.
 */
public class b_2 {

    /** Opens this app's page in the store. */
    public static void a(Context context) {
        open(context, "market://details?id=" + context.getPackageName());
    }

    /** Opens the store's list of the maker's other apps. */
    public static void b(Context context) {
        open(context, "market://search?q=pub:" + context.getPackageName().split("\\.")[1]);
    }

    private static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
