/*
 * Checks the Telephony screen and the menu entry that leads to it. The ShadowTelephonyManager
 * supplies line, SIM, operator and network values, and a JUnit rule points the public IP lookup at
 * a local server, so the IP row reads 127.0.0.1. Signal updates are driven through the listener
 * the screen registered with the shadow. The permission test follows the shared ask, deny, retry
 * and settings flow, then grants access and checks that the rows load.
 */
package com.brametec.phonetester;

import static com.brametec.phonetester.Screens.await;
import static com.brametec.phonetester.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetester.ui.activities.MainActivity;
import com.brametec.phonetesterpro.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TelephonyScreenTest {
    /**
     * The rule starts the local IP server before each test and restores the lookup URL after it.
     */
    @Rule
    public final Screens.IpLookup lookup = new Screens.IpLookup();
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        telephony = shadowOf((TelephonyManager) Screens.app().getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void withASimShowsTheLineOperatorsSignalAndDeviceId() {
        Screens.grant(Manifest.permission.READ_PHONE_STATE);
        telephony.setDeviceId("356938035643809");
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        telephony.setLine1Number("+34600111222");
        telephony.setSimSerialNumber("8934071100000000001");
        telephony.setSimOperatorName("Movi");
        telephony.setSimOperator("21407");
        telephony.setNetworkOperatorName("Movi Roam");
        telephony.setNetworkOperator("21401");
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        telephony.setIsNetworkRoaming(true);
        // A connected mobile network is reported, so the screen looks up the IP and shows the IP
        // row.
        shadowOf((ConnectivityManager) Screens.app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                        NetworkInfo.State.CONNECTED));
        ActivityController<DetailActivity> screen = Screens.open(3);
        assertEquals("Telephony", screen.get().getTitle().toString());
        ListView list = screen.get().findViewById(R.id.listItems);
        // The IP row arrives last among the asynchronous rows, so waiting for it means the list is
        // complete.
        await(() -> rows(list).contains("IP | 127.0.0.1"));

        // -73 dBm on GSM.
        telephony.getListener().onSignalStrengthsChanged(new SignalStrength(new CellSignalStrengthCdma(),
                new CellSignalStrengthGsm(-73, 0, Integer.MAX_VALUE), new CellSignalStrengthWcdma(),
                new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
        assertEquals(Arrays.asList("Phone number | +34600111222", "Operator | Movi", "Provider | Movi Roam",
                "IP | 127.0.0.1", "Network type | EDGE", "Signal | -73 dBm", "IMEI | 356938035643809",
                "SIM operator | 21407", "Network operator | 21401", "SIM serial number | 8934071100000000001",
                "Roaming | Yes"), rows(list));

        // -63 dBm on LTE.
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        telephony.getListener().onSignalStrengthsChanged(new SignalStrength(new CellSignalStrengthCdma(),
                new CellSignalStrengthGsm(), new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(),
                new CellSignalStrengthLte(-63, -90, -10, 10, 5, 1), new CellSignalStrengthNr()));
        // After the switch to LTE, the shown signal is the first LTE argument (-63), not -90. Only
        // rows 4 and 5 are checked.
        assertEquals(Arrays.asList("Network type | LTE", "Signal | -63 dBm"), rows(list).subList(4, 6));
        screen.pause().stop().destroy();
    }

    @Test
    public void withoutASimShowsTheNoSimRow() {
        Screens.grant(Manifest.permission.READ_PHONE_STATE);
        telephony.setDeviceId("356938035643809");
        ActivityController<DetailActivity> screen = Screens.open(3);
        ListView list = screen.get().findViewById(R.id.listItems);
        await(() -> list.getCount() > 0);
        // Without a SIM serial, the screen's first row is the No SIM card notice.
        assertEquals("SIM serial number | No SIM card", rows(list).get(0));
        screen.pause().stop().destroy();
    }

    @Test
    public void withoutPermissionItIsAskedOnceAndADenialOffersSettingsOrRetryThenAGrantShowsTheRows() {
        telephony.setDeviceId("356938035643809");
        ActivityController<DetailActivity> screen = Screens.open(3);
        String phone = Manifest.permission.READ_PHONE_STATE;
        // Request code 2 is the code the shared check expects the Telephony screen to use for the
        // phone permission.
        Screens.askedOnceThenDenied(screen, phone, 2, R.string.phonePermissionDenied, R.string.requestPhonePermission);

        // Granted while the request covers the screen: the task runs, and again on the resume.
        screen.pause();
        Screens.grant(phone);
        Screens.screen(screen.get()).onRequestPermissionsResult(2, new String[]{phone},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ListView list = screen.get().findViewById(R.id.listItems);
        await(() -> list.getCount() > 0);
        screen.resume();
        // Settling waits until the second load started by the resume has finished, so no late
        // result lands after the later pause and stop.
        Screens.settle();
        assertEquals("SIM serial number | No SIM card", rows(list).get(0));

        screen.pause();
        // While paused, no receiver for Wi-Fi network state changes may remain registered.
        for (ShadowApplication.Wrapper receiver : shadowOf(Screens.app()).getRegisteredReceivers()) {
            assertFalse(receiver.getIntentFilter().hasAction(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
        screen.stop().destroy();
    }

    @Test
    public void theMenuListsTelephonyWithoutThePermissionOrWithADeviceId() {
        // Telephony is listed while the permission is missing, hidden once it is granted with no
        // device id, and listed again once a device id exists.
        assertTrue(menuTitles().contains("Telephony"));
        Screens.grant(Manifest.permission.READ_PHONE_STATE);
        assertFalse(menuTitles().contains("Telephony"));
        telephony.setDeviceId("356938035643809");
        assertTrue(menuTitles().contains("Telephony"));
    }

    /**
     * A new MainActivity is built on each call, so the menu is built again from the current
     * permission and device state.
     */
    private static String menuTitles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return rows((ListView) main.findViewById(R.id.listItems)).toString();
    }
}
