/*
 * Checks the Sensors screen. It lists one row per sensor kind, puts sensors present on the device
 * first, then ones blocked by a missing permission, then unsupported ones. Sensors are registered
 * on the shadow SensorManager before the screen opens, and readings are pushed to the listeners
 * the screen registered. Rows are read back through the adapter. Permission requests are read from
 * the activity's started intents, so each check sees only the requests made since the last check.
 */
package com.brametec.phonetester;

import static com.brametec.phonetester.Screens.await;
import static com.brametec.phonetester.Screens.permissionRequests;
import static com.brametec.phonetester.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.ListView;

import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetesterpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SensorsScreenTest {
    /**
     * A fresh SensorManager shadow is taken for each test, so sensors added in one test do not
     * carry into the next.
     */
    private SensorManager sensorManager;
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        sensorManager = (SensorManager) Screens.app().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(sensorManager);
    }

    /**
     * Sensors must be added before Screens.open, because the screen builds its rows from the
     * sensors listed when it loads.
     */
    private Sensor addSensor(int type, String name) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensor).setName(name);
        sensors.addSensor(sensor);
        return sensor;
    }

    /**
     * Rows load in the background, so waiting for the expected count is what makes the rows safe
     * to read.
     */
    private ListView open(ActivityController<DetailActivity> screen, int rowCount) {
        ListView list = screen.get().findViewById(R.id.listItems);
        await(() -> list.getCount() == rowCount);
        return list;
    }

    @Test
    public void listsSupportedThenDisabledThenUnsupportedAndAsksEachPermissionOnce() {
        addSensor(Sensor.TYPE_ACCELEROMETER, "Accel 3000");
        addSensor(Sensor.TYPE_LIGHT, "Lux meter");
        ActivityController<DetailActivity> screen = Screens.open(1);
        // There are 11 rows: 2 present sensors, Heart rate blocked on its permission, and 8
        // unsupported kinds.
        ListView list = open(screen, 11);

        assertEquals("Sensors", screen.get().getTitle().toString());
        assertEquals(Arrays.asList(
                "Accelerometer | Waiting… | Info",
                "Light | Waiting… | Info",
                "Heart rate | Permission to read body sensors denied",
                "Gyroscope | Not supported",
                "Magnetic field | Not supported",
                "Compass | Not supported",
                "Pressure | Not supported",
                "Proximity | Not supported",
                "Temperature | Not supported",
                "Humidity | Not supported",
                "Steps | Not supported"), rows(list));

        // Each entry is "requestCode permission": 123 for body sensors and 41231 for fingerprint.
        // Both are asked even though no fingerprint row is listed.
        List<String> asked = permissionRequests(screen.get());
        assertTrue(asked.toString(), asked.containsAll(Arrays.asList(
                "123 " + Manifest.permission.BODY_SENSORS, "41231 " + Manifest.permission.USE_FINGERPRINT)));
        assertEquals(2, asked.size());

        // Back on the screen, the sensors are read again but nothing is asked twice.
        screen.pause().resume();
        // Resuming rebuilds the rows, so the count is awaited again before new permission requests
        // are checked.
        await(() -> list.getCount() == 11);
        assertEquals(0, permissionRequests(screen.get()).size());

        // The properties button describes the sensor.
        list.getAdapter().getView(0, null, list).findViewById(R.id.bProperties).performClick();
        // The properties button of row 0 opens an alert dialog whose message starts with the name
        // of the sensor added as "Accel 3000".
        String description = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(description, description.startsWith("·Name: Accel 3000\n·Vendor:"));
        screen.pause().stop().destroy();
    }

    @Test
    public void eachReadingReachesItsOwnRow() {
        // With body sensors granted, the heart rate sensor is readable, so all ten sensor kinds
        // become supported rows.
        Screens.grant(Manifest.permission.BODY_SENSORS);
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER, "a");
        Sensor gyroscope = addSensor(Sensor.TYPE_GYROSCOPE, "g");
        Sensor magnetic = addSensor(Sensor.TYPE_MAGNETIC_FIELD, "m");
        Sensor light = addSensor(Sensor.TYPE_LIGHT, "l");
        Sensor pressure = addSensor(Sensor.TYPE_PRESSURE, "p");
        Sensor proximity = addSensor(Sensor.TYPE_PROXIMITY, "x");
        Sensor temperature = addSensor(Sensor.TYPE_AMBIENT_TEMPERATURE, "t");
        Sensor humidity = addSensor(Sensor.TYPE_RELATIVE_HUMIDITY, "h");
        Sensor steps = addSensor(Sensor.TYPE_STEP_DETECTOR, "s");
        Sensor heart = addSensor(Sensor.TYPE_HEART_RATE, "r");
        ActivityController<DetailActivity> screen = Screens.open(1);
        // 10 sensors give 11 rows because Compass is a further row derived from the accelerometer
        // and the magnetic field.
        ListView list = open(screen, 11);

        // Gravity along z means the device lies flat. The horizontal field (20, 0) then points
        // along the device's x axis, so north is to the right and the top of the device faces a
        // quarter turn west of north, shown as 270.0°W.
        send(accelerometer, 0f, 0f, 9.81f);
        send(magnetic, 20f, 0f, -40f);
        send(gyroscope, 0.1f, 0.2f, 0.3f);
        send(light, 120.5f);
        send(pressure, 1013.25f);
        send(proximity, 0f);
        send(temperature, 21.5f);
        send(humidity, 45f);
        // Two step-detector events of 1 add up to "2 steps".
        send(steps, 1f);
        send(steps, 1f);
        send(heart, 72f);

        // The rows are read straight after the events with no wait, in the display order
        // Accelerometer, Gyroscope, Magnetic field, Compass, and so on.
        List<String> rows = rows(list);
        assertEquals("Accelerometer | 0.000 m/s² | 0.000 m/s² | 9.810 m/s² | Info", rows.get(0));
        assertEquals("Gyroscope | 0.100 rad/s | 0.200 rad/s | 0.300 rad/s | Info", rows.get(1));
        assertEquals("Magnetic field | 20.000 µT | 0.000 µT | -40.000 µT | Info", rows.get(2));
        assertEquals("Compass | 270.0°W | Info", rows.get(3));
        assertEquals("Light | 120.5 lx | Info", rows.get(4));
        assertEquals("Pressure | 1013.250 hPa | Info", rows.get(5));
        // A proximity distance of 0 is shown as Near.
        assertEquals("Proximity | Near | Info", rows.get(6));
        assertEquals("Temperature | 21.5° | Info", rows.get(7));
        assertEquals("Humidity | 45.0 % | Info", rows.get(8));
        assertEquals("Steps | 2 steps | Info", rows.get(9));
        assertEquals("Heart rate | 72 bpm | Info", rows.get(10));
        screen.pause().stop().destroy();
    }

    /**
     * The builder wraps the values in a SensorEvent for that sensor, and the shadow hands it to
     * every listener registered on the manager.
     */
    private void send(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    @Test
    public void fingerprintRowTellsWhetherFingersAreEnrolled() {
        // Both permissions are granted in advance, so the screen makes no requests, and the
        // detected hardware adds a Fingerprint row, giving 12 rows.
        Screens.grant(Manifest.permission.USE_FINGERPRINT, Manifest.permission.BODY_SENSORS);
        FingerprintManager fingerprints = (FingerprintManager) Screens.app().getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager shadow = Shadow.extract(fingerprints);
        shadow.setIsHardwareDetected(true);
        shadow.setDefaultFingerprints(1);
        ActivityController<DetailActivity> screen = Screens.open(1);
        ListView list = open(screen, 12);
        // The fingerprint row can arrive after the sensor rows, so the test waits until row 0 is
        // the Fingerprint row.
        await(() -> rows(list).get(0).startsWith("Fingerprint"));

        assertEquals("Fingerprint | Enrolled fingers", rows(list).get(0));
        assertEquals(0, permissionRequests(screen.get()).size());

        // Back on the screen, the fingerprint is read again. Delivered one result at a time, the
        // new reading replaces the earlier row, whichever task delivers first.
        shadow.setDefaultFingerprints(0);
        // Pausing and resuming starts a second fingerprint read, while a result from the first may
        // still be queued.
        screen.pause().resume();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        // Running one main-looper task per pass delivers the queued results one at a time. The
        // loop stops when the new reading shows or after 10 seconds.
        while (!rows(list).contains("Fingerprint | No fingerprints enrolled") && System.currentTimeMillis() < end) {
            if (!main.isIdle()) {
                main.runOneTask();
            }
        }
        assertTrue(rows(list).contains("Fingerprint | No fingerprints enrolled"));
        // The count stays 12, so the new fingerprint reading replaced its row rather than adding
        // another.
        assertEquals(12, list.getCount());
        screen.pause().stop().destroy();
    }
}
