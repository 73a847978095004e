/*
 * Checks the CPU detail screen against the machine that runs the test. The number of cores is
 * counted from the host's /sys/devices/system/cpu directory. The screen must list four summary
 * rows and then one row per core, numbered from zero. The test then waits for the adapter's fourth
 * item to be replaced by another object, which only happens if the screen keeps rebuilding its
 * rows while shown.
 */
package com.brametec.phonetester;

import static com.brametec.phonetester.Screens.await;
import static com.brametec.phonetester.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetesterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CpuScreenTest {

    @Test
    public void showsTheMachinesCpuAndOneRowPerCoreAndKeepsUpdating() {
        // The pattern accepts cpu0 or cpu12 but not entries such as cpufreq or cpuidle; on a host
        // without this directory listFiles returns null and the next line throws a
        // NullPointerException.
        File[] coreDirs = new File("/sys/devices/system/cpu/").listFiles((dir, name) -> name.matches("cpu[0-9]+"));
        int cores = coreDirs.length;
        ActivityController<DetailActivity> screen = Screens.open(10);
        assertEquals("CPU", screen.get().getTitle().toString());
        ListView list = screen.get().findViewById(R.id.listItems);
        // For example, a host with 8 cores expects 12 rows: CPU, architecture, maximum speed and
        // core count, then Core 0 to Core 7.
        await(() -> list.getCount() == 4 + cores);

        List<String> rows = rows(list);
        assertTrue(rows.get(0).startsWith("CPU"));
        assertTrue(rows.get(1).startsWith("Architecture"));
        assertTrue(rows.get(2).startsWith("Maximum speed"));
        assertEquals("Cores | " + cores, rows.get(3));
        for (int core = 0; core < cores; core++) {
            assertTrue(rows.get(4 + core).startsWith("Core " + core + " | "));
        }

        // The collector polls while the screen is shown, and each result rebuilds the rows.
        Object shown = list.getAdapter().getItem(3);
        // Compared by reference, not by text: a rebuilt row passes even if its text is unchanged,
        // because it is a new object.
        await(() -> list.getAdapter().getItem(3) != shown);
        screen.pause().stop().destroy();
    }
}
