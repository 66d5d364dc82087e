package com.jalrorix.video.downloader.instadownloader.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;


import app.ads.AppUtils;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app the way its host does, under Robolectric, and prints what its screen shows: App,
 * the manifest's providers, then the manifest's launcher activity. With -Dlink=URL it then pastes
 * the link and taps Download as a user would (first logging in through LoginActivity with the
 * cookie of -Dcookie when none is stored), taps Download in the selection dialog when it opens,
 * and prints the screen and the files in the download folder. The app's log goes to the output. The README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // As a user who allowed storage before.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        View screen = Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().get().getWindow().getDecorView();
        idle(1000);
        print("Main screen", screen);
        printDialog(null);

        String link = System.getProperty("link");
        if (link == null) return;
        if (AppUtils.getCookies(app) == null) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // What the web view does when the user logs in on the page.
            CookieManager.getInstance().setCookie("https://instagram.com/", System.getProperty("cookie", "sessionid=standin"));
            shadowOf(login.webView).getWebViewClient().doUpdateVisitedHistory(login.webView, "https://www.instagram.com/", false);
            idle(1000);
            System.out.println("Logged in: " + login.isFinishing());
        }
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
        screen.findViewById(R.id.fab_paste_fragment_download).performClick();
        screen.findViewById(R.id.btn_download_fragment_download).performClick();

        boolean started = false;
        Dialog tapped = null;
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("wait", 60);
        while (System.currentTimeMillis() < end && !(started && !AppUtils.isDownloading(app))) {
            idle(100);
            Thread.sleep(50);
            // A fast download can start and end within one idle; the saved last URL still shows it began.
            started |= AppUtils.isDownloading(app) || AppUtils.getLastUrl(app) != null;
            Dialog dialog = ShadowDialog.getLatestDialog();
            View select = dialog == null ? null : dialog.findViewById(R.id.btn_download_dialog_select_collection_download);
            if (select != null && dialog.isShowing() && dialog != tapped) {
                idle(2000);
                print("Selection dialog", dialog.getWindow().getDecorView());
                select.performClick();
                tapped = dialog;
            }
        }
        idle(500);
        print("Main screen", screen);
        printDialog(tapped);
        System.out.println("Files:");
        list(new File(AppUtils.getDownloadDirectory()));
    }

    static void printDialog(Dialog seen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != seen) print("Dialog", dialog.getWindow().getDecorView());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void print(String title, View root) {
        System.out.println("== " + title);
        print(root, "");
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() != View.NO_ID && (view.getId() & 0xff000000) != 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = "";
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            text = textView.getText().length() > 0 ? "\"" + textView.getText() + "\"" : textView.getHint() == null ? "" : "hint \"" + textView.getHint() + "\"";
        } else if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); i++) text += "[" + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? "*" : "") + "] ";
        }
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + " " + text);
        }
        if (view instanceof ViewGroup && !(view instanceof TabLayout) && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    static void list(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) list(file);
            else System.out.println("  " + file.getPath().substring(AppUtils.getDownloadDirectory().length() + 1) + " " + file.length() + " bytes");
        }
    }
}
