/*
 * Background task that reports Wi-Fi connection info twice: first as collected, then again after
 * the probe fetches the public IP. Both results are posted to the main thread. After the first
 * result, the probe starts listening, and its later onResult callbacks are posted too. stop and
 * start both rely on run having created the probe.
 */
package com.brametec.phonetester.tasks;

import android.content.Context;

import com.brametec.phonetester.hardware.WifiProbe;
import com.brametec.phonetester.info.WifiConnectionInfo;
import com.brametec.phonetester.threading.BackgroundTask;

public class WifiInfoTask extends BackgroundTask implements WifiProbe.Callback {

    public interface WifiInfoListener {
        void onResult(WifiConnectionInfo info);
    }

    private Context context;
    private WifiProbe provider;
    private WifiInfoListener callback;

    public WifiInfoTask(Context context, WifiInfoListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        provider = new WifiProbe(context, this);

        final WifiConnectionInfo info = provider.collect();
        postToMainThread(new Runnable() {
            public void run() {
                callback.onResult(info);
                stopProvider();
            }
        });

        // This blocking lookup stays on the background thread, so its result can arrive after
        // updates from the listening probe.
        final WifiConnectionInfo withPublicIp = provider.fetchPublicIp();
        postToMainThread(new Runnable() {
            public void run() {
                callback.onResult(withPublicIp);
            }
        });
    }

    private void stopProvider() {
        provider.startListening();
    }

    public void stop() {
        if (provider != null) {
            provider.stopListening();
        }
    }

    public void start() {
        provider.enableWifi();
    }

    @Override
    public void onResult(final WifiConnectionInfo info) {
        postToMainThread(new Runnable() {
            public void run() {
                callback.onResult(info);
            }
        });
    }

}
