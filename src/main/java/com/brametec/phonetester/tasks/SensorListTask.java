/*
 * Background task that lists the device's sensors and then streams their readings. run builds the
 * probe and gathers the sensor list off the main thread. A posted Runnable then delivers the list
 * and only afterwards starts listening, so readings cannot arrive before onLoaded. Each reading
 * from the probe goes straight to the matching listener method on whatever thread the probe calls
 * from. Only the heart-rate permission request is posted to the main thread.
 */
package com.brametec.phonetester.tasks;

import android.content.Context;

import com.brametec.phonetester.hardware.SensorProbe;
import com.brametec.phonetester.info.SensorInfo;
import com.brametec.phonetester.threading.BackgroundTask;

import java.util.List;

public class SensorListTask extends BackgroundTask implements SensorProbe.SensorCallback {

    public interface SensorListListener {
        void onLoaded(List<SensorInfo> sensors);
        void onAcceleration(float x, float y, float z);
        void onMagneticField(float x, float y, float z);
        void onOrientation(float x, float y, float z);
        void onLight(float value);
        void onProximity(float value);
        void onTemperature(float value);
        void onPressure(float value);
        void onGyroscope(float x, float y, float z);
        void onHumidity(float value);
        void onHeartRate(final int value);
        void onStepCount(int value);

        void onHeartRatePermissionNeeded();
    }

    private Context context;
    private SensorProbe provider;
    private SensorListListener callback;

    public SensorListTask(Context context, SensorListListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        provider = new SensorProbe(context, this);
        final List<SensorInfo> sensors = provider.getResults();
        postToMainThread(new Runnable() {
            public void run() {
                callback.onLoaded(sensors);
                provider.startListening();
            }
        });
    }

    public void stop() {
        // Covers a stop that comes before run has built the probe, and a stop that comes before
        // the posted Runnable has started listening.
        if (provider != null && provider.isListening()) {
            provider.stopListening();
        }
    }

    @Override
    public void onHeartRatePermissionNeeded() {
        // Posted, unlike the readings below, so the listener handles the permission request on the
        // main thread.
        postToMainThread(new Runnable() {
            public void run() {
                callback.onHeartRatePermissionNeeded();
            }
        });
    }

    @Override
    public void onAccelerometer(float x, float y, float z) {
        // The probe's accelerometer reading reaches the listener's onAcceleration.
        callback.onAcceleration(x, y, z);
    }

    @Override
    public void onMagneticField(float x, float y, float z) {
        callback.onMagneticField(x, y, z);
    }

    @Override
    public void onOrientation(float x, float y, float z) {
        callback.onOrientation(x, y, z);
    }

    @Override
    public void onLight(float value) {
        callback.onLight(value);
    }

    @Override
    public void onProximity(float value) {
        callback.onProximity(value);
    }

    @Override
    public void onTemperature(float value) {
        callback.onTemperature(value);
    }

    @Override
    public void onPressure(float value) {
        callback.onPressure(value);
    }

    @Override
    public void onGyroscope(float x, float y, float z) {
        callback.onGyroscope(x, y, z);
    }

    @Override
    public void onHumidity(float value) {
        callback.onHumidity(value);
    }

    @Override
    public void onHeartRate(int rate) {
        callback.onHeartRate(rate);
    }

    @Override
    public void onStepCount(int steps) {
        callback.onStepCount(steps);
    }

}
