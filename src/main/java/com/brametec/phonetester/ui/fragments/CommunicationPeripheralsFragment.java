/*
 * Lists Bluetooth, NFC and IR details gathered by three separate loaders. Each loader's callback
 * stores its result in its own field and calls refreshItems, which rebuilds the whole list from
 * all three fields. The view therefore fills in step by step, and a section shows only its header
 * until its result arrives. The fragment is retained across configuration changes, keeping the
 * stored results and the items list, while the adapter and loaders are recreated with each view.
 */
package com.brametec.phonetester.ui.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brametec.phonetester.util.AnalyticsHelper;
import com.brametec.phonetester.info.BluetoothInfo;
import com.brametec.phonetester.info.IrInfo;
import com.brametec.phonetester.info.NfcInfo;
import com.brametec.phonetester.tasks.NfcTask;
import com.brametec.phonetester.tasks.BluetoothTask;
import com.brametec.phonetester.tasks.IrTask;
import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetester.ui.adapters.ItemListAdapter;
import com.brametec.phonetester.ui.adapters.items.EntryItem;
import com.brametec.phonetester.ui.adapters.items.ListItem;
import com.brametec.phonetester.ui.adapters.items.SectionItem;
import com.brametec.phonetesterpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The two onLoaded overloads are told apart only by their NfcInfo or IrInfo parameter type.
 */
public class CommunicationPeripheralsFragment extends Fragment implements BluetoothTask.BluetoothResultListener, IrTask.IrListener, NfcTask.NfcListener {
    private List<ListItem> items;
    private ItemListAdapter adapter;

    private BluetoothTask bluetoothLoader;
    private NfcTask nfcLoader;
    private IrTask irLoader;

    /**
     * Each field is null until its loader reports; refreshItems then leaves that section with its
     * header only.
     */
    private BluetoothInfo bluetoothInfo;
    private NfcInfo nfcInfo;
    private IrInfo irInfo;

    public CommunicationPeripheralsFragment() {
        super();
        items = new ArrayList<>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof DetailActivity) {
            activity.setTitle(R.string.communicationPeripheralsTitle);
        }
        AnalyticsHelper.trackScreen(getActivity(), "communicationPeripheralsFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps items and the three info fields through a configuration
        // change, so a recreated view starts from the earlier results.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.generic_list, container, false);

        ListView listView = (ListView) view.findViewById(R.id.listItems);
        adapter = new ItemListAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        // Uses the system default Bluetooth adapter; the loaders are rebuilt on every
        // onCreateView, so each view gets new ones bound to the current activity.
        bluetoothLoader = new BluetoothTask(getActivity(), this, BluetoothAdapter.getDefaultAdapter());
        nfcLoader = new NfcTask(getActivity(), this);
        irLoader = new IrTask(getActivity(), this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // All three loaders start on each onResume() call, so their results can arrive in any order.
        bluetoothLoader.execute();
        nfcLoader.execute();
        irLoader.execute();
    }

    @Override
    public void onPause() {
        // The Bluetooth loader is stopped before super.onPause() runs.
        bluetoothLoader.stop();
        super.onPause();
    }

    private void refreshItems() {
        // Rebuilds only when isAdded() is true. A result arriving otherwise is still stored and appears
        // on the next rebuild.
        if (isAdded()) {
            // Each call clears and re-adds every section, so a repeated result replaces its
            // earlier rows. Example: Bluetooth enabled, NFC supported but off, and IR not
            // supported give 3 headers plus 3, 2 and 1 entries, nine rows in all.
            items.clear();

            items.add(new SectionItem("Bluetooth"));
            if (bluetoothInfo != null) {
                if (bluetoothInfo.isEnabled()) {
                    items.add(new EntryItem(getString(R.string.enabled),
                            getString(R.string.yes)));
                } else {
                    items.add(new EntryItem(getString(R.string.enabled),
                            getString(R.string.no)));
                }
                items.add(new EntryItem("ID", bluetoothInfo.getName()));
                items.add(new EntryItem("MAC", bluetoothInfo.getMacAddress()));
            }

            items.add(new SectionItem("NFC"));
            if (nfcInfo != null) {
                // The Enabled row appears only for supported NFC; unsupported hardware gets a
                // single Supported: No row.
                if (nfcInfo.isSupported()) {
                    items.add(new EntryItem(getString(R.string.supported),
                            getString(R.string.yes)));
                    if (nfcInfo.isEnabled()) {
                        items.add(new EntryItem(getString(R.string.enabled),
                                getString(R.string.yes)));
                    } else {
                        items.add(new EntryItem(getString(R.string.enabled),
                                getString(R.string.no)));
                    }
                } else {
                    items.add(new EntryItem(getString(R.string.supported),
                            getString(R.string.no)));
                }
            }

            items.add(new SectionItem("IR"));
            if (irInfo != null) {
                if (irInfo.isSupported()) {
                    items.add(new EntryItem(getString(R.string.supported),
                            getString(R.string.yes)));
                    // The range text joins both values, so a minimum of 30 and a maximum of 60
                    // become "30 - 60 kHz".
                    items.add(new EntryItem(getString(R.string.frequency),
                            irInfo.getMinFrequency() + " - " + irInfo.getMaxFrequency() + " kHz"));
                } else {
                    items.add(new EntryItem(getString(R.string.supported),
                            getString(R.string.no)));
                }

            }

            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResult(BluetoothInfo info) {
        // Replaces any earlier Bluetooth result, such as one from a previous resume.
        bluetoothInfo = info;
        refreshItems();
    }

    @Override
    public void onLoaded(NfcInfo info) {
        nfcInfo = info;
        refreshItems();
    }

    @Override
    public void onLoaded(IrInfo info) {
        irInfo = info;
        refreshItems();
    }
}
