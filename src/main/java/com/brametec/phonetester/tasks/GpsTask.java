/*
 * Starts a GPS collector and turns its outcomes into listener calls. Work happens in execute, and
 * run does nothing. Start-up failures map to onError, onUnsupported or onDisabled according to the
 * exception type. Later collector events reach the listener directly, without being posted to the
 * main thread.
 */
package com.brametec.phonetester.tasks;

import android.content.Context;

import com.brametec.phonetester.hardware.GpsInfoCollector;
import com.brametec.phonetester.data.source.hardware.exceptions.NotAvailableException;
import com.brametec.phonetester.data.source.hardware.exceptions.NotEnabledException;
import com.brametec.phonetester.data.source.hardware.exceptions.NotSupportedException;
import com.brametec.phonetester.info.LocationInfo;
import com.brametec.phonetester.threading.BackgroundTask;

public class GpsTask extends BackgroundTask implements GpsInfoCollector.GpsListener {

    public interface GpsResultListener {
        void onLoaded(LocationInfo info);
        void onError();
        void onWarning();
        void onDisabled();
        void onUnsupported();
    }

    private Context context;
    private GpsInfoCollector provider;
    private GpsResultListener callback;

    public GpsTask(Context context, GpsResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    // Runs on the calling thread instead of in the background. The previous collector is stopped
    // first, so only one is ever registered.
    @Override
    public void execute() {
        stop();
        provider = new GpsInfoCollector(context, this);
        startProvider();
    }

    @Override
    public void run() {

    }

    private void startProvider() {
        try {
            // Each exception type has its own catch, so a failed start makes exactly one listener
            // call.
            provider.start();
        } catch (NotAvailableException e) {
            callback.onError();
        } catch (NotSupportedException e) {
            callback.onUnsupported();
        } catch (NotEnabledException e) {
            callback.onDisabled();
        }
    }

    public void stop() {
        // provider is null before the first execute, so stop does nothing then.
        if (provider != null) {
            provider.stop();
        }
    }

    @Override
    public void onGpsInfo(final LocationInfo info) {
        callback.onLoaded(info);
    }

    @Override
    public void onGpsReady() {
        // The collector's ready event reaches the listener as onWarning.
        callback.onWarning();
    }

    @Override
    public void onGpsDisabled() {
        // The collector's disabled event reaches the listener as onUnsupported, not onDisabled.
        callback.onUnsupported();
    }

}
