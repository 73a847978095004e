/*
 * About screen that reports ads as purchased and ignores clicks on the premium entry.
 */
package com.brametec.phonetester.ui.activities;

import com.brametec.phonetesterpro.R;

public class AboutActivity extends AboutBaseActivity {

    @Override
    public String getAdsSummary() {
        return getString(R.string.adsPurchased);
    }

    @Override
    public void onPremiumUserClicked() {
    }
}
