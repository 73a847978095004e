/*
 * About screen logic shared by concrete about activities, which supply the ads summary and the
 * premium handling. It shows a layout whose AboutFragment reports clicks back through
 * AboutListener, and the button handlers here forward to the same listener methods, so both entry
 * points behave alike. The actions show info dialogs, open external pages or an email app chooser,
 * and the options menu adds a privacy policy entry.
 */
package com.brametec.phonetester.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.brametec.phonetester.ui.fragments.AboutFragment;
import com.brametec.phonetesterpro.R;

public abstract class AboutBaseActivity extends BaseActivity implements AboutFragment.AboutListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The cast assumes the fragment_settings fragment in this layout is an AboutFragment; its
        // summaries are refreshed each time the activity is created.
        AboutFragment prefsFragment = (AboutFragment) getFragmentManager().findFragmentById(R.id.fragment_settings);
        prefsFragment.updateSummaries();
    }

    /** Handles the button click "Rate us"  */
    public void bRateApp(View view) {
        onRateAppClicked();
    }

    /** Handles the button click "More apps!"  */
    public void bMoreApps(View view) {
        onMoreAppsClicked();
    }

    /** Handles the button click "Contact us"  */
    public void bContact(View view) {
        onSupportClicked();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.about, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch (item.getItemId()) {
            case R.id.actionPrivacyPolicy:
                openPrivacyPolicy();
                consumed = true;
                break;
            default:
                // Any other item falls through to the superclass so its default handling still
                // applies.
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    @Override
    public void onAppVersionClicked() {
        // Builds bullet lines of label, colon, newline, tab and value, one pair per entry.
        StringBuilder message = new StringBuilder();

        message.append("·")
                .append(getString(R.string.packageName))
                .append(":\n\t").append(getPackageName())
                .append("\n·")
                .append(getString(R.string.buildDate))
                .append(":\n\t").append("26/05/2017");

        // Uses the context field, which BaseActivity only sets in onCreate.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    @Override
    public void onDeveloperClicked() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.aboutText)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    @Override
    public void onRateAppClicked() {
        a.a.a.b_2.a(context);
    }

    @Override
    public void onMoreAppsClicked() {
        a.a.a.b_2.b(context);
    }

    @Override
    public void onSupportClicked() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        // The recipient and subject come from string resources and are placed into a mailto URI,
        // and the chooser lets the user pick the mail app.
        i.setData(Uri.parse("mailto:?to=" + getString(R.string.contact) + "&subject=" + getText(R.string.subject)));
        startActivity(Intent.createChooser(i, getText(R.string.mailClient)));
    }

    @Override
    public void onTranslateClicked() {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse("https://translate.example/collaboration/project?id=PROJECT_ID"));
        startActivity(myIntent);
    }
}
