/*
 * Shows each camera's specifications as a list, but only once the camera permission is held. Each
 * resume checks the permission: if it is held, CameraTask runs and its onLoaded callback refills
 * the items list and notifies the adapter; if not, onError asks for the permission.
 * onRequestPermissionsResult turns a denial into an error text and an action button. onError is
 * also this fragment's CameraListener callback, so the task and the resume check share the
 * permissionPending flag.
 */
package com.brametec.phonetester.ui.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import com.brametec.phonetester.info.CameraSpecs;
import com.brametec.phonetester.tasks.CameraTask;
import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetester.ui.adapters.ItemListAdapter;
import com.brametec.phonetester.ui.adapters.items.EntryItem;
import com.brametec.phonetester.ui.adapters.items.ListItem;
import com.brametec.phonetester.ui.adapters.items.SectionItem;
import com.brametec.phonetesterpro.R;

import java.util.ArrayList;
import java.util.List;

public class CameraFragment extends Fragment implements CameraTask.CameraListener {
    /**
     * Created in the constructor and handed to the adapter in onCreateView; onLoaded clears and
     * refills this same list rather than replacing it.
     */
    private List<ListItem> items;
    private ItemListAdapter adapter;
    /**
     * Set from getActivity() in onCreate; the same Context is passed to CameraTask and used by
     * onLoaded to resolve label strings.
     */
    private Context context;

    private CameraTask cameraLoader;
    /**
     * Starts true and is cleared the first time onError runs, so the automatic permission request
     * happens at most once per fragment instance; after that, requests come only from the error
     * button.
     */
    private boolean permissionPending = true;

    private TextView errorText;
    private ProgressBar loadingBar;
    private Button errorAction;
    private ListView listView;

    public CameraFragment() {
        super();
        items = new ArrayList<>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The title is set only when the host is a DetailActivity; other hosts keep their own
        // title.
        if (activity instanceof DetailActivity) {
            activity.setTitle(R.string.cameraTitle);
        }
        AnalyticsHelper.trackScreen(getActivity(), "CameraFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view;

        view = inflater.inflate(R.layout.generic_list, container, false);

        errorAction = (Button) view.findViewById(R.id.bErrorAction);
        errorText = (TextView) view.findViewById(R.id.tvError);
        loadingBar = (ProgressBar) view.findViewById(R.id.pbLoading);
        listView = (ListView) view.findViewById(R.id.listItems);

        // While the adapter holds no items, the ListView shows the progress bar in place of the
        // list, so the bar acts as the loading indicator until onLoaded adds rows.
        listView.setEmptyView(loadingBar);

        adapter = new ItemListAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        // Created once per view; onResume() executes it only when the permission check passes.
        cameraLoader = new CameraTask(context, this);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked on every onResume() call, so a permission granted later in settings is picked up
        // on the next call.
        boolean hasPermission = PermissionUtils.hasPermission(getContext(), Manifest.permission.CAMERA);
        if (hasPermission) {
            // Hides any error left from an earlier denial before loading starts.
            errorText.setVisibility(View.GONE);
            errorAction.setVisibility(View.GONE);
            cameraLoader.execute();
        } else {
            // Without the permission, control goes through onError, which requests it only if no
            // request has been made yet.
            onError();
        }
    }

    @Override
    public void onError() {
        if (permissionPending) {
            permissionPending = false;
            // Request code 3 must match the check in onRequestPermissionsResult; changing one
            // without the other leaves the result unhandled.
            PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, 3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 3) {
            // Only a denial of the first permission shows the error UI; an empty grantResults
            // array falls through with no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Mostrar mensaje explicando permisos
                boolean showExplanation = shouldShowRequestPermissionRationale(permissions[0]);
                // When shouldShowRequestPermissionRationale(permissions[0]) is false, the button opens this app's details page in
                // system settings. Otherwise it asks for the permission again.
                if (!showExplanation) {
                    errorText.setText(R.string.phonePermissionDenied);
                    errorAction.setText(R.string.config);
                    errorAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                            startActivity(intent);
                        }
                    });
                } else {
                    errorText.setText(R.string.requestCameraPermission);
                    errorAction.setText(R.string.config);
                    errorAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PermissionUtils.requestPermission(CameraFragment.this, Manifest.permission.CAMERA, 3);
                        }
                    });
                }
                // The message and the button are made visible whichever branch set their text and
                // click action.
                errorText.setVisibility(View.VISIBLE);
                errorAction.setVisibility(View.VISIBLE);
            }
            // Runs for any result with request code 3, granted or denied, so the progress bar is
            // hidden even when the permission was just granted.
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaded(List<CameraSpecs> info) {
        // An empty list means no cameras were reported, so the notSupported text replaces both the
        // list and the spinner.
        if (info.size() > 0) {
            items.clear();

            // Each camera adds one section header and seven entries, so two cameras give 16 rows,
            // in the order they appear in info.
            for (CameraSpecs camera : info) {
                items.add(new SectionItem(camera.getFacing()));
                items.add(new EntryItem(context.getString(R.string.cameraResolution), camera.getResolution()));
                items.add(new EntryItem(context.getString(R.string.focalLength), camera.getFocalLength()));
                items.add(new EntryItem(context.getString(R.string.viewAngle), camera.getViewAngle()));
                items.add(new EntryItem(context.getString(R.string.sensorSize), camera.getSensorSize()));
                items.add(new EntryItem(context.getString(R.string.cropFactor), camera.getCropFactor()));
                items.add(new EntryItem(context.getString(R.string.cameraFlash), camera.getFlash()));
                items.add(new EntryItem(context.getString(R.string.focusModes), camera.getFocusModes()));
            }
            // The adapter is notified only after every row is added, so the list redraws once.
            adapter.notifyDataSetChanged();
        } else {
            errorText.setText(R.string.notSupported);
            errorText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            // The spinner is hidden here because the list stays empty, and it would otherwise keep
            // showing as the ListView's empty view.
            loadingBar.setVisibility(View.GONE);
        }
    }
}
