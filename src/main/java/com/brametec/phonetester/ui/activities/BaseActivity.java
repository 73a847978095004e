/*
 * Common base for the screens: it exposes the activity as a context field once onCreate has run,
 * and supplies no-op hooks for ads and detail refresh plus a privacy policy link.
 */
package com.brametec.phonetester.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.app.Activity;

public class BaseActivity extends Activity {
    /**
     * Null until onCreate runs, so subclasses must not use it any earlier.
     */
    protected Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;
    }

    protected void loadAd(String adUnitId, int layoutId) {
        // Do nothing.
    }

    protected void refreshDetailLayout() {
        // Do nothing.
    }

    protected void openPrivacyPolicy() {
        Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
        privacyIntent.setData(Uri.parse("http://app.example/privacy.html"));
        startActivity(privacyIntent);
    }
}
