/*
 * Hosts a TestView in the detail screen and offers a menu item that opens MultitouchActivity full
 * screen. The view's last maximum point count is passed to that activity and written back from its
 * result. Both the menu handler and onActivityResult use testView, so they rely on onCreateView
 * having run first. The instance is retained across configuration changes, but each new view
 * assigns testView again.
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

import com.brametec.phonetester.util.AnalyticsHelper;
import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetester.ui.activities.MultitouchActivity;
import com.brametec.phonetester.ui.customViews.TestView;
import com.brametec.phonetesterpro.R;

public class MultitouchFragment extends Fragment {

    /**
     * Null until the first onCreateView, then replaced with each newly inflated view.
     */
    private TestView testView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The title is changed only when the host is a DetailActivity; other hosts keep their own
        // title.
        if (activity instanceof DetailActivity) {
            ((DetailActivity) activity).setTitle(R.string.multitouchTitle);
        }

        AnalyticsHelper.trackScreen(getActivity(), "MultitouchFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
        // Without this, onCreateOptionsMenu is not called and the full-screen item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.multitouch, container, false);

        testView = (TestView) v.findViewById(R.id.testView);

        return v;
    }

    // Pass options to parent, for action bar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.multitouch, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the handled item; any other item returns the superclass result instead.
        boolean result = true;

        switch (item.getItemId()) {
        case R.id.menu_FullScreen:
            // For example, a last maximum of 5 sends extra 5, while 0 or -1 sends no extra.
            Intent intent = new Intent(getActivity(), MultitouchActivity.class);
            // The last maximum is passed only when positive, so before any touch the activity gets
            // no extra.
            if (testView.getMaxPointsLastTime() > 0) {
                intent.putExtra(MultitouchActivity.EXTRA_TOUCHES_KEY,
                        testView.getMaxPointsLastTime());
            }
            // Request code 1 ties the result handled below to this launch.
            startActivityForResult(intent, 1);

            break;

        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result carrying data updates the view. If the extra is missing, -1 is stored.
        if (requestCode == 1 && data != null) {
            testView.setMaxPointsLastTime(data.getIntExtra(
                    MultitouchActivity.EXTRA_TOUCHES_KEY, -1));
        }
    }
}
