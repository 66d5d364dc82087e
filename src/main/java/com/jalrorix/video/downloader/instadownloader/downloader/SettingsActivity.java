/*
 * Settings screen hosting a preference fragment whose values are kept in the shared preferences
 * file named by R.string.cookies. The fragment wires click handlers for clearing cookies, night
 * mode, sharing, rating and opening two web pages. A night-mode click marks the next stop as
 * in-app, then after 200 ms finishes with result 1, which MainActivity takes under request code
 * 1234 to apply the new mode.
 */
package com.jalrorix.video.downloader.instadownloader.downloader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import app.ads.AppUtils;

public class SettingsActivity extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings, new SettingsFragment()).commit();
        }

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat
    {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
        {
            // The file name must be set before setPreferencesFromResource so the switches read and
            // write that file.
            getPreferenceManager().setSharedPreferencesName(getResources().getString(R.string.cookies));
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            Preference clearCookies = findPreference("clearCookies");
            SwitchPreferenceCompat night = findPreference(getResources().getString(R.string.pref_night));

            if (clearCookies != null) {
                clearCookies.setOnPreferenceClickListener(this::onClearCookiesClicked);
            }
            if (night != null) {
                // The switch is set from the stored night-mode value before its click handler is
                // attached.
                night.setChecked(AppUtils.isNightMode(getContext()));
                night.setOnPreferenceClickListener(this::onNightModeClicked);
            }

            Preference shareApp = findPreference("shareApp");

            if (shareApp != null) {
                shareApp.setOnPreferenceClickListener(this::onShareAppClicked);
            }

            Preference reviewApp = findPreference("reviewApp");

            if (reviewApp != null) {
                reviewApp.setOnPreferenceClickListener(this::onReviewAppClicked);
            }

            Preference privacyPolicy = findPreference("privacyPolicy");

            if (privacyPolicy != null) {
                privacyPolicy.setOnPreferenceClickListener(this::onPrivacyPolicyClicked);
            }

            Preference termsAndConditions = findPreference("termsAndConditions");

            if (termsAndConditions != null) {
                termsAndConditions.setOnPreferenceClickListener(this::onTermsClicked);
            }
        }

        /**
         * Every handler returns false, so the preference framework continues its own click
         * handling.
         */
        private boolean onClearCookiesClicked(Preference clearCookies)
        {
            AppUtils.clearCookies(getContext());
            Toast.makeText(getContext(), "Cookies cleared", Toast.LENGTH_SHORT).show();

            return false;
        }

        private boolean onNightModeClicked(Preference night)
        {
            // Marks the stop as in-app so MainActivity's onStop does not flag downloads for
            // auto-resume during the mode change.
            AppUtils.setInAppOnStop(getContext(), true);

            // Finishes after a 200 ms delay; the result then reaches
            // MainActivity.onActivityResult.
            new Handler(Looper.getMainLooper()).postDelayed(() -> finishWithResult(), 200);

            return false;
        }

        private boolean onShareAppClicked(Preference shareApp)
        {
            // The fragment can be detached when the click arrives, leaving no context to share
            // with.
            if (getContext() == null) {
                return false;
            }

            AppUtils.shareApp(getContext());

            return false;
        }

        private boolean onReviewAppClicked(Preference reviewApp)
        {
            if (getContext() == null) {
                return false;
            }

            AppUtils.rateApp(getContext());

            return false;
        }

        private boolean onPrivacyPolicyClicked(Preference privacyPolicy)
        {
            if (getContext() == null) {
                return false;
            }

            AppUtils.openUrl(getContext(), "https://app.example/privacy.html");

            return false;
        }

        private boolean onTermsClicked(Preference termsAndConditions)
        {
            if (getContext() == null) {
                return false;
            }

            AppUtils.openUrl(getContext(), "https://app.example/terms.html");

            return false;
        }

        private void finishWithResult()
        {
            // The delayed call can run after the fragment left its activity; then there is nothing
            // to finish.
            if (getActivity() == null) {
                return;
            }

            // Result 1 is the value MainActivity checks under request code 1234 before applying
            // night mode.
            getActivity().setResult(1);
            getActivity().finish();
        }
    }
}
