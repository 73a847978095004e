/*
 * Background task that reads telephony info twice from one probe, first a plain collection and
 * then a refresh, posting both results to the main thread. After the first result is delivered,
 * any probe kept from an earlier run stops listening, and this run's probe takes its place and
 * starts listening. NotAvailableException from either step posts onError. Callbacks from the
 * listening probe are forwarded without posting.
 */
package com.brametec.phonetester.tasks;

import android.content.Context;

import com.brametec.phonetester.hardware.TelephonyProbe;
import com.brametec.phonetester.data.source.hardware.exceptions.NotAvailableException;
import com.brametec.phonetester.info.TelephonyInfo;
import com.brametec.phonetester.threading.BackgroundTask;
import com.brametec.phonetester.threading.TaskExecutor;

public class TelephonyTask extends BackgroundTask implements TelephonyProbe.Callback {

    public interface TelephonyListener {
        void onResult(TelephonyInfo info);

        void onError();
    }

    private Context context;
    private TelephonyProbe provider;
    private TelephonyListener callback;

    public TelephonyTask(Context context, TelephonyListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void execute() {
        // Hands the task to the shared TaskExecutor instance instead of the inherited execute.
        TaskExecutor.getInstance().execute(this);
    }

    @Override
    public void run() {
        try {
            final TelephonyProbe probe = new TelephonyProbe(context, this);
            final TelephonyInfo info = probe.collect();
            postToMainThread(new Runnable() {
                public void run() {
                    callback.onResult(info);
                    stopProvider(probe);
                }
            });
            // If refresh throws NotAvailableException, the first result is already posted, so the
            // listener sees onResult and then onError.
            final TelephonyInfo refreshed = probe.refresh();
            postToMainThread(new Runnable() {
                public void run() {
                    callback.onResult(refreshed);
                }
            });
        } catch (NotAvailableException e) {
            postToMainThread(new Runnable() {
                public void run() {
                    callback.onError();
                }
            });
        }
    }

    /**
     * Runs on the main thread: stops the probe listening from an earlier run, and this run's probe,
     * already collected, takes its place.
     */
    private void stopProvider(TelephonyProbe probe) {
        stop();
        provider = probe;
        provider.startListening();
    }

    public void stop() {
        if (provider != null) {
            provider.stopListening();
        }
    }

    @Override
    public void onResult(TelephonyInfo info) {
        callback.onResult(info);
    }

    @Override
    public void onPermissionDenied() {
        // A denied permission reaches the listener as onError, the same as an unavailable probe.
        callback.onError();
    }

}
