/*
 * Shows the list of test categories and reports a tap to the host activity as a fixed category
 * number rather than the list position. onCreateView rebuilds rows and a map from each row to its
 * number. The telephony row is left out on some devices, so list positions can shift while the
 * numbers stay the same. RowAdapter renders from the shared rows list. The click handler looks up
 * the tapped row in the map and passes its number to the callback, which is the host activity
 * while attached and a no-op otherwise.
 */
package com.brametec.phonetester.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.phonetester.util.AnalyticsHelper;
import com.brametec.phonetester.data.source.hardware.util.PermissionUtils;
import com.brametec.phonetesterpro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragment extends Fragment
{
    /**
     * Row has no equals or hashCode of its own, so rowPositions matches rows by identity.
     */
    private class Row
    {

        public String title, subtitle;
        public Drawable icon;

        public Row(String title, String subtitle, Drawable icon)
        {
            this.title = title;
            this.subtitle = subtitle;
            this.icon = icon;
        }
    }

    /**
     * Caches the three child views of a row layout, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder
    {
        ImageView icon;
        TextView title;
        TextView subtitle;
    }

    private class RowAdapter extends ArrayAdapter<Row>
    {
        public RowAdapter(Context context, int resource)
        {
            // The adapter is backed by the fragment's rows list, so it shows the rows that
            // onCreateView added before the adapter was set.
            super(context, resource, rows);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                // inflate the layout
                LayoutInflater inflater = getActivity().getLayoutInflater();
                convertView = inflater.inflate(R.layout.row, parent, false);

                // set up the ViewHolder
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.rowIcon);
                holder.title = (TextView) convertView.findViewById(R.id.rowTitle);
                holder.subtitle = (TextView) convertView.findViewById(R.id.rowSubtitle);

                // store the holder with the view.
                convertView.setTag(holder);
            } else {
                // reuse the holder instead of calling findViewById() again
                holder = (ViewHolder) convertView.getTag();
            }

            // Reads rows directly by position, the same list the adapter was built on.
            Row row = rows.get(position);
            holder.icon.setImageDrawable(row.icon);
            holder.title.setText(row.title);
            holder.subtitle.setText(row.subtitle);

            return convertView;
        }
    }

    private List<Row> rows = new ArrayList<Row>();
    private ListView listView;
    /**
     * Values are category numbers, not positions. For example, GPS is number 5 yet sits at
     * position 3 when the telephony row is shown and at position 2 when it is not.
     */
    private Map<Row, Integer> rowPositions = new HashMap<Row, Integer>();

    public interface RowSelectionListener {
        void onRowSelected(int position);
    }

    private static RowSelectionListener NO_OP_CALLBACK = new RowSelectionListener() {
        @Override
        public void onRowSelected(int position) {
        }
    };

    /**
     * Never null: it starts as the no-op callback and returns to it on detach, so clicks outside
     * attachment do nothing.
     */
    private RowSelectionListener callback = NO_OP_CALLBACK;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement RowSelectionListener; otherwise attaching fails at once.
        if (!(activity instanceof RowSelectionListener)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        callback = (RowSelectionListener) activity;
        AnalyticsHelper.trackScreen(getActivity(), "MainFragment");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = NO_OP_CALLBACK;
    }

    /**
     * Requires onCreateView to have run, since listView is only assigned there.
     */
    public void setSingleChoice(boolean singleChoice) {
        listView.setChoiceMode(singleChoice ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_NONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.main, container, false);
        // A view created again for the same fragment lists each category once.
        rows.clear();
        rowPositions.clear();
        addRow(1, R.drawable.ic_sensors, getString(R.string.sensorsTitle),
                getString(R.string.sensorsSubtitle));
        addRow(2, R.drawable.ic_wifi, getString(R.string.wifiTitle), getString(R.string.wifiSubtitle));
        // With the permission granted, the telephony row appears only if a device id is available;
        // without the permission it is always added.
        if (PermissionUtils.hasPermission(getContext(), Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().
                    getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
                addRow(3, R.drawable.ic_telephony,
                       getString(R.string.telephony), getString(R.string.telephonyDetails));
            }
        } else {
            addRow(3, R.drawable.ic_telephony, getString(R.string.telephony),
                   getString(R.string.telephonyDetails));
        }
        // Numbers follow the category, not the order of addition: GPS (5) is added before
        // communications (4), and 9 and 11 are not used here.
        addRow(5, R.drawable.ic_gps, getString(R.string.gpsTitle),
               getString(R.string.gpsSubtitle));
        addRow(4, R.drawable.ic_communications,
               getString(R.string.communicationPeripheralsTitle),
               getString(R.string.communicationPeripheralsSubtitle));
        addRow(7, R.drawable.ic_camera, getString(R.string.cameraTitle),
               getString(R.string.cameraSubtitle));

        addRow(6, R.drawable.ic_battery,
               getString(R.string.batteryTitle),
               getString(R.string.batterySubtitle));
        addRow(8, R.drawable.ic_fingerprint,
               getString(R.string.multitouchTitle),
               getString(R.string.multitouchSubtitle));

        addRow(10, R.drawable.ic_cpu, getString(R.string.cpuTitle),
               getString(R.string.cpuSubtitle));

        addRow(12, R.drawable.ic_system_info, getString(R.string.systemInfo),
               getString(R.string.systemSubtitle));

        RowAdapter adapter = new RowAdapter(getActivity(), R.layout.row);
        listView = (ListView) v.findViewById(R.id.listItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // Marks the row as checked, which highlights it when single choice mode is on.
                listView.setItemChecked(position, true);
                Row row = rows.get(position);
                // Every row in rows was also put in rowPositions by addRow, so this lookup always
                // finds a number.
                int rowPosition = rowPositions.get(row);
                callback.onRowSelected(rowPosition);
            }
        });


        return v;
    }

    private void addRow(int position, int resIcon, String title, String sub)
    {
        // Each call creates a new Row, so map entries never collide even if two titles are equal.
        Row row = new Row(title, sub, getResources().getDrawable(resIcon));
        rows.add(row);
        rowPositions.put(row, position);
    }
}
