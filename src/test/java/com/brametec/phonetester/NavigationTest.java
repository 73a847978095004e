/*
 * Checks the two ways of leaving the menu/detail structure. On a phone, Up from a detail activity
 * restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the detail. On a large-screen
 * configuration, tapping a row swaps the fragment in the details pane and starts no activity.
 */
package com.brametec.phonetester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetester.ui.activities.MainActivity;
import com.brametec.phonetester.ui.fragments.CommunicationPeripheralsFragment;
import com.brametec.phonetester.ui.fragments.MultitouchFragment;
import com.brametec.phonetesterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void upFromADetailScreenReturnsToTheMenu() {
        ActivityController<DetailActivity> screen = Screens.open(8);
        shadowOf(screen.get()).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        // With CLEAR_TOP, the existing MainActivity is reused instead of being stacked again.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void onALargeScreenARowReplacesTheDetailPaneInPlace() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listItems);

        list.performItemClick(null, 7, 7);
        // The fragment transaction only runs once the main looper is idled, so the lookup before
        // that would still find the old fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragmentDetails) instanceof MultitouchFragment);
        // A second tap replaces the fragment in the same container.
        list.performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragmentDetails)
                instanceof CommunicationPeripheralsFragment);
        // No started activity shows that the tap stayed in the pane and did not open
        // DetailActivity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
