/*
 * A one-time fingerprint check runs in the background, and its outcome is sent to the listener on
 * the main thread. Each run builds a new collector from the context, so nothing carries over from
 * an earlier run.
 */
package com.brametec.phonetester.tasks;

import android.content.Context;

import com.brametec.phonetester.hardware.FingerprintInfoCollector;
import com.brametec.phonetester.data.source.hardware.exceptions.NotAvailableException;
import com.brametec.phonetester.info.FingerprintInfo;
import com.brametec.phonetester.threading.BackgroundTask;

public class FingerprintTask extends BackgroundTask {

    public interface FingerprintListener {
        void onLoaded(FingerprintInfo info);
        void onError();
    }

    private Context context;
    /**
     * The callback is set once in the constructor and read only inside the posted Runnables, so
     * the listener's methods run on the main thread.
     */
    private FingerprintListener callback;

    public FingerprintTask(Context context, FingerprintListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Exactly one of onLoaded or onError is posted. A NotAvailableException from the collector
        // becomes onError.
        try {
            // Collection happens on the background thread, and a new collector is created on every
            // run.
            final FingerprintInfo info = new FingerprintInfoCollector(context).collect();
            postToMainThread(new Runnable() {
                public void run() {
                    callback.onLoaded(info);
                }
            });
        } catch (NotAvailableException e) {
            // The exception's details are dropped. The listener learns only that the data was not
            // available.
            postToMainThread(new Runnable() {
                public void run() {
                    callback.onError();
                }
            });
        }
    }

}
