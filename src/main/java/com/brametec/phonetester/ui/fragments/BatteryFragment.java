/*
 * Lists battery readings from BatteryInfoTask as label and value rows, and offers a menu entry for
 * the system power usage screen. The task runs between onResume and onPause. Each onResult call
 * replaces the whole items list before notifying the adapter. The instance is retained across
 * configuration changes, so the items list survives while the view and adapter are rebuilt.
 */
package com.brametec.phonetester.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brametec.phonetester.util.AnalyticsHelper;
import com.brametec.phonetester.info.BatteryInfo;
import com.brametec.phonetester.tasks.BatteryInfoTask;
import com.brametec.phonetester.tasks.BatteryInfoTask.BatteryResultListener;
import com.brametec.phonetester.ui.adapters.ItemListAdapter;
import com.brametec.phonetester.ui.adapters.items.EntryItem;
import com.brametec.phonetester.ui.adapters.items.ListItem;
import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetesterpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists values delivered by BatteryInfoTask and offers a menu item that opens the system power
 * usage screen.
 */
public class BatteryFragment extends Fragment implements BatteryResultListener
{
    private ItemListAdapter adapter;
    private List<ListItem> items = new ArrayList<ListItem>();
    private BatteryInfoTask monitor;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // The title is set only when the host is DetailActivity; other hosts keep their own title.
        if (activity instanceof DetailActivity) {
            activity.setTitle(R.string.batteryTitle);
        }
        AnalyticsHelper.trackScreen(getActivity(), "BatteryFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A retained instance keeps items across rotation. onCreateView then wraps the same items
        // in a new adapter and creates a new monitor.
        setRetainInstance(true);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.generic_list, container, false);

        ListView listView = (ListView) v.findViewById(R.id.listItems);

        adapter = new ItemListAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        // monitor is created here, so onResume() and onPause() depend on the view having been
        // created first.
        monitor = new BatteryInfoTask(getActivity(), this);

        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Each resume starts the task again after onPause stopped it.
        monitor.execute();
    }

    @Override
    public void onPause()
    {
        // The task is stopped before calling super, the reverse of the start order in onResume().
        monitor.stop();

        super.onPause();
    }

    @Override
    public void onResult(BatteryInfo info)
    {
        // Results can arrive after the fragment has left its activity. getString needs an attached
        // fragment, so such results are dropped.
        if (!isAdded()) {
            return;
        }

        // Clearing first leaves exactly nine rows in this fixed order, whatever the previous
        // result held.
        items.clear();
        items.add(new EntryItem(getString(R.string.level), info.getLevel()));
        items.add(new EntryItem(getString(R.string.capacity), info.getCapacity()));
        items.add(new EntryItem(getString(R.string.technology), info.getTechnology()));
        items.add(new EntryItem(getString(R.string.status), info.getStatus()));
        items.add(new EntryItem(getString(R.string.powerSource), info.getPowerSource()));
        items.add(new EntryItem(getString(R.string.voltage), info.getVoltage()));
        items.add(new EntryItem(getString(R.string.temperature), info.getTemperature()));
        items.add(new EntryItem(getString(R.string.health), info.getHealth()));
        items.add(new EntryItem(getString(R.string.upTime), info.getUptime()));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.battery, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        boolean handled = true;

        switch (menuItem.getItemId()) {
            // The statics entry opens the system power usage summary; every other item goes to the
            // default handling.
            case R.id.statics:
                Intent myIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                startActivity(myIntent);
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
        }

        return handled;
    }

}
