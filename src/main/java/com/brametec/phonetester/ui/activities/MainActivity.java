/*
 * Entry screen that hosts the test menu fragment and sends each row selection either to an
 * in-place detail pane or to DetailActivity. The loaded layout decides the mode: when it contains
 * the fragmentDetails container, the menu works in single-choice mode and a selection replaces the
 * detail fragment; otherwise each selection starts DetailActivity with the row number in the
 * FRAGMENT_ID extra. The options menu opens the about screen.
 */
package com.brametec.phonetester.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.brametec.phonetester.ui.fragments.MainFragment;
import com.brametec.phonetester.ui.fragments.util.FragmentUtils;
import com.brametec.phonetesterpro.R;

public class MainActivity extends BaseActivity
        implements MainFragment.RowSelectionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment_activity);

        // Two-pane layouts use their own ad unit and keep the chosen row marked through
        // single-choice mode.
        if (hasDetailPane()) {
            loadAd("AD_UNIT_ID_MAIN_TWO_PANE", R.id.adLayout);
            MainFragment fMenu = (MainFragment) getFragmentManager().findFragmentById(R.id.opcionesMenu);
            fMenu.setSingleChoice(true);
        } else {
            loadAd("AD_UNIT_ID_MAIN", R.id.adLayout);
            MainFragment fMenu = (MainFragment) getFragmentManager().findFragmentById(R.id.opcionesMenu);
            fMenu.setSingleChoice(false);
        }

        a.a.a.a_2 helper = new a.a.a.a_2(this);
        helper.a();
    }

    /**
     * Only meaningful after setContentView, since it inspects whichever layout variant was loaded
     * for the current configuration.
     */
    private boolean hasDetailPane() {
        return findViewById(R.id.fragmentDetails) != null;
    }

    @Override
    public void onRowSelected(int numFragment) {
        // if the detail container exists, replace its fragment in place
        if (hasDetailPane()) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragmentDetails, FragmentUtils.createFragment(numFragment))
                    .commit();

            // Hook for subclasses to adjust the pane after the swap; the base version does
            // nothing.
            refreshDetailLayout();
        } else {    // otherwise launch a new Intent
            Intent detailIntent = new Intent(this, DetailActivity.class);

            // DetailActivity reads this exact key to decide which fragment to build.
            detailIntent.putExtra("FRAGMENT_ID", numFragment);
            startActivity(detailIntent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch(item.getItemId()) {
            case R.id.about:
                openAboutScreen();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    private void openAboutScreen() {
        Intent aboutIntent = new Intent(this, AboutActivity.class);
        startActivity(aboutIntent);
    }
}
