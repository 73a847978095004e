/*
 * Checks the System screen. Device, operating system and storage rows are present as soon as the
 * activity is set up. The Display section is filled in later and placed between Operating system
 * and Internal storage. The display rows are read by their position after the "Display" header.
 */
package com.brametec.phonetester;

import static com.brametec.phonetester.Screens.await;
import static com.brametec.phonetester.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Display;
import android.widget.ListView;

import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetesterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemScreenTest {

    @Test
    @Config(qualifiers = "w320dp-h480dp-tvdpi")
    public void showsDeviceOsAndStorageThenTheDisplay() {
        // The host's display reports its HDR types.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayHdrCapabilities(Display.DEFAULT_DISPLAY,
                500f, 400f, 0.1f, Display.HdrCapabilities.HDR_TYPE_HDR10, Display.HdrCapabilities.HDR_TYPE_HLG);
        ActivityController<DetailActivity> screen = Screens.open(12);
        assertEquals("System", screen.get().getTitle().toString());
        ListView list = screen.get().findViewById(R.id.listItems);
        assertEquals("Device", rows(list).get(0));
        // The SDK row reflects the API level Robolectric runs this test on.
        assertTrue(rows(list).contains("SDK | 35"));
        assertTrue(rows(list).contains("Internal storage"));

        // The display rows arrive later, so the test waits for their header before reading
        // positions.
        await(() -> rows(list).contains("Display"));
        List<String> rows = rows(list);
        int display = rows.indexOf("Display");
        assertTrue(display < rows.indexOf("Internal storage") && display > rows.indexOf("Operating system"));
        assertEquals("Dimensions | 426x639", rows.get(display + 1));
        assertEquals("Frequency | 60 Hz", rows.get(display + 2));
        assertEquals("Density | 213 dpi", rows.get(display + 3));
        assertEquals("Density class | tvdpi - Extra high", rows.get(display + 4));
        assertTrue(rows.get(display + 5).startsWith("dpi | "));
        assertTrue(rows.get(display + 6).startsWith("Size | ~ "));
        // The two HDR types set on the default display are listed in order, with HLG spelled out.
        assertEquals("HDR | HDR10, Hybrid Log-Gamma", rows.get(display + 7));
        screen.pause().stop().destroy();
    }

    @Test
    public void aDisplayWithoutHdrInformationShowsTheDisplayWithAnEmptyHdrRow() {
        ActivityController<DetailActivity> screen = Screens.open(12);
        ListView list = screen.get().findViewById(R.id.listItems);
        await(() -> rows(list).contains("Display"));
        List<String> rows = rows(list);
        assertEquals("HDR", rows.get(rows.indexOf("Display") + 7));
        screen.pause().stop().destroy();
    }
}
