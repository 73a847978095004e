/*
 * Checks the app's entry point end to end. The application object must be a MyApplication, and the
 * package's launch intent must resolve to MainActivity. Built from that intent, the main screen
 * must list ten categories in a fixed order. Clicking each row must start a DetailActivity whose
 * title matches the row and whose details fragment is added. Each detail screen is built, settled
 * and fully closed before the next row is clicked, so only one detail screen is alive at a time.
 */
package com.brametec.phonetester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetester.ui.activities.MainActivity;
import com.brametec.phonetesterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherListsCategoriesAndEachRowOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // getLaunchIntentForPackage returns null when no launcher entry exists, which would end
        // the test with a NullPointerException on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ListView list = main.findViewById(R.id.listItems);
        String[] titles = {"Sensors", "Wi-Fi", "Telephony", "GPS", "Communication peripherals",
                "Camera", "Battery", "Multitouch", "CPU", "System"};
        // The list must hold exactly these ten rows, no more and no fewer.
        assertEquals(titles.length, list.getCount());
        for (int position = 0; position < titles.length; position++) {
            // Inflates a fresh row view with a null convertView and reads its title, so the check
            // does not depend on what is drawn on screen.
            TextView title = list.getAdapter().getView(position, null, list).findViewById(R.id.rowTitle);
            assertEquals(titles[position], title.getText().toString());

            // No row view is passed; the position doubles as the item id, and the click must start
            // exactly one intent, taken on the next line.
            list.performItemClick(null, position, position);
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
            ActivityController<DetailActivity> screen = Robolectric.buildActivity(DetailActivity.class, detail).setup();
            assertEquals(titles[position], screen.get().getTitle().toString());
            assertTrue(screen.get().getFragmentManager().findFragmentById(R.id.fragmentDetails).isAdded());
            Screens.settle();
            screen.pause().stop().destroy();
        }
    }
}
