/*
 * Reads the current Wi-Fi connection and its DHCP data into one WifiConnectionInfo, turning raw
 * values into display text: dotted IPs, dBm with a quality label, a 0 to 100 level and a frequency
 * band. collect fills every field when an IP is assigned and uses dashes otherwise. In both cases
 * it adds the MAC address, and it enables Wi-Fi when the adapter state is unknown. While
 * listening, each Wi-Fi network state broadcast re-runs collect and passes the result to the
 * Callback. fetchPublicIp later replaces the public-IP placeholder in the same shared object.
 */
package com.brametec.phonetester.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.brametec.phonetester.data.source.hardware.util.FileUtils;
import com.brametec.phonetester.data.source.hardware.util.FormatUtils;
import com.brametec.phonetester.data.source.network.PublicIpFetcher;
import com.brametec.phonetester.info.WifiConnectionInfo;
import com.brametec.phonetesterpro.R;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class WifiProbe {

    private WifiManager wifiManager;
    private Context context;
    private final Callback callback;
    private WifiConnectionInfo result = new WifiConnectionInfo();
    private boolean listening = false;

    public WifiProbe(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Looks for the named interface among the network interfaces; if none matches, or the lookup
     * throws, it falls back to reading the address from sysfs.
     */
    private static String readMacAddress(String defaultInterface) {
        String address = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Skips every interface except the one named, comparing names without regard to
                // case.
                if (defaultInterface == null || !nif.getName().equalsIgnoreCase(defaultInterface))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                // An interface with no hardware address returns an empty string at once, skipping
                // the sysfs fallback.
                if (macBytes == null)
                    return "";

                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0A and 1B
                    // give 0A:1B: before the trailing colon is removed.
                    sb.append(String.format("%02X:", b));
                }

                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }

        // No matching interface: fall back to the sysfs entry
        try {
            // A read failure here leaves the address empty, which macAddress treats as not found.
            String pattern = "/sys/class/net/" + defaultInterface + "/address";
            address = FileUtils.readFile(pattern).toUpperCase().trim();
        } catch (IOException ignored) {
        }

        return address;
    }

    public WifiConnectionInfo collect() {
        // wifiManager is assigned only here, so enableWifi must not be called before collect has
        // run.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

        // A zero IP address is taken to mean no active connection.
        if (wifiInfo.getIpAddress() != 0) {
            result.setWifiEnabled(true);
            result.setBssid(FormatUtils.orEmpty(wifiInfo.getBSSID()).toUpperCase(Locale.getDefault()));
            result.setLinkSpeed(wifiInfo.getLinkSpeed() + " Mbps");
            // The quality label comes from the RSSI, e.g. -70 gives -70 dBm with the good label.
            result.setSignalStrength(wifiInfo.getRssi() + " dBm (" + context.getString(signalQualityLabel(wifiInfo.getRssi())) + ")");
            result.setSignalLevel(wifiSignalLevel(wifiInfo) + "%");
            // This is only a placeholder until fetchPublicIp runs.
            result.setPublicIp(context.getString(R.string.waiting));
            // DHCP and connection addresses come as ints whose lowest byte is the first octet,
            // which is why formatIp reads from the low end.
            result.setLocalIp(formatIp(wifiInfo.getIpAddress()));
            result.setGateway(formatIp(dhcpInfo.gateway));
            result.setDns1(formatIp(dhcpInfo.dns1));
            result.setDns2(formatIp(dhcpInfo.dns2));
            result.setNetmask(formatIp(dhcpInfo.netmask));
            result.setDhcpServer(formatIp(dhcpInfo.serverAddress));
            // The lease arrives in seconds and is shown in days, e.g. 43200 seconds gives 0.5
            // before formatting.
            result.setDhcpLease(FormatUtils.format2(dhcpInfo.leaseDuration / 86400f, "#.##") +
                    " " + context.getString(R.string.days));
            result.setFrequency(frequencyText(wifiInfo));
            String ssid = stripQuotes(wifiInfo.getSSID());
            if (wifiInfo.getHiddenSSID()) ssid += " (hidden)";
            result.setSsid(ssid);
        } else {
            // Wi-Fi can be switched on without being connected, so enabled follows the adapter
            // state in this branch.
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                result.setWifiEnabled(true);
            } else {
                result.setWifiEnabled(false);
            }
            result.setSsid("-");
            result.setBssid("-");
            result.setLinkSpeed("-");
            result.setSignalStrength("-");
            result.setSignalLevel("-");
            result.setPublicIp("-");
            result.setLocalIp("-");
            result.setGateway("-");
            result.setDns1("-");
            result.setDns2("-");
            result.setNetmask("-");
            result.setDhcpServer("-");
            result.setDhcpLease("-");
            result.setFrequency("-");
        }
        result.setMacAddress(macAddress());
        // An unknown adapter state triggers an attempt to switch Wi-Fi on after the result is
        // built.
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_UNKNOWN) {
            enableWifi();
        }

        return result;
    }

    public void startListening() {
        // The listening flag prevents a second registration and keeps stopListening from
        // unregistering a receiver that was never registered.
        if (!listening) {
            context.registerReceiver(stateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
        listening = true;
    }

    public void stopListening() {
        if (listening) {
            context.unregisterReceiver(stateReceiver);
            listening = false;
        }
    }

    public void enableWifi() {
        wifiManager.setWifiEnabled(true);
    }

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                // Re-runs collect on each Wi-Fi network state change and hands over the refreshed
                // shared result.
                callback.onResult(collect());
            }
        }
    };

    private String macAddress() {
        String mac;
        // From API 23 the MAC is read from the network interfaces, trying wlan0, wlan1, eth0, then
        // eth1 until one yields a non-empty address. Earlier versions read it from the connection
        // info.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mac = readMacAddress("wlan0");
            if (mac.equals("")) mac = readMacAddress("wlan1");
            if (mac.equals("")) mac = readMacAddress("eth0");
            if (mac.equals("")) mac = readMacAddress("eth1");
        } else {
            mac = FormatUtils.orEmpty(wifiManager.getConnectionInfo().getMacAddress()).toUpperCase(Locale.getDefault());
        }
        return mac;
    }

    public interface Callback {
        void onResult(WifiConnectionInfo info);
    }

    /**
     * From API 14 the platform maps the RSSI onto 101 levels, 0 to 100. Earlier versions use a
     * linear scale from -100 to -55 dBm, e.g. -70 gives 100 * 30 / 45 = 66; -55 and above stay at
     * 100.
     */
    public int wifiSignalLevel(WifiInfo wifiInfo) {
        int wifiSignal = wifiInfo.getRssi();
        int wifiLevel = 100;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            wifiLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 101);
        } else {
            if (wifiSignal <= -100) {
                wifiLevel = 0;
            } else if (wifiSignal < -55) {
                wifiLevel = (int) (100 * (float) (wifiSignal - -100) / (-55 - -100));
            }
        }
        return wifiLevel;
    }

    /**
     * -60 and above is excellent, -80 to -61 is good, and anything below -80 is bad.
     */
    private int signalQualityLabel(int signal) {
        if (signal < -60 && signal >= -80) {
            return R.string.good;
        } else if (signal >= -60) {
            return R.string.excellent;
        }
        return R.string.bad;
    }

    /**
     * Before API 21 no frequency is read and a dash is returned. Readings strictly between 2400
     * and 2500 MHz show as 2.4 GHz, those between 4900 and 5900 as 5 GHz, and any other value is
     * shown raw in MHz.
     */
    private String frequencyText(WifiInfo wifiInfo) {
        String frequencyText = "-";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int frequency = wifiInfo.getFrequency();
            if (frequency > 2400 && frequency < 2500) {
                frequencyText = FormatUtils.format2(2.4, "#.#") + " GHz";
            } else if (frequency > 4900 && frequency < 5900) {
                frequencyText = "5 GHz";
            } else {
                frequencyText = wifiInfo.getFrequency() + " MHz";
            }
        }
        return frequencyText;
    }

    /**
     * Reads the octets from the low byte up, e.g. 0x0100000A gives 10.0.0.1.
     */
    private String formatIp(int ip) {
        return ((ip) & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                ((ip >> 24) & 0xFF);
    }

    private String stripQuotes(String ssid) {
        ssid = FormatUtils.orEmpty(ssid);
        // A pair of surrounding double quotes is removed only when both are present, e.g. "home"
        // becomes home; a null SSID becomes empty first.
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Replaces collect's waiting placeholder in the shared result with the fetched public address
     * and returns that same object.
     */
    public WifiConnectionInfo fetchPublicIp() {
        PublicIpFetcher fetcher = new PublicIpFetcher();
        String publicIp = fetcher.fetchPublicIp();
        result.setPublicIp(publicIp);
        return result;
    }
}
