package com.brametec.phonetester.tasks;

import android.content.Context;

import com.brametec.phonetester.hardware.NfcProbe;
import com.brametec.phonetester.info.NfcInfo;
import com.brametec.phonetester.threading.BackgroundTask;

public class BatteryTask extends BackgroundTask {

    public interface BatteryListener {
        void onLoaded(NfcInfo info);
    }

    private Context context;
    private BatteryListener callback;

    public BatteryTask(Context context, BatteryListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Detection runs on the background thread; the result is delivered on the main thread.
        final NfcInfo info = new NfcProbe(context).detect();
        postToMainThread(new Runnable() {
            public void run() {
                callback.onLoaded(info);
            }
        });
    }
}
