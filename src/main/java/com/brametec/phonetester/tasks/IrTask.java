/*
 * Runs IrProbe.detect() and reports the IrInfo once to the IrListener. The inherited execute()
 * submits run() to the shared TaskExecutor pool. Each run builds a fresh probe from the stored
 * context and ends with one onLoaded call.
 */
package com.brametec.phonetester.tasks;

import android.content.Context;

import com.brametec.phonetester.hardware.IrProbe;
import com.brametec.phonetester.info.IrInfo;
import com.brametec.phonetester.threading.BackgroundTask;

public class IrTask extends BackgroundTask {

    public interface IrListener {
        void onLoaded(IrInfo info);
    }

    private Context context;
    private IrListener callback;

    public IrTask(Context context, IrListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Detection runs on the background thread; the result is delivered on the main thread.
        final IrInfo info = new IrProbe(context).detect();
        // info is final so the anonymous runnable can capture it after run() returns.
        postToMainThread(new Runnable() {
            public void run() {
                callback.onLoaded(info);
            }
        });
    }

}
