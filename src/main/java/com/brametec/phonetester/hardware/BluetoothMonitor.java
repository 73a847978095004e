/*
 * Reports the Bluetooth adapter's state through one reused BluetoothInfo. start registers for
 * scan-mode and state-change broadcasts and at once pushes a fresh snapshot to the listener. After
 * that, each broadcast rereads every field and reports again. stop unregisters the receiver. With
 * a null adapter the info is only marked unsupported, and the other fields keep their earlier
 * values.
 */
package com.brametec.phonetester.hardware;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.brametec.phonetester.info.BluetoothInfo;
import com.brametec.phonetesterpro.R;

public class BluetoothMonitor {
    private BluetoothAdapter adapter;
    private BluetoothInfo bluetoothInfo = new BluetoothInfo();
    private Context context;
    private BluetoothListener listener;
    private BroadcastReceiver receiver;
    private boolean started;

    public interface BluetoothListener {
        void onBluetoothInfoChanged(BluetoothInfo bluetoothInfo);
    }

    public BluetoothMonitor(Context context, BluetoothListener bluetoothListener, BluetoothAdapter bluetoothAdapter) {
        this.started = false;
        this.receiver = new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context2, Intent intent) {
                // The intent is not inspected; either registered action triggers a full reread of
                // the adapter.
                BluetoothMonitor.this.listener.onBluetoothInfoChanged(BluetoothMonitor.this.getBluetoothInfo());
            }
        };
        this.context = context;
        this.listener = bluetoothListener;
        this.adapter = bluetoothAdapter;
    }

    public BluetoothInfo getBluetoothInfo() {
        if (isAdapterPresent()) {
            this.bluetoothInfo.setSupported(true);
            this.bluetoothInfo.setEnabled(isEnabled());
            this.bluetoothInfo.setMacAddress(getAddress());
            this.bluetoothInfo.setName(getDeviceName());
            this.bluetoothInfo.setDiscoverable(isDiscoverable());
        } else {
            this.bluetoothInfo.setSupported(false);
        }
        return this.bluetoothInfo;
    }

    public void start() {
        // The started flag prevents double registration, while the listener still receives a
        // snapshot on every start call.
        if (!this.started) {
            IntentFilter intentFilter = new IntentFilter("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
            intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            this.context.registerReceiver(this.receiver, intentFilter);
        }
        this.started = true;
        this.listener.onBluetoothInfoChanged(getBluetoothInfo());
    }

    public void stop() {
        if (this.started) {
            this.context.unregisterReceiver(this.receiver);
            this.started = false;
        }
    }

    private String getAddress() {
        String string;
        // From Android 6.0 the adapter's getAddress returns a fixed placeholder rather than the
        // real address, so the secure setting is read there instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            string = Settings.Secure.getString(this.context.getContentResolver(), "bluetooth_address");
        } else {
            string = this.adapter.getAddress();
        }
        // A null or empty result from either source is shown as the unknown string.
        if (string == null || string.equals("")) {
            return this.context.getString(R.string.unknown);
        }
        return string;
    }

    private String getDeviceName() {
        String name = this.adapter.getName();
        if (name == null || name.equals("")) {
            return this.context.getString(R.string.unknown);
        }
        return name;
    }

    private boolean isAdapterPresent() {
        return this.adapter != null;
    }

    // STATE_ON or STATE_TURNING_ON
    private boolean isEnabled() {
        return this.adapter.getState() == 12 || this.adapter.getState() == 11;
    }

    // SCAN_MODE_CONNECTABLE_DISCOVERABLE
    private boolean isDiscoverable() {
        return this.adapter.getScanMode() == 23;
    }
}
