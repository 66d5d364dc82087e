/*
 * Shows the Instagram login page in a WebView and captures the session cookies once the user is
 * logged in. The custom WebViewClient sees each history update and mirrors the URL into the
 * toolbar text. When the URL matches the post-login or home address, it stores the cookie string
 * in shared preferences and closes the activity once, guarded by loginState. Cookies are also
 * saved on every onStop. The refresh button reloads the login page, and a long press on the URL
 * text copies it.
 */
package com.jalrorix.video.downloader.instadownloader.downloader;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.AppUtils;

import com.google.android.material.snackbar.Snackbar;

public class LoginActivity extends AppCompatActivity {
    public WebView webView;
    public TextView urlText;
    public ImageView refreshButton;
    public ProgressBar progressBar;
    /**
     * -1 until a login URL is first seen, then 0. This stops the snackbar and finish from
     * repeating on later history updates.
     */
    public int loginState = -1;

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first, so the activity closes only when there is
        // no earlier page.
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    // Our custom web client
    public class LoginWebViewClient extends WebViewClient {
        // Keep track of URL changes
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Runs on every navigation, reloads included, so the shown URL stays current.
            urlText.setText(url);

            // Exact string match: a different next parameter, such as next=%2Fexplore, is not
            // treated as logged in.
            if (url.equals("https://www.instagram.com/accounts/onetap/?next=%2F") || url.equals("https://www.instagram.com/")){
                // Cookies are saved on every match, not only the first, so later visits to the
                // home page refresh the stored value.
                saveCookies();
                if (loginState == -1){
                    loginState = 0;
                    Snackbar.make(urlText, getResources().getString(R.string.logged_in_successfully_login_text_snackbar_message), Snackbar.LENGTH_LONG).show();
                    // finish is posted rather than called directly, so the snackbar call and the
                    // current WebView callback return first.
                    new Handler(getMainLooper()).postDelayed(LoginActivity.this::finish, 1);
                }
            }
        }
    }

    private void showPrivacyDialog(){
        new AlertDialog.Builder(LoginActivity.this)
                .setTitle(getResources().getString(R.string.dialog_user_privacy_title_activity_login))
                .setIcon(R.drawable.ic_baseline_disclaimer_24)
                .setMessage(getResources().getString(R.string.dialog_user_privacy_message_activity_login))
                .setPositiveButton(getResources().getString(R.string.dialog_user_privacy_positive_button_activity_login), (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    private void loadLoginPage(View view) {
        webView.loadUrl("https://www.instagram.com/accounts/login/");
    }

    private boolean copyUrlToClipboard(View v) {
        AppUtils.copyToClipboard(LoginActivity.this, urlText.getText().toString().trim());
        // Returning false leaves the long click unconsumed.
        return false;
    }

    // Saves the current Instagram cookies to the preferences
    public final void saveCookies() {
        SharedPreferences prefs = AppUtils.getPreferences(this);
        // getCookie can return null when no cookies exist, and that value is written as is.
        String cookies = CookieManager.getInstance().getCookie("https://instagram.com/");
        prefs.edit().putString(getResources().getString(R.string.cookies), cookies).apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = findViewById(R.id.toolbar_login);
        setSupportActionBar(toolbar);
        setTitle("");

        //Display the privacy dialog with a tiny delay
        new Handler(getMainLooper()).postDelayed(this::showPrivacyDialog, 1);

        // Instances
        urlText = findViewById(R.id.tv_login_url);
        refreshButton = findViewById(R.id.img_refresh_login);
        progressBar = findViewById(R.id.progress_horizontal_load_login);

        // Refresh button
        refreshButton.setOnClickListener(this::loadLoginPage);

        // URL copy button
        urlText.setOnLongClickListener(this::copyUrlToClipboard);

        // Loading webpage in the web view
        webView = findViewById(R.id.web_view_login);

        // Enabling all web view options
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage let the login page's scripts run and keep local state inside
        // the WebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Turn on DOM Storage
        webSettings.setDomStorageEnabled(true);

        webView.loadUrl("https://www.instagram.com/accounts/login/");

        // This client does the URL display and login detection; without it, cookies would be saved
        // only in onStop.
        webView.setWebViewClient(new LoginWebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                progressBar.setProgress(progress);
                // The bar hides at 100 and reappears when a new load reports lower progress, for
                // example after tapping refresh.
                if (progressBar.getProgress() >= 100)
                    progressBar.setVisibility(View.GONE);
                else
                    progressBar.setVisibility(View.VISIBLE);
            }
        });
        webView.requestFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving on stop keeps the stored cookies current even if the user leaves without reaching
        // a detected URL.
        saveCookies();
    }
}
