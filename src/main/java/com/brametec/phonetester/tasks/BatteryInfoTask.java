/*
 * Background task that reads the battery state once and then forwards each later change, posting
 * every result to the listener through postToMainThread. run creates and starts the monitor and
 * takes an immediate reading for the first result. stop relies on run having created the monitor.
 */
package com.brametec.phonetester.tasks;

import android.content.Context;

import com.brametec.phonetester.hardware.BatteryMonitor;
import com.brametec.phonetester.info.BatteryInfo;
import com.brametec.phonetester.threading.BackgroundTask;

public class BatteryInfoTask extends BackgroundTask implements BatteryMonitor.BatteryListener {

    private Context context;
    private BatteryMonitor provider;
    private BatteryResultListener callback;

    public interface BatteryResultListener {
        void onResult(BatteryInfo info);
    }

    public BatteryInfoTask(Context context, BatteryResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        provider = new BatteryMonitor(context, this);
        startProvider();

        final BatteryInfo info = provider.getBatteryInfo();

        postToMainThread(new Runnable() {
            public void run() {
                callback.onResult(info);
            }
        });
    }

    private void startProvider() {
        provider.start2();
    }

    public void stop() {
        provider.stop();
    }

    @Override
    public void onBatteryInfoChanged(final BatteryInfo info) {
        // Posted like the first result, so the listener gets every update on the main thread.
        postToMainThread(new Runnable() {
            public void run() {
                callback.onResult(info);
            }
        });
    }
}
