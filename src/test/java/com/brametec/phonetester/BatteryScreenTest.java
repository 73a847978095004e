/*
 * Opens the battery detail screen, sends it one battery-changed broadcast and checks the rows it
 * builds from the extras. The screen lists nine rows before any broadcast arrives, and the first
 * eight are rewritten from the broadcast. The ninth row is then compared before and after the main
 * looper's clock is pushed forward, so only a value that changes over time passes. Finally the
 * statics menu item must start the system's power usage summary, and the screen is taken through
 * pause, stop and destroy.
 */
package com.brametec.phonetester;

import static com.brametec.phonetester.Screens.await;
import static com.brametec.phonetester.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ListView;

import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetesterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryScreenTest {

    @Test
    public void aBatteryBroadcastFillsTheRowsAndTheUptimeKeepsGoing() {
        ActivityController<DetailActivity> screen = Screens.open(6);
        DetailActivity activity = screen.get();
        assertEquals("Battery", activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.listItems);
        // Waiting for the initial nine rows keeps the broadcast from arriving before the screen
        // has built its list.
        await(() -> list.getCount() == 9);

        // The expected rows follow from these extras: level 3 over scale 4 is 75%, 3850 mV shows
        // as 3.85 V, and 287 tenths of a degree shows as 28.7° C.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_LEVEL, 3)
                .putExtra(BatteryManager.EXTRA_SCALE, 4)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3850)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 287)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        // The broadcast reaches the screen asynchronously, so the test waits until the first row
        // reflects the new level before reading all rows.
        await(() -> rows(list).get(0).equals("Level | 75%"));
        // Snapshot kept so that the ninth row can later be compared against its value from before
        // time passed.
        List<String> rows = rows(list);
        assertEquals(Arrays.asList("Level | 75%", "Capacity | Unknown", "Technology | Li-ion",
                "Status | Charging", "Power source | USB", "Voltage | 3.85 V", "Temperature | 28.7° C",
                "Health | Good"), rows.subList(0, 8));

        // Time passes: the polling brings a new uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Only passes once the ninth row differs from the snapshot, which needs the screen to
        // refresh it after the clock moved.
        await(() -> !rows(list).get(8).equals(rows.get(8)));

        shadowOf(activity).clickMenuItem(R.id.statics);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).getNextStartedActivity().getAction());
        screen.pause().stop().destroy();
    }
}
