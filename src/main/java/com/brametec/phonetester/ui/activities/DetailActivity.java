/*
 * Single-pane host for one test screen. It reads which fragment to show from the FRAGMENT_ID
 * extra, loads the ad unit FragmentUtils maps to that id, and adds the fragment FragmentUtils
 * builds into fragmentDetails. The action bar's home button leads back towards MainActivity.
 */
package com.brametec.phonetester.ui.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.a.a.z;
import android.view.MenuItem;

import com.brametec.phonetester.ui.fragments.util.FragmentUtils;
import com.brametec.phonetesterpro.R;

public class DetailActivity extends BaseActivity {

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);

        // getActionBar exists from Honeycomb and setHomeButtonEnabled from Ice Cream Sandwich,
        // hence the separate version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActionBar().setHomeButtonEnabled(true);
        }

        // getExtras is dereferenced directly, so this activity must be started with extras, as
        // MainActivity does.
        int idFragment = getIntent().getExtras().getInt("FRAGMENT_ID");

        loadAd(FragmentUtils.getAdUnitId(idFragment), R.id.adLayout);

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragmentDetails, FragmentUtils.createFragment(idFragment))
               .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home builds an intent that names MainActivity as the screen to return to.
                Intent upIntent = new Intent(this, MainActivity.class);
                z.a(this, upIntent);
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
