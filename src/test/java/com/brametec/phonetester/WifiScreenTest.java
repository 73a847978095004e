/*
 * Robolectric tests for the Wi-Fi detail screen, driven through a shadowed WifiManager. connect()
 * fakes a connected network and its DHCP data before the screen opens, and each test opens the
 * screen with Screens.open. Each test then waits on the list rows, which read as "label | value"
 * strings, and destroys the activity at the end. The lookup rule supplies the public-IP service,
 * which one test stops to force an error.
 */
package com.brametec.phonetester;

import static com.brametec.phonetester.Screens.await;
import static com.brametec.phonetester.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetesterpro.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiScreenTest {
    @Rule
    public final Screens.IpLookup lookup = new Screens.IpLookup();
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        wifiManager = (WifiManager) Screens.app().getSystemService(Context.WIFI_SERVICE);
    }

    /** 192.168.1.x in the byte order that DhcpInfo and WifiInfo use. */
    private static int address(int last) {
        return 192 | 168 << 8 | 1 << 16 | last << 24;
    }

    private void connect() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadow.setSSID("HomeNet");
        shadow.setBSSID("aa:bb:cc:dd:ee:ff");
        shadow.setRssi(-55);
        shadow.setLinkSpeed(72);
        // 2437 MHz is the frequency the screen must show as "2.4 GHz".
        shadow.setFrequency(2437);
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = address(1);
        dhcp.dns1 = address(2);
        dhcp.dns2 = address(3);
        // 0x00FFFFFF, read lowest byte first, is 255.255.255.0.
        dhcp.netmask = 255 | 255 << 8 | 255 << 16;
        dhcp.serverAddress = address(1);
        // 43200 seconds is half of 86400, so the screen shows "0.5 days".
        dhcp.leaseDuration = 43200;
        shadowOf(wifiManager).setDhcpInfo(dhcp);
    }

    /**
     * The public IP row fills in after the lookup answers, so the other rows are read only once it
     * appears.
     */
    private static ListView waitForIp(ActivityController<DetailActivity> screen, String ip) {
        ListView list = screen.get().findViewById(R.id.listItems);
        await(() -> rows(list).contains("Public IP | " + ip));
        return list;
    }

    @Test
    public void connectedShowsTheConnectionAndThePublicIpFromTheLookup() throws Exception {
        connect();
        ActivityController<DetailActivity> screen = Screens.open(2);
        assertEquals("Wi-Fi", screen.get().getTitle().toString());
        List<String> rows = rows(waitForIp(screen, "127.0.0.1"));

        assertEquals(Arrays.asList("SSID | HomeNet", "BSSID | AA:BB:CC:DD:EE:FF", "Link speed | 72 Mbps",
                "Frequency | 2.4 GHz", "Signal | -55 dBm (excellent)", "Public IP | 127.0.0.1",
                "Local IP | 192.168.1.23"), rows.subList(0, 7));
        // Only the prefix is checked, because connect() sets no MAC address.
        assertTrue(rows.get(7).startsWith("MAC"));
        assertEquals(Arrays.asList("Gateway | 192.168.1.1", "DNS 1 | 192.168.1.2", "DNS 2 | 192.168.1.3",
                "Netmask | 255.255.255.0", "DHCP server | 192.168.1.1", "DHCP lease | 0.5 days"),
                rows.subList(8, 14));
        // With Wi-Fi connected, no prompt to turn it on may appear.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(screen.get()).clickMenuItem(R.id.wifiConfig);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen.get()).getNextStartedActivity().getAction());
        // Driving the lifecycle to destroy ends the screen's work before the next test.
        screen.pause().stop().destroy();
    }

    @Test
    public void anUnreachableLookupShowsError() throws Exception {
        // Stopping the lookup before the screen opens makes its request fail, so the row must read
        // "Error".
        lookup.server.stop();
        connect();
        ActivityController<DetailActivity> screen = Screens.open(2);
        waitForIp(screen, "Error");
        screen.pause().stop().destroy();
    }

    @Test
    public void wifiOffAsksOnceToTurnItOn() {
        wifiManager.setWifiEnabled(false);
        ActivityController<DetailActivity> screen = Screens.open(2);
        ListView list = screen.get().findViewById(R.id.listItems);
        // With Wi-Fi off, the list holds only the MAC row.
        await(() -> list.getCount() == 1);
        assertTrue(rows(list).get(0).startsWith("MAC"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.get().getString(R.string.turnWifiOn), shadowOf(dialog).getMessage().toString());
        // The positive button must switch Wi-Fi on, which the next line waits for.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(wifiManager::isWifiEnabled);

        // Later updates with Wi-Fi off do not ask again.
        wifiManager.setWifiEnabled(false);
        screen.get().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // Running the main looper delivers the broadcast before the assertion checks that the
        // prompt was not shown again.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        screen.pause().stop().destroy();
    }
}
