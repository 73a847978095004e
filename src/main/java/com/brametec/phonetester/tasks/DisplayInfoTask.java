/*
 * A one-time display read runs in the background and its result is handed to a listener on the
 * main thread. Each run builds a new collector from the held activity, so no reading is cached
 * between runs.
 */
package com.brametec.phonetester.tasks;

import android.app.Activity;

import com.brametec.phonetester.hardware.DisplayInfoCollector;
import com.brametec.phonetester.info.DisplayInfo;
import com.brametec.phonetester.threading.BackgroundTask;

public class DisplayInfoTask extends BackgroundTask {

    public interface DisplayInfoListener {
        void onLoaded(DisplayInfo info);
    }

    /**
     * The activity is kept for the task's whole life and passed to the collector on each run.
     */
    private Activity activity;
    private DisplayInfoListener callback;

    public DisplayInfoTask(Activity activity, DisplayInfoListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Collection runs off the main thread; only the delivery to the listener is posted back.
        final DisplayInfo info = new DisplayInfoCollector(activity).collect();

        // The info is final so that the anonymous Runnable can capture it.
        postToMainThread(new Runnable() {
            public void run() {
                callback.onLoaded(info);
            }
        });
    }

}
