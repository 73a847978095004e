/*
 * Background task that reads Bluetooth state once, using a monitor built from the given adapter,
 * and posts that first result to the main thread. The monitor is started inside the same posted
 * Runnable, after onResult, so change callbacks can only come after the first result. stop relies
 * on run having created the monitor.
 */
package com.brametec.phonetester.tasks;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.brametec.phonetester.hardware.BluetoothMonitor;
import com.brametec.phonetester.info.BluetoothInfo;
import com.brametec.phonetester.threading.BackgroundTask;

public class BluetoothTask extends BackgroundTask implements BluetoothMonitor.BluetoothListener {

    public interface BluetoothResultListener {
        void onResult(BluetoothInfo info);
    }

    private Context context;
    private BluetoothAdapter adapter;
    private BluetoothMonitor provider;
    private BluetoothResultListener callback;

    public BluetoothTask(Context context, BluetoothResultListener callback, BluetoothAdapter adapter) {
        this.context = context;
        this.callback = callback;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        provider = new BluetoothMonitor(context, this, adapter);
        final BluetoothInfo info = provider.getBluetoothInfo();

        postToMainThread(new Runnable() {
            public void run() {
                callback.onResult(info);
                startProvider();
            }
        });
    }

    private void startProvider() {
        provider.start();
    }

    public void stop() {
        provider.stop();
    }

    @Override
    public void onBluetoothInfoChanged(BluetoothInfo info) {
        // Forwarded directly on whatever thread the monitor calls from; unlike the first result,
        // it is not posted.
        callback.onResult(info);
    }

}
