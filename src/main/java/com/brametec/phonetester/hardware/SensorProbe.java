/*
 * Enumerates a fixed set of sensor kinds at construction. For each kind it records a SensorInfo
 * with the probe's own type code, whether a default sensor exists and, for found sensors, a
 * readable description. The constructor fills both the list of found Sensor objects and the
 * results list, and startListening later registers one dispatcher for every found sensor. The
 * dispatcher forwards each reading to the matching SensorCallback method. Whenever an
 * accelerometer or magnetic reading arrives once both are known, it also derives azimuth, pitch
 * and roll in degrees. Kinds whose platform type needs a newer API level still get an entry in the
 * results.
 */
package com.brametec.phonetester.hardware;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.brametec.phonetester.data.source.hardware.util.PermissionUtils;
import com.brametec.phonetester.info.SensorInfo;
import com.brametec.phonetesterpro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("MissingPermission")
public class SensorProbe {

    private SensorManager sensorManager;
    private List<Sensor> sensors = new ArrayList<Sensor>();
    private SensorEventListener listener;
    private List<SensorInfo> results = new ArrayList<SensorInfo>();
    private boolean listening = false;
    private SensorCallback callback;
    private Context context;

    public SensorProbe(Context context, SensorCallback callback) {
        this.context = context;
        this.callback = callback;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // This runs in the constructor so getResults is complete right away. It may call
        // callback.onHeartRatePermissionNeeded, so the callback must already be usable during
        // construction.
        enumerateSensors();
    }

