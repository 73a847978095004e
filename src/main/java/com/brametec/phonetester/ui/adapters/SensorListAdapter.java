/*
 * Adapter that turns SensorInfo entries into rows whose layout depends on the sensor. getView
 * picks one of three builders: unsupported sensors get a single-value row with a status message
 * and no button, accelerometer, gyroscope and magnetic field sensors get a three-value row, and
 * all others get a single-value row. Rows with a properties button open a dialog titled with the
 * sensor's name resource and showing its name. The context is held weakly and read again on each
 * click to build that dialog.
 */
package com.brametec.phonetester.ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brametec.phonetester.info.SensorInfo;
import com.brametec.phonetesterpro.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class SensorListAdapter extends ArrayAdapter<SensorInfo> {
    private final List<SensorInfo> sensors;
    /**
     * Held weakly so the adapter does not keep the context alive; the dialogs fetch it at click
     * time.
     */
    private final WeakReference<Context> contextRef;
    private LayoutInflater inflater;

    public SensorListAdapter(Context context, List<SensorInfo> sensors) {
        super(context, 0, sensors);
        this.contextRef = new WeakReference<Context>(context);
        this.sensors = sensors;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SensorInfo sensor = sensors.get(position);

        // A null entry returns convertView unchanged; every other call inflates a new row.
        if (sensor != null) {
            // Elemento que representa a un sensor no soportado
            if (!sensor.isSupported()) {
                convertView = createUnavailableView(sensor);

            } else if ((sensor.getSensorType() == Sensor.TYPE_ACCELEROMETER
                        || sensor.getSensorType() == Sensor.TYPE_GYROSCOPE
                        || sensor.getSensorType() == Sensor.TYPE_MAGNETIC_FIELD)) {

                convertView = createThreeValueView(sensor);
            } else {
                convertView = createSingleValueView(sensor);
            }
        }

        return convertView;
    }

    private View createSingleValueView(final SensorInfo sensor) {
        View view;

        view = inflater.inflate(R.layout.list_item_sensor_1value, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvVendor = (TextView) view.findViewById(R.id.tvValue);
        Button bProperties = (Button) view.findViewById(R.id.bProperties);

        // Para el tipo 99 no se muestra el botón de propiedades
        if (sensor.getSensorType() == 99) {
            bProperties.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches, so the button state does not depend on the
            // layout default.
            bProperties.setVisibility(View.VISIBLE);
            bProperties.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(contextRef.get())
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(contextRef.get().getString(android.R.string.ok), null)
                            .setTitle(sensor.getNameResId())
                            .setMessage(sensor.getName()).create().show();
                }
            });
        }

        tvTitle.setText(sensor.getNameResId());
        // A null or empty vendor shows the waiting text instead, for example a sensor whose vendor
        // is still blank.
        if (sensor.getVendor() != null && !sensor.getVendor().equals("")) {
            tvVendor.setText(sensor.getVendor());
        } else {
            tvVendor.setText(R.string.waiting);
        }

        // Runs after the vendor text is set, so a disabled heart rate sensor shows the permission
        // message in its place.
        if (!sensor.isEnabled() && sensor.getSensorType() == Sensor.TYPE_HEART_RATE) {
            tvVendor.setText(R.string.bodySensorsPermissionDenied);
        }

        return view;
    }

    private View createThreeValueView(final SensorInfo sensor) {
        View view;

        view = inflater.inflate(R.layout.list_item_sensor_3values, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        // The x, y and z slots of this layout are reused for the vendor, version and resolution.
        TextView tvVendor = (TextView) view.findViewById(R.id.xValue);
        TextView tvVersion = (TextView) view.findViewById(R.id.yValue);
        TextView tvResolution = (TextView) view.findViewById(R.id.zValue);
        Button bProperties = (Button) view.findViewById(R.id.bProperties);

        bProperties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(contextRef.get())
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(contextRef.get().getString(android.R.string.ok), null)
                        .setTitle(sensor.getNameResId())
                        .setMessage(sensor.getName()).create().show();
            }
        });

        tvTitle.setText(sensor.getNameResId());

        if (sensor.getVendor() != null && !sensor.getVendor().equals("")) {
            tvVendor.setText(sensor.getVendor());
        } else {
            tvVendor.setText(R.string.waiting);
        }

        tvVersion.setText(sensor.getVersion());
        tvResolution.setText(sensor.getResolution());

        return view;
    }

    private View createUnavailableView(SensorInfo sensor) {
        View view;

        view = inflater.inflate(R.layout.list_item_sensor_1value, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvVendor = (TextView) view.findViewById(R.id.tvValue);
        Button bProperties = (Button) view.findViewById(R.id.bProperties);

        tvTitle.setText(sensor.getNameResId());
        // Disabled heart rate sensors show the permission message, other disabled sensors keep the
        // layout's text, and enabled ones are marked as not supported.
        if (!sensor.isEnabled()) {
            if (sensor.getSensorType() == Sensor.TYPE_HEART_RATE) {
                tvVendor.setText(R.string.bodySensorsPermissionDenied);
            }
        } else {
            tvVendor.setText(R.string.notSupported);
        }
        // Unavailable rows never offer the properties dialog.
        bProperties.setVisibility(View.GONE);

        return view;
    }
}
