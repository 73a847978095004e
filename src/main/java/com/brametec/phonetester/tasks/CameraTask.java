/*
 * Background task that collects the specs of the device's cameras once and posts the list to the
 * listener on the main thread. If the collector throws NotAvailableException, onError is posted
 * instead of onLoaded.
 */
package com.brametec.phonetester.tasks;

import android.content.Context;

import com.brametec.phonetester.hardware.CameraInfoCollector;
import com.brametec.phonetester.data.source.hardware.exceptions.NotAvailableException;
import com.brametec.phonetester.info.CameraSpecs;
import com.brametec.phonetester.threading.BackgroundTask;

import java.util.List;

public class CameraTask extends BackgroundTask {

    public interface CameraListener {
        void onLoaded(List<CameraSpecs> devices);
        void onError();
    }

    private Context context;
    /**
     * Kept in a field so the posted Runnable can read it; each run overwrites it.
     */
    private List<CameraSpecs> devices;
    private CameraListener callback;

    public CameraTask(Context context, CameraListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            devices = new CameraInfoCollector(context).collect();
            postToMainThread(new Runnable() {
                public void run() {
                    callback.onLoaded(devices);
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

}