    private void enumerateSensors() {
        // enumerate the sensors; Integer.MIN_VALUE marks a type this API level can't provide
        addSensor(Sensor.TYPE_ACCELEROMETER, 1);
        addSensor(Sensor.TYPE_GYROSCOPE, 4);
        addSensor(Sensor.TYPE_MAGNETIC_FIELD, 2);
        // Codes 2 and 3 both test the magnetic field sensor, so they are supported or unsupported
        // together.
        addSensor(Sensor.TYPE_MAGNETIC_FIELD, 3);
        addSensor(Sensor.TYPE_LIGHT, 5);
        addSensor(Sensor.TYPE_PRESSURE, 6);
        addSensor(Sensor.TYPE_PROXIMITY, 8);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            addSensor(Sensor.TYPE_AMBIENT_TEMPERATURE, 7);
            addSensor(Sensor.TYPE_RELATIVE_HUMIDITY, 12);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                addSensor(Sensor.TYPE_STEP_DETECTOR, 18);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    // Heart rate needs the body-sensors runtime permission. Without it, a
                    // disabled, unsupported entry with code 21 is added directly, bypassing
                    // addSensor, and the callback is notified.
                    if (PermissionUtils.hasPermission(context, Manifest.permission.BODY_SENSORS)) {
                        addSensor(Sensor.TYPE_HEART_RATE, 21);
                    } else {
                        SensorInfo sensorInfo = new SensorInfo(21, false);
                        sensorInfo.setEnabled(false);
                        results.add(sensorInfo);
                        callback.onHeartRatePermissionNeeded();
                    }
                } else {
                    addSensor(Integer.MIN_VALUE, 21);
                }
            } else {
                addSensor(Integer.MIN_VALUE, 18);
                addSensor(Integer.MIN_VALUE, 21);
            }
        } else {
            addSensor(Sensor.TYPE_TEMPERATURE, 7);
            addSensor(Integer.MIN_VALUE, 12);
            addSensor(Integer.MIN_VALUE, 18);
            addSensor(Integer.MIN_VALUE, 21);
        }
    }

    private void addSensor(int androidType, int type) {
        // A null default sensor means unsupported. Only supported sensors are added to sensors,
        // which feeds both startListening and describeSensor, and only they receive a name.
        boolean supported = sensorManager.getDefaultSensor(androidType) != null;
        SensorInfo result = new SensorInfo(type, supported);
        if (supported) {
            // The sensor must be appended before describeSensor runs, because findSensor searches
            // this list; with the steps reversed the name would be ERROR.
            sensors.add(sensorManager.getDefaultSensor(androidType));
            result.setName(describeSensor(androidType));
        }
        results.add(result);
    }

    public List<SensorInfo> getResults() {
        return results;
    }

    public boolean isListening() {
        return listening;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void startListening() {
        // A fresh dispatcher on each call restarts the step count and drops the stored
        // accelerometer and magnetic readings.
        listener = new SensorEventDispatcher();

        for (Sensor sensor : sensors) {
            // Light and proximity are sampled at the fastest rate, every other found sensor at the
            // normal rate.
            if (sensor.getType() == Sensor.TYPE_LIGHT ||
                    sensor.getType() == Sensor.TYPE_PROXIMITY) {
                sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            } else if (sensor.getType() != 0){
                sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        listening = true;
    }

    public void stopListening() {
        listening = false;
        // Unregistering without naming a sensor detaches the listener from every sensor it was
        // registered for. Before the first startListening the listener is null, so nothing is
        // unregistered.
        if (sensorManager != null && listener != null) {
            sensorManager.unregisterListener(listener);
        }
    }

    /**
     * Builds one line per property, each starting with a middle dot and a localized label. Name,
     * vendor and version always appear; power in mA, maximum range and resolution appear only when
     * nonzero. A type absent from sensors yields ERROR.
     */
    private String describeSensor(int type) {
        Sensor sensor = findSensor(type);
        String description;
        if (sensor != null) {
            description = "·";
            description += context.getResources().getString(R.string.name) + " " + sensor.getName();
            description += "\n·";
            description += context.getResources().getString(R.string.vendor) + " " + sensor.getVendor();
            description += "\n·";
            description += context.getResources().getString(R.string.version) + " " + sensor.getVersion();
            if (sensor.getPower() != 0f) {
                description += "\n·";
                description += context.getResources().getString(R.string.power) + " " + sensor.getPower() + " mA";
            }
            if (sensor.getMaximumRange() != 0f) {
                description += "\n·";
                description += context.getResources().getString(R.string.range) + " " + sensor.getMaximumRange();
            }
            if (sensor.getResolution() != 0f) {
                description += "\n·";
                description += context.getResources().getString(R.string.resolution) + " " + sensor.getResolution();
            }
        } else {
            description = "ERROR";
        }
        return description;
    }

    /**
     * Linear search that stops at the first sensor with the given platform type. Resetting to null
     * afterwards covers the case where the last inspected sensor did not match.
     */
    private Sensor findSensor(int type) {
        boolean found = false;
        Sensor sensor = null;
        Iterator<Sensor> sensorIterator;

        sensorIterator = sensors.iterator();
        while (!found && sensorIterator.hasNext()) {
            sensor = sensorIterator.next();
            if (sensor.getType() == type) found = true;
        }
        if (!found) sensor = null;
        return sensor;
    }

    /**
     * Each method receives one kind of reading in the units noted in the dispatcher. onOrientation
     * gets degrees, and onStepCount gets a running total since the current dispatcher was created.
     */
    public interface SensorCallback {
        void onAccelerometer(float x, float y, float z);
        void onGyroscope(float x, float y, float z);
        void onMagneticField(float x, float y, float z);
        void onOrientation(float azimuth, float pitch, float roll);
        void onProximity(float distanceInCm);
        void onLight(float lux);
        void onPressure(float value);
        void onTemperature(float value);
        void onHumidity(float value);
        void onStepCount(int count);
        void onHeartRate(int heartRate);
        void onHeartRatePermissionNeeded();
    }

    private class SensorEventDispatcher implements SensorEventListener {
        private final int matrixSize = 16;
        /**
         * A 4x4 rotation matrix reused for every orientation computation; getRotationMatrix
         * accepts 9 or 16 elements.
         */
        private float[] rotationMatrix = new float[16];
        /**
         * Latest copies of the magnetic and accelerometer readings. Each stays null until its
         * first event arrives, which holds back orientation until both exist.
         */
        private float[] magneticValues;
        private float[] accelValues;
        private int stepCount = 0;

        @Override
        public void onSensorChanged(SensorEvent event) {
            boolean genericEvent = false;
            // Receives azimuth, pitch and roll in radians from getOrientation.
            float[] moveVector = new float[3];
            final int sensorType = event.sensor.getType();

            // Accelerometer m/s^2
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                // Kept as a copy so the later orientation step uses this reading, not whatever the
                // event array holds afterwards.
                accelValues = event.values.clone();
                callback.onAccelerometer(event.values[0], event.values[1], event.values[2]);
                // Only accelerometer and magnetic events set this flag, so orientation is
                // recomputed just when one of its two inputs changes.
                genericEvent = true;
            }

            if (sensorType == Sensor.TYPE_GYROSCOPE) {
                callback.onGyroscope(event.values[0], event.values[1], event.values[2]);
            }

            // Magnetic field in micro-teslas
            if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = event.values.clone();
                callback.onMagneticField(event.values[0], event.values[1], event.values[2]);
                genericEvent = true;
            }

            // Proximity cm
            if (sensorType == Sensor.TYPE_PROXIMITY) {
                callback.onProximity(event.values[0]);
            }

            // Light lux
            if (sensorType == Sensor.TYPE_LIGHT) {
                callback.onLight(event.values[0]);
            }

            // Pressure  mbar
            if (sensorType == Sensor.TYPE_PRESSURE) {
                callback.onPressure(event.values[0]);
            }

            // From API 14 both the ambient and the older temperature type report through
            // onTemperature; below that, only the older type is checked, in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Temperature ºC
                if (sensorType == Sensor.TYPE_AMBIENT_TEMPERATURE ||
                        sensorType == Sensor.TYPE_TEMPERATURE) {
                    callback.onTemperature(event.values[0]);
                }

                // Humidity %
                if (sensorType == Sensor.TYPE_RELATIVE_HUMIDITY) {
                    callback.onHumidity(event.values[0]);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (sensorType == Sensor.TYPE_STEP_DETECTOR) {
                        // Each step-detector event adds its value to the total, e.g. three events
                        // of 1.0 give 3; the cast drops any fraction.
                        stepCount += (int) event.values[0];
                        callback.onStepCount(stepCount);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        // Heart Rate BPM
                        if (sensorType == Sensor.TYPE_HEART_RATE) {
                            // The heart rate in beats per minute is truncated to an int.
                            callback.onHeartRate((int) event.values[0]);
                        }
                    }
                }
            } else if (sensorType == Sensor.TYPE_TEMPERATURE) {
                callback.onTemperature(event.values[0]);
            }

            // Get the orientation
            if (genericEvent && magneticValues != null &&
                    accelValues != null) {
                // Uses the latest stored pair, not just the current event. The inclination output
                // is not needed, so null is passed for it.
                SensorManager.getRotationMatrix(
                        rotationMatrix,
                        null,
                        accelValues,
                        magneticValues);

                // Calculate values
                SensorManager.getOrientation(rotationMatrix, moveVector);
                // Radians are converted to degrees, e.g. an azimuth of 1.5708 is reported as 90.
                callback.onOrientation(
                        (float) Math.toDegrees(moveVector[0]),
                        (float) Math.toDegrees(moveVector[1]),
                        (float) Math.toDegrees(moveVector[2]));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Not used
        }
    }
}
