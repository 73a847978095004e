/*
 * Shows Wi-Fi connection details as a list that is rebuilt from each WifiConnectionInfo the
 * WifiInfoTask delivers to onResult. onCreateView builds the adapter over the shared items list
 * and creates the task; onResume executes it, and onPause stops it and dismisses any open dialog.
 * The first update applied while attached can raise a Wi-Fi disabled prompt whose yes button calls
 * scanner.start(). Because the instance is retained, its fields outlive activity recreation, while
 * the view, adapter and task are rebuilt each time. An options menu entry opens the system Wi-Fi
 * settings screen.
 */
package com.brametec.phonetester.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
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
import com.brametec.phonetester.info.WifiConnectionInfo;
import com.brametec.phonetester.tasks.WifiInfoTask;
import com.brametec.phonetester.ui.adapters.ItemListAdapter;
import com.brametec.phonetester.ui.adapters.items.EntryItem;
import com.brametec.phonetester.ui.adapters.items.ListItem;
import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetesterpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists Wi-Fi details, rebuilding the list each time the WifiInfoTask reports a
 * WifiConnectionInfo through onResult(WifiConnectionInfo).
 */
public class WifiFragment extends Fragment implements WifiInfoTask.WifiInfoListener {

    /**
     * Replaced on every onCreateView, so the task this field refers to, which onResume and onPause
     * use, is the one made for the current view.
     */
    private WifiInfoTask scanner;
    /**
     * Built lazily by showWifiDisabledDialog and reused on later calls instead of building a new
     * one.
     */
    private AlertDialog dialog = null;
    /**
     * Stays true until the first update applied while attached, so it survives a retained
     * recreation and the prompt is not offered again after it.
     */
    private boolean firstUpdate = true;

    /**
     * The adapter wraps this same list, so populateItems refills it in place and only has to
     * notify the adapter; a new adapter made after recreation starts with the last rows.
     */
    private List<ListItem> items = new ArrayList<>();
    private ItemListAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only a DetailActivity host gets this title; other hosts keep their own.
        if (activity instanceof DetailActivity) {
            activity.setTitle(R.string.wifiTitle);
        }

        AnalyticsHelper.trackScreen(getActivity(), "WifiFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so items and firstUpdate, across activity recreation, so
        // onCreate and onAttach's caller see the same object again.
        setRetainInstance(true);
        // Without this, onCreateOptionsMenu is never called and the settings entry does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.generic_list, container, false);
        ListView lv = (ListView) view.findViewById(R.id.listItems);

        adapter = new ItemListAdapter(getActivity(), items);
        lv.setAdapter(adapter);

        // The scanner is created here, so onResume() and onPause() assume this method has already run.
        scanner = new WifiInfoTask(getActivity(), this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView, so updates restart
        // each time the screen returns.
        scanner.execute();
    }

    @Override
    public void onPause() {
        // The scanner is stopped before super.onPause(). A visible dialog is dismissed so it does not
        // outlive the screen.
        scanner.stop();

        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }

        super.onPause();
    }

    @Override
    public void onResult(WifiConnectionInfo wifiInfo) {

        // Updates that arrive while isAdded() is false are dropped entirely, and firstUpdate stays true.
        if(isAdded()) {
            // The prompt is offered only on the first applied update, so later updates with
            // wifiInfo.isWifiEnabled() false stay silent.
            if(this.firstUpdate && !wifiInfo.isWifiEnabled()) {
                showWifiDisabledDialog();
            }

            populateItems(wifiInfo);
            this.firstUpdate = false;
        }
    }

    private void showWifiDisabledDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.wifiDisabled)
                    .setMessage(R.string.turnWifiOn)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The listener reads the scanner field when clicked, so it reaches the
                            // task current at that moment, not the one present when the dialog was
                            // built.
                            scanner.start();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .create();
        }

        dialog.show();
    }

    private void populateItems(WifiConnectionInfo wifiInfo) {
        // Clearing first means each update replaces the rows rather than appending to them.
        items.clear();

        // Connection details are only listed while connected to a network
        if(wifiInfo.getSsid() != null && !wifiInfo.getBssid().equals("-")) {
            items.add(new EntryItem(getString(R.string.ssid), wifiInfo.getSsid()));
            items.add(new EntryItem(getString(R.string.ssidMac), wifiInfo.getBssid()));
            items.add(new EntryItem(getString(R.string.linkSpeed), wifiInfo.getLinkSpeed()));

            // Frequency is listed only on API 21 (Lollipop) and above.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                items.add(new EntryItem(getString(R.string.frequency), wifiInfo.getFrequency()));
            }

            items.add(new EntryItem(getString(R.string.rssi), wifiInfo.getSignalStrength()));
            items.add(new EntryItem(getString(R.string.externalIp), wifiInfo.getPublicIp()));
            items.add(new EntryItem(getString(R.string.localIp), wifiInfo.getLocalIp()));
        }

        // Listed in every case; when disconnected it is the only row, and when connected it sits
        // between the two connection groups.
        items.add(new EntryItem(getString(R.string.mac), wifiInfo.getMacAddress()));

        // Same test as above, so the gateway, DNS and DHCP rows follow the MAC row only while
        // connected.
        if(wifiInfo.getSsid() != null && !wifiInfo.getBssid().equals("-")) {
            items.add(new EntryItem(getString(R.string.gateWay), wifiInfo.getGateway()));
            items.add(new EntryItem(getString(R.string.dns1), wifiInfo.getDns1()));
            items.add(new EntryItem(getString(R.string.dns2), wifiInfo.getDns2()));
            items.add(new EntryItem(getString(R.string.netMask), wifiInfo.getNetmask()));
            items.add(new EntryItem(getString(R.string.dhcpServer), wifiInfo.getDhcpServer()));
            items.add(new EntryItem(getString(R.string.dhcpLease), wifiInfo.getDhcpLease()));
        }

        // Needed because the list was changed in place behind the adapter's back.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.wifi, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Records whether this fragment handled the item, so only unhandled ones reach the
        // superclass.
        boolean b = false;
        switch (item.getItemId()){
            case R.id.wifiConfig:
                Intent wifiIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifiIntent);

                b = true;
                break;
        }

        // For items this fragment does not handle, the Fragment default returns false, letting the
        // host handle them.
        if(!b){
            b = super.onOptionsItemSelected(item);
        }

        return b;
    }
}
