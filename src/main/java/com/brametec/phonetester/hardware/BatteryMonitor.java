/*
 * Gathers battery readings into one shared BatteryInfo and pushes it to a listener. start2
 * registers for battery-changed broadcasts, whose handler rewrites the BatteryInfo from the intent
 * extras and reports it. start2 also starts a thread that refreshes the uptime once a second and
 * reports the same object. stop unregisters the receiver and raises the stopped flag that ends the
 * thread. getBatteryInfo fills in capacity and uptime on demand. One BatteryInfo instance is
 * changed from the broadcast handler and from the polling thread and is handed to the listener
 * each time, so listeners see a live object, not a snapshot.
 */
package com.brametec.phonetester.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.brametec.phonetester.data.source.hardware.util.FormatUtils;
import com.brametec.phonetester.info.BatteryInfo;
import com.brametec.phonetesterpro.R;

public class BatteryMonitor {
    private BroadcastReceiver batteryReceiver;
    private BatteryInfo batteryInfo;
    private final Context context;
    private final BatteryListener listener;
    private boolean registered;
    /**
     * Volatile because the polling thread reads these while start2 and stop write them from
     * another thread.
     */
    private volatile boolean stopped;
    private volatile Thread poller;

    public interface BatteryListener {
        void onBatteryInfoChanged(BatteryInfo batteryInfo);
    }

