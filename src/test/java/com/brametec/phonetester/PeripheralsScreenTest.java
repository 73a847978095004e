/*
 * Checks the Communication peripherals screen, which lists Bluetooth, NFC and IR in groups of a
 * header row followed by value rows. The test sets up Robolectric's Bluetooth, NFC, settings and
 * package-manager shadows. It replaces ConsumerIrManager with a custom shadow that reports an
 * emitter, because the screen loads its rows asynchronously. The test waits for the row count,
 * then checks that a Bluetooth state broadcast makes the screen read the adapter again.
 */
package com.brametec.phonetester;

import static com.brametec.phonetester.Screens.await;
import static com.brametec.phonetester.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.ConsumerIrManager;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.widget.ListView;

import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetesterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PeripheralsScreenTest.IrEmitterShadow.class)
public class PeripheralsScreenTest {

    /** Plays the host's IR service, which Robolectric lacks: an emitter for 30 to 60 kHz. */
    @Implements(ConsumerIrManager.class)
    public static class IrEmitterShadow {
        /**
         * The real instance is needed because CarrierFrequencyRange is an inner class and can only
         * be created through an enclosing ConsumerIrManager.
         */
        @RealObject
        private ConsumerIrManager manager;

        /**
         * An empty shadow constructor stands in for the real constructor body, so no system
         * service has to be found.
         */
        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected boolean hasIrEmitter() {
            return true;
        }

        @Implementation
        protected ConsumerIrManager.CarrierFrequencyRange[] getCarrierFrequencies() {
            // The ranges overlap, and the screen reports the lowest minimum to the highest maximum
            // in kHz. The row is 30000 Hz to 60000 Hz, shown as "30.0 - 60.0 kHz".
            return new ConsumerIrManager.CarrierFrequencyRange[]{
                    manager.new CarrierFrequencyRange(30000, 40000),
                    manager.new CarrierFrequencyRange(36000, 60000)};
        }
    }

    @Test
    public void showsBluetoothNfcAndIrAndFollowsBluetoothStateChanges() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.setName("Pocket phone");
        shadowOf(bluetooth).setEnabled(true);
        // The Bluetooth MAC row is read from this secure setting.
        Settings.Secure.putString(Screens.app().getContentResolver(), "bluetooth_address", "00:11:22:33:44:55");
        shadowOf(Screens.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        // NFC needs the system feature, the hardware flag and the enabled adapter together for
        // both rows to read Yes.
        shadowOf(NfcAdapter.getDefaultAdapter(Screens.app())).setEnabled(true);

        ActivityController<DetailActivity> screen = Screens.open(4);
        assertEquals("Communication peripherals", screen.get().getTitle().toString());
        ListView list = screen.get().findViewById(R.id.listItems);
        // Ten rows means all three groups have arrived: Bluetooth has 4 rows, NFC 3 and IR 3.
        await(() -> list.getCount() == 10);
        assertEquals(Arrays.asList("Bluetooth", "Enabled | Yes", "ID | Pocket phone", "MAC | 00:11:22:33:44:55",
                "NFC", "Supported | Yes", "Enabled | Yes", "IR", "Supported | Yes", "Frequency | 30.0 - 60.0 kHz"),
                rows(list));

        shadowOf(bluetooth).setEnabled(false);
        // The broadcast carries no extras, so the screen has to query the adapter again to see
        // that it is now off.
        screen.get().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        await(() -> rows(list).get(1).equals("Enabled | No"));
        screen.pause().stop().destroy();
    }
}
