/*
 * Robolectric tests drive LoginActivity by calling its WebView client and chrome client callbacks
 * directly instead of loading real pages, then check the views and the stored preferences. The
 * first test follows a login: a cookie is seeded in the cookie manager, visited-history callbacks
 * stand in for navigation, and the preferences file is read back after each main-looper idle. The
 * second test covers the URL bar's long-click copy, the refresh button and the progress bar.
 */
package com.jalrorix.video.downloader.instadownloader.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The activity is expected to load this page on setup and on refresh; the two-factor URL below
     * is built by appending to it.
     */
    private static final String LOGIN_PAGE = "https://www.instagram.com/accounts/login/";

    @Test
    public void loginSavesTheWebViewCookiesAndCloses() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // Idling runs work posted during setup, so the privacy dialog is showing before its title
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.dialog_user_privacy_title_activity_login), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(LOGIN_PAGE, shadowOf(login.webView).getLastLoadedUrl());

        // The test opens the same preferences file by name, so it sees what the activity wrote
        // under the cookies key.
        SharedPreferences prefs = login.getSharedPreferences("instagram_downloader_settings", Context.MODE_PRIVATE);
        String key = login.getString(R.string.cookies);
        WebViewClient client = shadowOf(login.webView).getWebViewClient();
        // The cookie is seeded before any navigation callback so that the save has a session
        // cookie to find.
        CookieManager.getInstance().setCookie("https://www.instagram.com/", "sessionid=42; Domain=.instagram.com");
        // A URL still under the login page is an intermediate step: the address bar follows it,
        // but nothing is stored and the activity stays open.
        client.doUpdateVisitedHistory(login.webView, LOGIN_PAGE + "two_factor/", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LOGIN_PAGE + "two_factor/", login.urlText.getText().toString());
        assertNull(prefs.getString(key, null));
        assertFalse(login.isFinishing());

        // Reaching the site root counts as a finished login: "sessionid=42" is stored and the
        // activity finishes.
        client.doUpdateVisitedHistory(login.webView, "https://www.instagram.com/", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sessionid=42", prefs.getString(key, null));
        assertTrue(login.isFinishing());

        // Saved again when the screen stops.
        CookieManager.getInstance().setCookie("https://www.instagram.com/", "csrftoken=7; Domain=.instagram.com");
        // Pausing and stopping the controller triggers a second save, so the later csrftoken
        // cookie shows up in the stored string.
        controller.pause().stop();
        assertTrue(prefs.getString(key, "").contains("csrftoken=7"));
    }

    @Test
    public void urlBarCopiesRefreshReloadsAndProgressHidesAtFull() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowWebView web = shadowOf(login.webView);
        // This callback sets the URL bar text that the long click then copies.
        web.getWebViewClient().doUpdateVisitedHistory(login.webView, "https://www.instagram.com/accounts/emailsignup/", false);

        login.urlText.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.instagram.com/accounts/emailsignup/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Another page is loaded first to show that refresh returns to the login page instead of
        // reloading the current one.
        login.webView.loadUrl("https://www.instagram.com/accounts/emailsignup/");
        login.refreshButton.performClick();
        assertEquals(LOGIN_PAGE, web.getLastLoadedUrl());

        // At a progress of 40 the bar stays visible; only 100 hides it.
        web.getWebChromeClient().onProgressChanged(login.webView, 40);
        assertEquals(View.VISIBLE, login.progressBar.getVisibility());
        web.getWebChromeClient().onProgressChanged(login.webView, 100);
        assertEquals(View.GONE, login.progressBar.getVisibility());
    }
}
