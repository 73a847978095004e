package com.brametec.phonetester.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the tasks: execute() runs run() on the shared TaskExecutor, and postToMainThread hands
 * results back to the main thread.
 */
public abstract class BackgroundTask implements Runnable {

    public void execute() {
        TaskExecutor.getInstance().execute(this);
    }

    protected void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
