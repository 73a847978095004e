package com.brametec.phonetester;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brametec.phonetester.data.source.preferences.PreferencesStore;
import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetesterpro.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: open a screen as MainActivity does, wait for its tasks, read its rows. */
final class Screens extends PreferencesStore {

    static Application app() {
        return RuntimeEnvironment.getApplication();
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
