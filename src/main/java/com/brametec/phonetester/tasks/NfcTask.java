/*
 * Asks NfcProbe for NfcInfo and passes it once to the NfcListener. execute(), from BackgroundTask,
 * hands run() to the shared pool. A new probe is created from the stored context on every run.
 */
package com.brametec.phonetester.tasks;

import android.content.Context;

import com.brametec.phonetester.hardware.NfcProbe;
import com.brametec.phonetester.info.NfcInfo;
import com.brametec.phonetester.threading.BackgroundTask;

public class NfcTask extends BackgroundTask {

    public interface NfcListener {
        void onLoaded(NfcInfo info);
    }

    private Context context;
    private NfcListener callback;

    public NfcTask(Context context, NfcListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Detection runs on the background thread; the result is delivered on the main thread.
        final NfcInfo info = new NfcProbe(context).detect();
        // The listener is never called from the pool thread, only from this posted runnable.
        postToMainThread(new Runnable() {
            public void run() {
                callback.onLoaded(info);
            }
        });
    }
}
