package com.brametec.phonetester;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brametec.phonetester.data.source.preferences.PreferencesStore;
import com.brametec.phonetester.threading.TaskExecutor;
import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetesterpro.R;

import iplookup.IpLookupServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Test helpers: open a screen as MainActivity does, wait for its tasks, read its rows. */
final class Screens extends PreferencesStore {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The IP lookup stand-in on a free local port, with PublicIpFetcher pointed at it. */
    static final class IpLookup extends ExternalResource {
        private static final String URL_PROPERTY = "phonetester.ipLookupUrl";
        IpLookupServer server;
        private String previousUrl;

        @Override
        protected void before() throws IOException {
            server = new IpLookupServer(0).start();
            previousUrl = System.getProperty(URL_PROPERTY);
            System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/webServices/getIp.php");
        }

        @Override
        protected void after() {
            server.stop();
            System.setProperty(URL_PROPERTY, previousUrl);
        }
    }

    /** A new process: the preferences file is opened again. */
    static void freshProcess() {
        preferences = null;
    }

    static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** DetailActivity with the intent that MainActivity sends for a tapped row. */
    static ActivityController<DetailActivity> open(int fragmentId) {
        Intent intent = new Intent(app(), DetailActivity.class).putExtra("FRAGMENT_ID", fragmentId);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    static Fragment screen(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragmentDetails);
    }

    /** Runs the main looper until the condition holds, while the background tasks work. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until the task pool has been idle, with nothing left to deliver, at
     * two checks in a row, so that a screen closed next gets no late result.
     */
    static void settle() {
        ThreadPoolExecutor pool;
        try {
            Field field = TaskExecutor.class.getDeclaredField("pool");
            field.setAccessible(true);
            pool = (ThreadPoolExecutor) field.get(TaskExecutor.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        BooleanSupplier quiet = () -> pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        int[] quietChecks = {0};
        await(() -> (quiet.getAsBoolean() ? ++quietChecks[0] : (quietChecks[0] = 0)) == 2);
    }

    /** Each row of the adapter, as its texts joined by " | ". */
    static List<String> rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty()) {
                    texts.append(texts.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return texts.toString();
    }

    /**
     * Checks that the screen asks for the permission once, ignores an interrupted request, then
     * answers with a denial for good, whose button opens the app's settings, and a denial once,
     * whose button asks again.
     */
    static void askedOnceThenDenied(ActivityController<DetailActivity> controller, String permission,
                                    int requestCode, int deniedForGoodText, int deniedOnceText) {
        DetailActivity activity = controller.get();
        List<String> request = Collections.singletonList(requestCode + " " + permission);
        assertEquals(request, permissionRequests(activity));
        controller.pause().resume();
        assertEquals(0, permissionRequests(activity).size());

        Fragment screen = screen(activity);
        TextView error = activity.findViewById(R.id.tvError);
        View button = activity.findViewById(R.id.bErrorAction);
        // Interrupted, the request delivers empty arrays, and nothing changes.
        int buttonShown = button.getVisibility();
        screen.onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        assertEquals(buttonShown, button.getVisibility());

        int[] denied = {PackageManager.PERMISSION_DENIED};
        screen.onRequestPermissionsResult(requestCode, new String[]{permission}, denied);
        assertEquals(activity.getString(deniedForGoodText), error.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        screen.onRequestPermissionsResult(requestCode, new String[]{permission}, denied);
        assertEquals(activity.getString(deniedOnceText), error.getText().toString());
        button.performClick();
        assertEquals(request, permissionRequests(activity));
    }

    /** The permissions of each request that the screen made since the last call. */
    static List<String> permissionRequests(Activity activity) {
        List<String> requested = new ArrayList<>();
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                String[] names = started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                requested.add(started.requestCode + " " + String.join(",", names));
            }
        }
        return requested;
    }
}
