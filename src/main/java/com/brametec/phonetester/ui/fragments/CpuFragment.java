/*
 * Displays CPU model, architecture, maximum speed, core count and one row per core speed. CpuTask
 * is created with each view, started on resume and stopped on pause. Its onResult callback stores
 * the CpuInfo and rebuilds the list.
 */
package com.brametec.phonetester.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brametec.phonetester.util.AnalyticsHelper;
import com.brametec.phonetester.info.CpuInfo;
import com.brametec.phonetester.tasks.CpuTask;
import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetester.ui.adapters.ItemListAdapter;
import com.brametec.phonetester.ui.adapters.items.EntryItem;
import com.brametec.phonetester.ui.adapters.items.ListItem;
import com.brametec.phonetesterpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows CPU details from a single CpuTask result, rebuilding the list whenever that result
 * arrives.
 */
public class CpuFragment extends Fragment implements CpuTask.CpuResultListener {
    /**
     * Created once in the constructor; because the instance is retained, it keeps its rows when
     * the view is recreated.
     */
    private List<ListItem> items;
    private ItemListAdapter adapter;

    private CpuTask cpuLoader;
    private CpuInfo cpuInfo;

    public CpuFragment() {
        super();
        items = new ArrayList<>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof DetailActivity) {
            activity.setTitle(R.string.cpu);
        }
        AnalyticsHelper.trackScreen(getActivity(), "CpuFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so that cpuInfo and items outlive a configuration change.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.generic_list, container, false);

        ListView listView = (ListView) view.findViewById(R.id.listItems);
        adapter = new ItemListAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        cpuLoader = new CpuTask(getActivity(), this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen loads the values again.
        cpuLoader.execute();
    }

    private void refreshItems() {
        // Skipped unless isAdded() is true. The result is still kept in cpuInfo for the next rebuild.
        if (isAdded()) {
            // A null cpuInfo leaves the list empty after the clear, and the adapter is still
            // notified.
            items.clear();
            if (cpuInfo != null) {
                items.add(new EntryItem(getString(R.string.cpu), cpuInfo.getCpuModel()));
                items.add(new EntryItem(getString(R.string.cpuInfo), cpuInfo.getCpuArch()));
                items.add(new EntryItem(getString(R.string.cpuSpeed), cpuInfo.getMaxSpeed()));
                // The int core count becomes a String through concatenation with an empty string.
                items.add(new EntryItem(getString(R.string.cpuCores), "" + cpuInfo.getCoreCount()));
                List<String> freqs = cpuInfo.getCoreSpeeds();
                // One row per reported core speed, numbered from zero: four speeds give Core 0 to
                // Core 3, so eight entries in all.
                for (int i=0; i<freqs.size(); i++) {
                    items.add(new EntryItem("Core "+i, freqs.get(i)));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    //region CpuResultListener
    @Override
    public void onResult(CpuInfo cpuInfo) {
        // Overwrites the previous result; each call rebuilds the list from scratch.
        this.cpuInfo = cpuInfo;
        refreshItems();
    }
    //endregion

    @Override
    public void onPause() {
        // The loader is stopped before super.onPause() runs.
        cpuLoader.stop();
        super.onPause();
    }
}
