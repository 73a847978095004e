/*
 * Background task that collects CPU info once, posts it to the listener through the shared
 * notifier, and then starts the collector. Each later onCpuInfo callback posts the same notifier
 * again.
 */
package com.brametec.phonetester.tasks;

import android.content.Context;

import com.brametec.phonetester.hardware.CpuInfoCollector;
import com.brametec.phonetester.info.CpuInfo;
import com.brametec.phonetester.threading.BackgroundTask;

public class CpuTask extends BackgroundTask implements CpuInfoCollector.CpuInfoListener {

    public interface CpuResultListener {
        void onResult(CpuInfo info);
    }

    private Context context;
    private CpuInfoCollector provider;
    private CpuResultListener callback;
    /**
     * Written only in run; onCpuInfo never assigns it.
     */
    private CpuInfo result;

    // Always reports the 'result' field collected in run()
    private Runnable notifier = new Runnable() {
        public void run() {
            callback.onResult(result);
        }
    };

    public CpuTask(Context context, CpuResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        provider = new CpuInfoCollector(context, this);
        result = provider.collect();
        postToMainThread(notifier);
        // Started after the first post, so updates follow the first result; stop relies on run
        // having set provider.
        startProvider();
    }

    private void startProvider() {
        provider.start();
    }

    public void stop() {
        provider.stop();
    }

    @Override
    public void onCpuInfo(CpuInfo info) {
        postToMainThread(notifier);
    }
}
