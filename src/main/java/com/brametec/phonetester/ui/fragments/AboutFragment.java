/*
 * Builds the about screen from a preference resource, sends clicks on its entries to the hosting
 * activity, and fills in the version and ads summaries. onAttach stores the activity as the
 * AboutListener before onCreate runs. As a result, the click handlers bound in onCreate and the
 * ads summary read in updateSummaries both reach the activity. onDetach swaps in a listener that
 * does nothing, so later clicks go nowhere. Every handler returns true to mark the click as
 * consumed.
 */
package com.brametec.phonetester.ui.fragments;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import com.brametec.phonetesterpro.R;

public class AboutFragment extends PreferenceFragment {

    private AboutListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.about_settings);
        bindClickListeners();
        updateSummaries();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity implements AboutListener.
        listener = (AboutListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The click handlers stay registered after detach, so they need a listener that ignores
        // calls rather than the departed activity.
        listener = new NoOpListener();
    }

    private void bindClickListeners() {
        // Entries are looked up by key string inside their category, so these keys must match the
        // ones in the about_settings resource.
        PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.general));

        category.findPreference(getString(R.string.appVersion)).
                setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        listener.onAppVersionClicked();
                        return true;
                    }

                });

        category.findPreference(getString(R.string.developer))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        listener.onDeveloperClicked();
                        return true;
                    }

                });

        // Only the premium user entry in the ads category gets a click handler; the category
        // itself receives the ads summary in updateSummaries.
        PreferenceCategory adsCategoryButton = (PreferenceCategory) findPreference(getString(R.string.ads));
        adsCategoryButton.findPreference(getString(R.string.premiumUser)).setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        listener.onPremiumUserClicked();
                        return true;
                    }
                });

        // The feedback category holds four clickable entries: support, rate app, more apps and
        // translate.
        PreferenceCategory category2 = (PreferenceCategory) findPreference(getString(R.string.feedback));
        category2.findPreference(getString(R.string.support))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        listener.onSupportClicked();
                        return true;
                    }

                });

        category2.findPreference(getString(R.string.rateApp))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        listener.onRateAppClicked();
                        return true;
                    }

                });
        category2.findPreference(getString(R.string.moreApps))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        listener.onMoreAppsClicked();
                        return true;
                    }

                });
        category2.findPreference(getString(R.string.translateButton))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        listener.onTranslateClicked();
                        return true;
                    }

                });
    }

    /**
     * Public, so the host can call it again to refresh both summaries. It needs the fragment
     * attached, since it uses getActivity().
     */
    public void updateSummaries() {
        // Stays empty if the package lookup fails, so the version summary is blank rather than an
        // error.
        String versionName = "";
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        setPreferenceSummary(R.string.appVersion, versionName);

        // The summary comes from the listener, which is the activity while attached and the
        // empty-string listener after detach.
        setPreferenceSummary(R.string.ads, listener.getAdsSummary());
    }

    private void setPreferenceSummary(int id, String summary) {
        // findPreference searches the whole screen, so this works for a plain entry key and for a
        // category key alike.
        findPreference(getString(id)).setSummary(summary);
    }

    public interface AboutListener {
        void onPremiumUserClicked();
        void onAppVersionClicked();
        void onDeveloperClicked();
        void onSupportClicked();
        void onRateAppClicked();
        void onMoreAppsClicked();
        void onTranslateClicked();
        String getAdsSummary();
    }

    /**
     * Listener installed by onDetach; every callback is empty and the ads summary is an empty
     * string.
     */
    private static class NoOpListener implements AboutListener {
        @Override
        public void onPremiumUserClicked() {
        }

        @Override
        public void onAppVersionClicked() {
        }

        @Override
        public void onDeveloperClicked() {
        }

        @Override
        public void onSupportClicked() {
        }

        @Override
        public void onRateAppClicked() {
        }

        @Override
        public void onMoreAppsClicked() {
        }

        @Override
        public void onTranslateClicked() {
        }

        @Override
        public String getAdsSummary() {
            return "";
        }
    }

}