    public BatteryMonitor(Context context, BatteryListener batteryListener) {
        this.registered = false;
        // Starts out stopped, so no poller runs before start2.
        this.stopped = true;
        this.batteryReceiver = new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context2, Intent intent) {
                if (intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
                    BatteryMonitor.this.listener.onBatteryInfoChanged(BatteryMonitor.this.readBatteryInfo(context2, intent));
                }
            }
        };
        this.context = context;
        this.listener = batteryListener;
        this.batteryInfo = new BatteryInfo();
    }

    public BatteryInfo getBatteryInfo() {
        double batteryCapacity = getBatteryCapacity();
        // Anything at or below 1000, including the -1 returned when reflection fails, is shown as
        // the unknown string.
        if (batteryCapacity > 1000.0d) {
            this.batteryInfo.setCapacity(FormatUtils.format2(batteryCapacity, "#") + " mAh");
        } else {
            this.batteryInfo.setCapacity(this.context.getString(R.string.unknown));
        }
        this.batteryInfo.setUptime(getUptimeText());
        return this.batteryInfo;
    }

    public void start2() {
        // The registered flag stops a second start2 from registering the receiver twice, but
        // polling is restarted on every call; the new thread replaces the old one through the
        // poller identity check.
        if (!this.registered) {
            this.context.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        }
        this.registered = true;
        this.stopped = false;
        startPolling();
    }

    // Refreshes the uptime once per second until stopped, or until a later start2 replaces this
    // thread.
    private void startPolling() {
        poller = new Thread() {
            @Override // java.lang.Thread, java.lang.Runnable
            public void run() {
                // Ends when stop has run or when a later start2 has stored a newer thread in
                // poller. For example, after a second start2 the first thread wakes, finds poller
                // is not itself and exits.
                while (!BatteryMonitor.this.stopped && BatteryMonitor.this.poller == this) {
                    if (!BatteryMonitor.this.stopped) {
                        BatteryMonitor.this.batteryInfo.setUptime(BatteryMonitor.this.getUptimeText());
                        BatteryMonitor.this.listener.onBatteryInfoChanged(BatteryMonitor.this.batteryInfo);
                    }
                    try {
                        // An interrupt is only logged and the loop goes on, so the stopped flag or
                        // replacement is what ends it.
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        poller.start();
    }

    public void stop() {
        if (this.registered) {
            this.context.unregisterReceiver(this.batteryReceiver);
            this.registered = false;
        }
        // The thread is not interrupted; it notices the flag after its current sleep, within about
        // a second, and exits without reporting again.
        this.stopped = true;
    }

    private BatteryInfo readBatteryInfo(Context context, Intent intent) {
        // Status values follow BatteryManager: 2 charging, 3 discharging, 4 not charging, 5 full.
        // For full, the power source keeps whatever an earlier broadcast set.
        switch (intent.getIntExtra("status", 1)) {
            case 2:
                this.batteryInfo.setStatus(context.getString(R.string.charging));
                // Plug values follow BatteryManager: 1 AC, 2 USB, 4 wireless; any other value,
                // including the -1 default, becomes unknown.
                switch (intent.getIntExtra("plugged", -1)) {
                    case 1:
                        this.batteryInfo.setPowerSource(context.getString(R.string.batteryInfoStatusChargingAc));
                        break;
                    case 2:
                        this.batteryInfo.setPowerSource(context.getString(R.string.batteryInfoStatusChargingUsb));
                        break;
                    default:
                        this.batteryInfo.setPowerSource(context.getString(R.string.unknown));
                        break;
                    case 4:
                        this.batteryInfo.setPowerSource(context.getString(R.string.batteryInfoStatusChargingWireless));
                        break;
                }
                break;
            case 3:
                this.batteryInfo.setStatus(context.getString(R.string.discharging));
                this.batteryInfo.setPowerSource(context.getString(R.string.batteryInfoStatusUnplugged));
                break;
            case 4:
                this.batteryInfo.setStatus(context.getString(R.string.notCharging));
                this.batteryInfo.setPowerSource(context.getString(R.string.batteryInfoStatusUnplugged));
                break;
            case 5:
                this.batteryInfo.setStatus(context.getString(R.string.full));
                break;
            default:
                this.batteryInfo.setStatus(context.getString(R.string.unknown));
                this.batteryInfo.setPowerSource(context.getString(R.string.unknown));
                break;
        }
        // Values outside 1 to 7 leave the health from the previous broadcast unchanged.
        switch (intent.getIntExtra("health", 1)) {
            case 1:
                this.batteryInfo.setHealth(context.getString(R.string.unknown));
                break;
            case 2:
                this.batteryInfo.setHealth(context.getString(R.string.good));
                break;
            case 3:
                this.batteryInfo.setHealth(context.getString(R.string.overHeat));
                break;
            case 4:
                this.batteryInfo.setHealth(context.getString(R.string.dead));
                break;
            case 5:
                this.batteryInfo.setHealth(context.getString(R.string.overVoltage));
                break;
            case 6:
                this.batteryInfo.setHealth(context.getString(R.string.failure));
                break;
            case 7:
                this.batteryInfo.setHealth(context.getString(R.string.tooCold));
                break;
        }
        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 0);
        // Integer division truncates: level 3 with scale 5 gives "60%", level 87 with scale 100
        // gives "87%".
        this.batteryInfo.setLevel(((level * 100) / scale) + "%");
        // Voltage arrives in millivolts and temperature in tenths of a degree: 3850 becomes 3.85 V
        // and 312 becomes 31.2° C.
        this.batteryInfo.setVoltage(FormatUtils.format2(intent.getIntExtra("voltage", 0) / 1000.0f, "#.###") + " V");
        this.batteryInfo.setTemperature(FormatUtils.format2(intent.getIntExtra("temperature", 0) / 10.0f, "#.#") + "° C");
        this.batteryInfo.setTechnology(intent.getStringExtra("technology"));
        return this.batteryInfo;
    }

    private String getUptimeText() {
        StringBuilder sb = new StringBuilder();
        long jElapsedRealtime = SystemClock.elapsedRealtime();
        // Long division, so d holds whole days only. Example: 90,061,000 ms since boot gives 1 day
        // and leaves 3,661,000 ms.
        double d = jElapsedRealtime / 86400000;
        int i = (int) d;
        if (i >= 1) {
            jElapsedRealtime -= (long) (86400000 * d);
            sb.append(i).append("d ");
        }
        String strFormatElapsedTime = DateUtils.formatElapsedTime(jElapsedRealtime / 1000);
        // formatElapsedTime yields "M:SS"/"MM:SS" under an hour and "H:MM:SS" from one hour up; a
        // length over 5 means an hours part is present. Continuing the example: "1:01:01" becomes
        // "1h 01:01", then "1h 01m 01s", giving "1d 1h 01m 01s".
        if (strFormatElapsedTime.length() > 5) {
            strFormatElapsedTime = strFormatElapsedTime.replaceFirst(":", "h ");
        }
        sb.append(strFormatElapsedTime.replaceFirst(":", "m ") + "s");
        return sb.toString();
    }

    // Reads the battery capacity through the hidden PowerProfile class; -1 if unavailable.
    private double getBatteryCapacity() {
        try {
            // Builds a PowerProfile for this context and asks getAveragePower for the
            // "battery.capacity" key.
            Class<?> cls = Class.forName("com.android.internal.os.PowerProfile");
            return ((Double) Class.forName("com.android.internal.os.PowerProfile").getMethod("getAveragePower", String.class).invoke(cls.getConstructor(Context.class).newInstance(this.context), "battery.capacity")).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return -1.0d;
        }
    }
}
