/*
 * Shows the device's sensors in a list and refreshes the matching row as each reading arrives.
 * SensorListTask hands the sensor list to onLoaded(List), and readings come in through the
 * per-sensor callbacks. FingerprintTask adds or replaces one fingerprint row through
 * onLoaded(FingerprintInfo). Both results go through sortItems into the shared items list that the
 * adapter shows. The readers are built in onCreateView and started in onResume, and the sensor
 * reader is stopped in onPause and onDetach. Live values are written straight into the visible row
 * views instead of refreshing the whole adapter. The screen orientation stays locked while the
 * view is shown.
 */
package com.brametec.phonetester.ui.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.phonetester.util.AnalyticsHelper;
import com.brametec.phonetester.data.source.hardware.util.PermissionUtils;
import com.brametec.phonetester.info.FingerprintInfo;
import com.brametec.phonetester.info.SensorInfo;
import com.brametec.phonetester.tasks.FingerprintTask;
import com.brametec.phonetester.tasks.SensorListTask;
import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetester.ui.adapters.SensorListAdapter;
import com.brametec.phonetester.ui.fragments.util.FragmentUtils;
import com.brametec.phonetesterpro.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SensorsFragment extends Fragment implements FingerprintTask.FingerprintListener, SensorListTask.SensorListListener {

    /**
     * Kept so that updateRowValues and updateRowValue can reach the on-screen row views directly,
     * without going through the adapter.
     */
    private ListView listView;

    /**
     * Three decimals for vector and pressure readings: 9.80665 formats as "9.807".
     */
    private DecimalFormat preciseFormat = new DecimalFormat("0.000");
    /**
     * One decimal for heading, light, temperature and humidity: 271.46 formats as "271.5".
     */
    private DecimalFormat shortFormat = new DecimalFormat("0.0");

    /**
     * Both readers are created again in every onCreateView, so onResume and the stop calls always
     * act on the current view's readers.
     */
    private SensorListTask sensorReader;
    private FingerprintTask fingerprintReader;

    /**
     * Holds the orientation requested before this fragment locked it, so that onPause() can put it back.
     */
    private int savedOrientation;
    /**
     * Compass heading, in 0 to 360 degrees, that was last written into the orientation row. A new
     * heading replaces the text only when it differs from this by more than one degree.
     */
    private double lastHeading = 0D;

    /**
     * Latest fingerprint result, or null until FingerprintTask reports. It is kept so it can be
     * appended to a sensor list that loads later, and removed from items before a newer result
     * replaces it.
     */
    private FingerprintInfo fingerprint;

    /**
     * The list the adapter displays. sortItems clears and refills it in place, so the adapter
     * keeps working on the same object.
     */
    private List<SensorInfo> items = new ArrayList<>();
    private SensorListAdapter adapter;

    /**
     * Each permission is requested at most once per fragment instance, even if
     * onHeartRatePermissionNeeded or onError fires again.
     */
    private boolean bodySensorRequested = true;
    /**
     * Cleared in onError once the fingerprint permission has been requested.
     */
    private boolean fingerprintRequested = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The title is only set when the host is DetailActivity. Other hosts keep their own title.
        if (activity instanceof DetailActivity) {
            activity.setTitle(R.string.sensorsTitle);
        }
        AnalyticsHelper.trackScreen(getActivity(), "SensorsFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps items, fingerprint, lastHeading and the request flags across
        // activity re-creation. onCreateView still runs again and wraps the same items in a new
        // adapter.
        setRetainInstance(true);
    }

    @Override
    public
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Read before the lock below, so the value saved is the host's own request and not this
        // fragment's lock.
        savedOrientation = getActivity().getRequestedOrientation();
        Configuration config = getResources().getConfiguration();
        // Locks to the current orientation while still allowing both directions of it. A phone
        // held in landscape can flip 180 degrees but cannot rotate to portrait.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        View view = inflater.inflate(R.layout.generic_list, container, false);

        listView = (ListView) view.findViewById(R.id.listItems);
        adapter = new SensorListAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        // Both readers report back to this fragment, and they must exist before onResume() starts them.
        sensorReader = new SensorListTask(getActivity(), this);
        fingerprintReader = new FingerprintTask(getActivity(), this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both readers start on every resume. onPause stops only the sensor reader.
        sensorReader.execute();
        fingerprintReader.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorReader.stop();
        // Gives back the orientation saved in onCreateView, so the lock only lasts while this
        // fragment is in the foreground.
        getActivity().setRequestedOrientation(savedOrientation);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        sensorReader.stop();
    }

    @Override
    public void onLoaded(List<SensorInfo> result) {

        // Whichever task finishes second supplies the fingerprint row. If the fingerprint is still
        // null here, onLoaded(FingerprintInfo) adds it later.
        if (fingerprint != null) {
            result.add(fingerprint);
        }

        sortItems(result);

        adapter.notifyDataSetChanged();
    }

    private void sortItems(List<SensorInfo> result) {

        // Each bucket is sized to the full input, since any one of them could receive every item.
        List<SensorInfo> supported = new ArrayList<>(result.size());
        List<SensorInfo> unsupported = new ArrayList<>(result.size());
        List<SensorInfo> disabled = new ArrayList<>(result.size());

        // Enabled is tested first, so a disabled sensor goes to the disabled group even if it is
        // supported.
        for (SensorInfo item : result) {
            // Disabled sensors
            if (!item.isEnabled()) {
                disabled.add(item);
            } else if (item.isSupported()) {
                supported.add(item);
            } else {
                unsupported.add(item);
            }
        }

        // Cleared only after every item has been copied into the buckets. This is why result may
        // be items itself, as onLoaded(FingerprintInfo) passes it.
        items.clear();

        // Final order is supported, then disabled, then unsupported, and each group keeps its
        // input order. For example, [A unsupported, B supported, C disabled] becomes [B, C, A].
        items.addAll(supported);
        items.addAll(disabled);
        items.addAll(unsupported);
    }

    @Override
    public void onAcceleration(float x, float y, float z) {
        // Readings can arrive before the list has loaded. Skip them until it has, and whenever isAdded()
        // is false.
        if (!isAdded() || items.size() == 0)
            return;

        // The row is found through SensorInfo equality against a probe built from the number. The
        // list must hold a matching row, or indexOf returns -1 and get throws.
        int key = items.indexOf(new SensorInfo(1, true));
        SensorInfo item = items.get(key);

        // The x, y and z readings are stored in the item's vendor, version and resolution fields,
        // which updateRowValues shows as the three value texts.
        item.setVendor(getString(R.string.unit_ms2, preciseFormat.format(x)));
        item.setVersion(getString(R.string.unit_ms2, preciseFormat.format(y)));
        item.setResolution(getString(R.string.unit_ms2, preciseFormat.format(z)));

        updateRowValues(key, item);
    }

    @Override
    public void onMagneticField(float x, float y, float z) {
        if (!isAdded() || items.size() == 0)
            return;

        int key = items.indexOf(new SensorInfo(2, true));
        SensorInfo item = items.get(key);

        item.setVendor(getString(R.string.unit_uT, preciseFormat.format(x)));
        item.setVersion(getString(R.string.unit_uT, preciseFormat.format(y)));
        item.setResolution(getString(R.string.unit_uT, preciseFormat.format(z)));

        updateRowValues(key, item);
    }

    @Override
    public void onOrientation(float x, float y, float z) {
        if (!isAdded() || items.size() == 0)
            return;

        int key = items.indexOf(new SensorInfo(3, true));
        // Pitch and roll are stored on the item, but updateRowValue below writes only the vendor
        // text into the visible row.
        items.get(key).setVersion(getString(R.string.unit_deg, preciseFormat.format(y)));
        items.get(key).setResolution(getString(R.string.unit_deg, preciseFormat.format(z)));

        // Moves negative headings into 0 to 360: -90 becomes 270.
        if (x < 0) {
            x += 360;
        }

        // Uses a one-degree dead band to stop the text from flickering. With lastHeading 270, a
        // reading of 270.8 is ignored and 271.5 is written as "271.5" followed by the compass
        // direction.
        if (x < lastHeading - 1 || x > lastHeading + 1) {
            String heading = getString(R.string.unit_deg, shortFormat.format(x)) + FragmentUtils.getCompassDirection(getActivity(), x);
            items.get(key).setVendor(heading);
            lastHeading = x;
        }

        updateRowValue(key, items.get(key));
    }

    @Override
    public void onProximity(float value) {
        if (!isAdded() || items.size() == 0)
            return;

        int key = items.indexOf(new SensorInfo(8, true));
        // Any value above 0.5 counts as far, and 0.5 or below counts as near.
        if (value > 0.5) {
            items.get(key).setVendor(getString(R.string.far));
        } else {
            items.get(key).setVendor(getString(R.string.near));
        }

        updateRowValue(key, items.get(key));
    }

    @Override
    public void onLight(float value) {
        if (!isAdded() || items.size() == 0)
            return;

        int key = items.indexOf(new SensorInfo(5, true));
        items.get(key).setVendor(getString(R.string.unit_lx, shortFormat.format(value)));

        updateRowValue(key, items.get(key));
    }

    @Override
    public void onTemperature(float value) {
        if (!isAdded() || items.size() == 0)
            return;

        int key = items.indexOf(new SensorInfo(7, true));
        items.get(key).setVendor(getString(R.string.unit_deg, shortFormat.format(value)));

        updateRowValue(key, items.get(key));
    }

    @Override
    public void onGyroscope(float x, float y, float z) {
        if (!isAdded() || items.size() == 0)
            return;

        int key = items.indexOf(new SensorInfo(4, true));
        SensorInfo item = items.get(key);

        item.setVendor(getString(R.string.unit_rads, preciseFormat.format(x)));
        item.setVersion(getString(R.string.unit_rads, preciseFormat.format(y)));
        item.setResolution(getString(R.string.unit_rads, preciseFormat.format(z)));

        updateRowValues(key, item);
    }

    @Override
    public void onPressure(float value) {
        if (!isAdded() || items.size() == 0)
            return;

        int key = items.indexOf(new SensorInfo(6, true));
        items.get(key).setVendor(getString(R.string.unit_hPa, preciseFormat.format(value)));

        updateRowValue(key, items.get(key));
    }

    @Override
    public void onHumidity(float value) {
        if (!isAdded() || items.size() == 0)
            return;

        int key = items.indexOf(new SensorInfo(12, true));
        items.get(key).setVendor(getString(R.string.unit_percent, shortFormat.format(value)));

        updateRowValue(key, items.get(key));
    }

    @Override
    public void onHeartRate(int rate) {
        if (!isAdded() || items.size() == 0)
            return;

        int key = items.indexOf(new SensorInfo(21, true));
        items.get(key).setVendor(getString(R.string.unit_bpm, rate));

        updateRowValue(key, items.get(key));
    }

    @Override
    public void onStepCount(int steps) {
        if (!isAdded() || items.size() == 0)
            return;

        int key = items.indexOf(new SensorInfo(18, true));
        // The plural form is chosen by count, for example "1 step" versus "12 steps".
        items.get(key).setVendor(steps + " " + getResources().getQuantityString(R.plurals.steps, steps));

        updateRowValue(key, items.get(key));
    }

    private void updateRowValues(int key, SensorInfo item) {
        // ListView children cover only the visible rows. With key 5 and first visible position 3,
        // the row is child 2. The result is null when the row is off screen.
        View wantedView = listView.getChildAt(key - listView.getFirstVisiblePosition());

        // Skips off-screen rows and rows whose layout lacks the three value fields.
        if (wantedView == null || wantedView.findViewById(R.id.xValue) == null)
            return;

        ((TextView) wantedView.findViewById(R.id.xValue)).setText(item.getVendor());
        ((TextView) wantedView.findViewById(R.id.yValue)).setText(item.getVersion());
        ((TextView) wantedView.findViewById(R.id.zValue)).setText(item.getResolution());
    }

    private void updateRowValue(int key, SensorInfo item) {
        // Uses the same visible-child lookup as updateRowValues, but fills only the single tvValue
        // text.
        View wantedView = listView.getChildAt(key - listView.getFirstVisiblePosition());

        if (wantedView == null)
            return;

        ((TextView) wantedView.findViewById(R.id.tvValue)).setText(item.getVendor());
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public void onHeartRatePermissionNeeded() {
        // Request code 123 must match the branch in onRequestPermissionsResult.
        if (bodySensorRequested) {
            bodySensorRequested = false;
            PermissionUtils.requestPermission(this, Manifest.permission.BODY_SENSORS, 123);
        }
    }

    @Override
    public void onLoaded(FingerprintInfo result) {
        // The summary is only set when fingerprint hardware is available. Otherwise the result is
        // added with whatever summary it already carries.
        if (result.isAvailable()) {
            if (result.hasEnrolledFingerprints()) {
                result.setSummary("Enrolled fingers");
            } else {
                result.setSummary("No fingerprints enrolled");
            }
        }

        // The earlier fingerprint row, from before a pause, is replaced.
        items.remove(fingerprint);
        // The old entry has already been removed, so a repeated result replaces the row instead of
        // adding a duplicate.
        fingerprint = result;
        items.add(fingerprint);
        // Re-sorts items onto itself, which works because sortItems copies every element out
        // before clearing the list.
        sortItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    @TargetApi(value = Build.VERSION_CODES.M)
    public void onError() {
        if (fingerprintRequested) {
            fingerprintRequested = false;
            // Request code 41231 must match the first branch in onRequestPermissionsResult.
            PermissionUtils.requestPermission(this, Manifest.permission.USE_FINGERPRINT, 41231);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 41231) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, no further action
            }
        } else if (requestCode == 123) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, no further action
            }
        }
    }

}
