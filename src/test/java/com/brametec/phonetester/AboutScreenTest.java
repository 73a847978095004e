/*
 * Drives the about screen the way a user reaches it, from the main screen's menu, and checks each
 * entry's result. An entry either shows an alert dialog with a fixed message or starts a view
 * intent for a fixed address. The helpers all read the activity held in the about field, so the
 * test must build that activity before calling any of them. Each click is checked straight after
 * it, by reading the latest dialog or taking the next started intent, so one entry's result is
 * never mistaken for another's.
 */
package com.brametec.phonetester;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.brametec.phonetester.ui.activities.AboutActivity;
import com.brametec.phonetester.ui.activities.MainActivity;
import com.brametec.phonetesterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {
    /**
     * Set only inside the test, from the intent the main screen started; the helpers dereference
     * it, so calling them earlier ends in a NullPointerException.
     */
    private AboutActivity about;

    /**
     * Finds the preference whose key is the text of the given string resource inside the
     * fragment_settings fragment, then calls its click listener directly instead of clicking a
     * view; a missing preference or listener ends in a NullPointerException.
     */
    private void click(int key) {
        PreferenceFragment settings = (PreferenceFragment) about.getFragmentManager().findFragmentById(R.id.fragment_settings);
        Preference preference = settings.findPreference(about.getString(key));
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /**
     * Reads whichever alert dialog was shown last, so it must directly follow the click that
     * opened the expected dialog.
     */
    private String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Takes the next intent off the about screen's started-activity queue and asserts it is a view
     * action before returning its data; each call consumes one intent, so it pairs with exactly
     * one preceding click.
     */
    private String openedPage() {
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    @Test
    public void eachEntryOpensItsDialogOrPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.about);
        // Built from the intent the menu click started, so the about screen receives the same
        // extras as in the real flow.
        about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        PreferenceFragment settings = (PreferenceFragment) about.getFragmentManager().findFragmentById(R.id.fragment_settings);
        // These two summaries are looked up by literal key, unlike the clicked entries, which go
        // through string resources.
        assertEquals("Purchased: no ads", settings.findPreference("Ads").getSummary().toString());
        assertEquals("1.0", settings.findPreference("Version").getSummary().toString());

        click(R.string.appVersion);
        assertEquals("·Package name:\n\tcom.brametec.phonetesterpro\n·Build date:\n\t26/05/2017", dialogMessage());
        click(R.string.developer);
        assertEquals(about.getString(R.string.aboutText), dialogMessage());

        click(R.string.support);
        // Support does not open the mail app directly: it starts a chooser, and the mail intent
        // travels inside its EXTRA_INTENT.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:?to=support@app.example&subject=Phone Tester", mail.getDataString());

        click(R.string.rateApp);
        assertEquals("market://details?id=com.brametec.phonetesterpro", openedPage());
        click(R.string.moreApps);
        assertEquals("market://search?q=pub:brametec", openedPage());
        click(R.string.translateButton);
        assertEquals("https://translate.example/collaboration/project?id=PROJECT_ID", openedPage());
        // The privacy policy is a menu item of the activity, not a preference, so it is reached
        // through the menu rather than click.
        shadowOf(about).clickMenuItem(R.id.actionPrivacyPolicy);
        assertEquals("http://app.example/privacy.html", openedPage());
    }
}
