/*
 * Lists telephony details such as phone number, operator names, IP, network type, signal, device
 * id, SIM serial and roaming, delivered by a TelephonyTask through the TelephonyListener
 * callbacks. onCreate builds the task, and onCreateView binds the shared items list to an
 * ItemListAdapter and shows the spinner. onResume starts the task when READ_PHONE_STATE is
 * granted; otherwise onError requests it once with code 2. Each onResult clears and refills items
 * before notifying the adapter, and onPause stops the task until the next resume.
 */
package com.brametec.phonetester.ui.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brametec.phonetester.util.AnalyticsHelper;
import com.brametec.phonetester.data.source.hardware.util.PermissionUtils;
import com.brametec.phonetester.info.TelephonyInfo;
import com.brametec.phonetester.tasks.TelephonyTask;
import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetester.ui.adapters.ItemListAdapter;
import com.brametec.phonetester.ui.adapters.items.EntryItem;
import com.brametec.phonetester.ui.adapters.items.ListItem;
import com.brametec.phonetesterpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that extends {@link Fragment Fragment}.
 */
public class PhoneFragment extends Fragment implements TelephonyTask.TelephonyListener {

    // ListView elements
    private List<ListItem> items = new ArrayList<ListItem>();
    /**
     * Wraps the same items list, so onResult only has to change that list and call
     * notifyDataSetChanged.
     */
    private ItemListAdapter adapter;
    private TelephonyTask phoneManager;

    // Objects
    private ListView listView;
    private TextView errorText;
    private Button errorButton;
    private ProgressBar progressBar;

    /**
     * True until onError makes its single automatic permission request; later requests come only
     * from the error button.
     */
    private boolean permissionAsked = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof DetailActivity) {
            ((DetailActivity) activity).setTitle(R.string.telephony);
        }

        AnalyticsHelper.trackScreen(getActivity(), "PhoneFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        phoneManager = new TelephonyTask(getActivity(), this);
    }

    @TargetApi(11)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.generic_list, container, false);

        errorButton = (Button) v.findViewById(R.id.bErrorAction);
        errorText = (TextView) v.findViewById(R.id.tvError);
        progressBar = (ProgressBar) v.findViewById(R.id.pbLoading);

        listView = (ListView) v.findViewById(R.id.listItems);
        adapter = new ItemListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        // The list stays hidden behind the spinner until the first result, or until the
        // not-supported message replaces it.
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check permissions
        if (PermissionUtils.hasPermission(getContext(), Manifest.permission.READ_PHONE_STATE)) {
            errorText.setVisibility(View.GONE);
            errorButton.setVisibility(View.GONE);
            // Each resume restarts the task, because onPause stops it.
            phoneManager.execute();
        } else {
            onError();
        }
    }

    @Override
    public void onResult(TelephonyInfo info) {
        // Results can arrive while the fragment is not attached, and getString needs an attached
        // fragment.
        if (!isAdded()) {
            return;
        }

        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Clearing first makes each result replace the rows instead of appending a second copy.
        items.clear();

        // Without a device id, only the not-supported text is shown; the list is hidden and stays
        // empty.
        if (info.isDeviceIdPresent()) {
            // A non-null SIM serial is treated as a SIM being present. The number and operator
            // names are added only when they are non-blank.
            if (info.getSimSerial() != null) {
                if (info.getPhoneNumber() != null &&
                        !info.getPhoneNumber().trim().equals("")) {
                    items.add(new EntryItem(getString(R.string.phoneNumber),
                            info.getPhoneNumber()));
                }

                if (info.getSimOperatorName() != null &&
                        !info.getSimOperatorName().trim().equals("")) {
                    items.add(new EntryItem(getString(R.string.operatorName),
                            info.getSimOperatorName()));
                }

                // The network operator name gets its own row only when it differs from the SIM
                // operator name; equal names give one row.
                if (info.getNetworkOperatorName() != null &&
                        !info.getNetworkOperatorName().trim().equals("") &&
                        !info.getNetworkOperatorName().equals(info.getSimOperatorName())) {
                    items.add(new EntryItem(getString(R.string.providerName),
                            info.getNetworkOperatorName()));
                }
            } else {
                // No SIM card inserted
                items.add(new EntryItem(getString(R.string.simSerialNumber),
                        getString(R.string.noSim)));
            }

            // These four rows are added whenever a device id is present, with or without a SIM.
            items.add(new EntryItem("IP", info.getIpAddress()));
            items.add(new EntryItem(getString(R.string.networkType), info.getNetworkType()));
            items.add(new EntryItem(getString(R.string.signal), info.getSignal()));
            items.add(new EntryItem(info.getDeviceIdLabel(), info.getDeviceId()));

            if (info.getSimSerial() != null) {
                items.add(new EntryItem(getString(R.string.simOperator),
                        info.getSimOperator()));
                // The network operator code is listed only when it differs from the SIM operator
                // code.
                if (!info.getNetworkOperator().equals(info.getSimOperator())) {
                    items.add(new EntryItem(getString(R.string.networkOperator),
                            info.getNetworkOperator()));
                }
                items.add(new EntryItem(getString(R.string.simSerialNumber),
                        info.getSimSerial()));
            }

            // Roaming
            final String uAllowed;
            // Roaming is shown as yes or no.
            if (info.isRoaming()) {
                uAllowed = getString(R.string.yes);
            } else {
                uAllowed = getString(R.string.no);
            }

            items.add(new EntryItem(getString(R.string.roaming), uAllowed));
        } else {
            errorText.setText(R.string.notSupported);
            listView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
        }

        // Runs in both branches, so an unsupported device shows an empty list behind the error
        // text.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError() {
        // Only the request is made here; the spinner stays visible until the permission result
        // arrives.
        if (permissionAsked) {
            permissionAsked = false;
            PermissionUtils.requestPermission(this, Manifest.permission.READ_PHONE_STATE,
                    2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Only request code 2, the READ_PHONE_STATE request, is handled. An interrupted request
        // delivers empty arrays and changes nothing.
        if (requestCode == 2 && grantResults.length > 0) {
            // Permission granted?
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Permission denied check if user checked "Never ask again"
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    // When shouldShowRequestPermissionRationale is false, the button opens this
                    // app's settings. Otherwise it asks again with code 2.
                    errorText.setText(R.string.phonePermissionDenied);
                    errorButton.setText(R.string.config);
                    errorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Targets this app's own package on the system details screen.
                            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                } else {
                    errorText.setText(R.string.requestPhonePermission);
                    errorButton.setText(R.string.config);
                    errorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionUtils.requestPermission(PhoneFragment.this,
                                    Manifest.permission.READ_PHONE_STATE, 2);
                        }
                    });
                }

                errorText.setVisibility(View.VISIBLE);
                errorButton.setVisibility(View.VISIBLE);
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Granted: start the task; the list appears on its first result.
                phoneManager.execute();
            }

            // The spinner is hidden for both outcomes.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Stopping here pairs with the execute in onResume, so the task runs only while the
        // fragment is resumed.
        phoneManager.stop();
        super.onPause();
    }
}
