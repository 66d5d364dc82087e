/*
 * Main screen: a navigation drawer, two tabs (download and history) and an ad banner. onCreate
 * builds the toolbar, drawer and tabs, bumps launch counters that decide the tutorial dialog and
 * review prompt, starts an in-app update check and creates the interstitial manager; the banner
 * appears only after that manager reports its ads are initialized. A shared in-app-on-stop flag
 * links navigation to onStop: screens opened from here set it, onResume clears it, and onStop
 * marks downloads for auto-resume only when the flag is unset. Settings returns result 1 under
 * request code 1234 to make this screen apply night mode.
 */
package com.jalrorix.video.downloader.instadownloader.downloader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.AppUtils;
import app.ads.RemoteConfig;
import app.ui.adapter.MediaTabsAdapter;
import app.ads.interstitial.InterstitialAdManager;
import app.ads.interstitial.db.AdListener;
import com.jalrorix.video.downloader.instadownloader.downloader.adManager.db.AppDatabase;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    public MaterialToolbar toolbar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ViewPager2 viewPager;
    /**
     * Static so drawer handlers and back handling can reach the tabs; it holds the tab layout of
     * the most recently created instance and doubles as the snackbar anchor.
     */
    public static TabLayout tabLayout;
    public MediaTabsAdapter pagerAdapter;
    public FrameLayout adViewContainer;
    /**
     * Created in onCreate from remote config values; it decides whether interstitials run or ads
     * are blocked.
     */
    public InterstitialAdManager adManager;
    public AdView adView;
    /**
     * Null until checkForUpdates runs in onCreate; checkPendingUpdate tests for that.
     */
    public AppUpdateManager updateManager;
    public String adTag = "AdManager";
    public AdListener adListener;
    /**
     * Set in onCreate to the main pager view; static, so it refers to the latest created instance.
     */
    public static View rootView;

    /**
     * Click handler of the tutorial dialog button; it starts the tutorial screen first, then
     * closes the dialog.
     */
    private void openTutorialFromDialog(Dialog dialog, View view)
    {
        startActivity(new Intent(this, TutorialActivity.class));
        dialog.dismiss();
    }

    /**
     * Runs on each resume through checkPendingUpdate, so an immediate update the user left mid-way
     * is shown again with the same request code 200 used when it first started.
     */
    private void resumeInterruptedUpdate(AppUpdateInfo result)
    {
        // Continue an update flow that is already in progress
        if (result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                updateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, this, 200);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    private void startUpdateIfAvailable(AppUpdateInfo result)
    {
        // Both checks must pass: an update exists and the immediate type is allowed. Event 4 is
        // reported only when starting the flow did not throw.
        if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                updateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, this, 200);
                reportUserBehavior(4);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Completion callback of requestReviewFlow. getResult is reached only when t.isSuccessful() is true.
     */
    private void launchReviewFlow(ReviewManager manager, Task<ReviewInfo> t)
    {
        if (t.isSuccessful()) {
            manager.launchReviewFlow(this, t.getResult()).addOnCompleteListener(task -> {
                // onComplete
            });
        }
    }

    /**
     * Only positions 0 and 1 get a title; any other page index would keep an empty tab text.
     */
    private void configureTab(TabLayout.Tab tab, int position)
    {
        switch (position) {
            case 0:
                tab.setText(getResources().getString(R.string.tab_layout_download));
                break;
            case 1:
                tab.setText(getResources().getString(R.string.tab_layout_history));
                break;
        }
    }

    /**
     * Positive button of the download-in-progress dialog in onBackPressed; it finishes the
     * activity even while a download runs.
     */
    private void exitApp(DialogInterface dialog, int which)
    {
        finish();
    }

    /**
     * Removes every WebView cookie, and flush writes that removal to storage, so LoginActivity
     * starts without the previous session.
     */
    private void logOutAndOpenLogin(DialogInterface dialog, int which)
    {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();

        dialog.dismiss();

        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Cleared only by the login item. For every other item a second drawer close is posted 200
        // ms after the immediate one.
        boolean shouldDelayAndClose = true;

        switch (item.getItemId()) {
            case R.id.nav_tutorial:
                // Marks the coming stop as in-app, so onStop does not flag downloads for
                // auto-resume while the tutorial is open.
                AppUtils.setInAppOnStop(this, true);

                startActivity(new Intent(this, TutorialActivity.class));
                reportUserBehavior(0);

                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_rate:
                reportUserBehavior(3);

                AppUtils.rateApp(this);

                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_history:
                // Index 1 is the history tab, as titled in configureTab.
                Objects.requireNonNull(tabLayout.getTabAt(1)).select();

                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_share_app:
                AppUtils.shareApp(this);

                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            // ACTION_SENDTO with a mailto URI offers only apps that handle email; when none exists
            // the snackbar asks the user to install one instead of crashing.
            case R.id.nav_feedback:
                /* Create the Intent */
                final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

                /* Fill it with Data */
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@app.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");

                drawerLayout.closeDrawer(GravityCompat.START);

                /* Send it off to the Activity-Chooser */
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));
                } catch (ActivityNotFoundException ex) {
                    AppUtils.showSnackbarWithDuration(tabLayout, getResources().getString(R.string.install_mail), Snackbar.LENGTH_LONG);
                }

                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_setting:
                AppUtils.setInAppOnStop(this, true);

                // Request code 1234 is matched in onActivityResult together with the result 1 that
                // SettingsActivity returns after a night-mode change.
                startActivityForResult(new Intent(this, SettingsActivity.class), 1234);

                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_login:
                shouldDelayAndClose = false;

                // A null value under the key named by R.string.cookies means no stored session, so
                // login opens directly; otherwise the user must confirm logging out first.
                if (AppUtils.getPreferences(this).getString(getResources().getString(R.string.cookies), null) == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.title_login_dialog_confirm)).setMessage(getResources().getString(R.string.message_login_dialog_confirm))
                            .setIcon(R.drawable.ic_baseline_login_24).setPositiveButton(getResources().getString(R.string.positive_button_login_dialog_confirm), this::logOutAndOpenLogin)
                            .setNegativeButton(getResources().getString(R.string.negative_button_login_dialog_confirm), (dialog, which) -> dialog.dismiss()).show();
                }

                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_disclaimer:
                new AlertDialog.Builder(this).setTitle(R.string.disclaimer_dialog_title).setMessage(R.string.disclaimer_dialog_message)
                        .setPositiveButton(getResources().getString(R.string.ok), (dialog, i) -> dialog.dismiss()).setIcon(R.drawable.ic_baseline_disclaimer_24).show();

                drawerLayout.closeDrawer(GravityCompat.START);
                break;
        }

        if (shouldDelayAndClose) {
            new Handler(getMainLooper()).postDelayed(this::closeDrawer, 200);
        }

        // Returning false tells NavigationView not to show the tapped item as selected.
        return false;
    }

    private void closeDrawer()
    {
        // Target of the 200 ms delayed close posted in onNavigationItemSelected.
        AppUtils.closeDrawer(drawerLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Reported before the item is looked at, so any toolbar menu tap counts as event 2.
        reportUserBehavior(2);

        int id = item.getItemId();

        // The item's id is compared with itself, so every menu item takes this branch.
        if (id == item.getItemId()) {
            PackageManager packageManager = getPackageManager();
            Intent intent;

            try {
                // getLaunchIntentForPackage returns null when the app is not installed or has no
                // launcher entry; that case is thrown as NameNotFoundException so both cases share
                // the toast below.
                intent = packageManager.getLaunchIntentForPackage("com.instagram.android");
                if (intent == null) {
                    throw new PackageManager.NameNotFoundException();
                }

                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(this, getResources().getString(R.string.installApp), Toast.LENGTH_SHORT).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 1 arrives from SettingsActivity.finishWithResult after the night switch is
        // tapped. The in-app flag is set before setDefaultNightMode, because changing the mode
        // recreates the activity and that stop must not count as leaving the app.
        if (requestCode == 1234 && resultCode == 1) {
            AppUtils.setInAppOnStop(this, true);
            AppCompatDelegate.setDefaultNightMode(AppUtils.isNightMode(this) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Checked in order: drawerLayout.isDrawerOpen, the history tab being selected, then a running
        // download. The default back handling runs only when none applies.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (tabLayout.getSelectedTabPosition() == 1) {
            Objects.requireNonNull(tabLayout.getTabAt(0)).select();
        } else if (AppUtils.isDownloading(this)) {
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.download_in_progress_exit_dialog_title_activity_main)).setIcon(R.drawable.ic_baseline_exit_to_app_24)
                    .setMessage(getResources().getString(R.string.download_in_progress_exit_dialog_message_activity_main))
                    .setPositiveButton(getResources().getString(R.string.download_in_progress_exit_dialog_positive_button_activity_main), this::exitApp)
                    .setNegativeButton(getResources().getString(R.string.download_in_progress_exit_dialog_negative_button_activity_main), (dialog, i) -> dialog.dismiss()).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Stored statically before anything else so later code can reach the pager view.
        rootView = findViewById(R.id.viewpager_main);
        adViewContainer = findViewById(R.id.ad_view_container);

        setTitle("");

        // Startup resets: downloads are marked for auto-resume and the downloading flag that
        // onBackPressed checks is cleared.
        AppUtils.setAutoDownloadResume(this, true);
        AppUtils.setDownloading(this, false);
        // Only a VIEW intent that launches this activity is recorded; its data string is saved
        // under "deep_link_url" for later reading.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) AppUtils.getPreferences(this).edit().putString("deep_link_url", getIntent().getDataString()).apply();

        toolbar = findViewById(R.id.toolbar_main);

        setSupportActionBar(toolbar);
        setupDrawer(toolbar);
        setupTabs();
        // Both counters grow on every onCreate, recreations included: the tutorial dialog shows at
        // counts 1 and 2, the review request from count 5 on.
        showTutorialOnFirstOpens();
        countFirstLaunches();
        checkForUpdates();

        // Warn when no network is available
        if (!AppUtils.isNetworkAvailable(this)) {
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.network_not_available_dialog_title_activity_main)).setIcon(R.drawable.ic_baseline_signal_wifi_off_24)
                    .setMessage(getResources().getString(R.string.network_not_available_dialog_message_activity_main))
                    .setPositiveButton(getResources().getString(R.string.network_not_available_dialog_positive_button_activity_main), (dialog, i) -> dialog.dismiss()).show();
        }

        // Argument order must match the manager's constructor; each limit comes from remote config
        // at creation time.
        adManager = new InterstitialAdManager(
                this,
                adListener,
                RemoteConfig.getInstance().getAdLoadingCount(),
                RemoteConfig.getInstance().getLevelOneNumber(),
                RemoteConfig.getInstance().getLevelOnePeriod(),
                RemoteConfig.getInstance().getLevelTwoNumber(),
                RemoteConfig.getInstance().getLevelTwoPeriod(),
                RemoteConfig.getInstance().getBlockThrough(),
                RemoteConfig.getInstance().getPermanentBlock(),
                RemoteConfig.getInstance().getAppodealAppId());

        // Queued behind the manager's read of the stored block state, then run on the UI thread.
        AppDatabase.IO_EXECUTOR.execute(() -> runOnUiThread(() -> adManager.showInterstitial(new AdListener() {
            @Override
            public void onBannerShown() {

            }

            @Override
            public void onBannerClicked() {

            }

            @Override
            public void onAdsBlocked() {
                adViewContainer.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.all_check_box));
                try {
                    adViewContainer.setVisibility(View.GONE);
                } catch (Exception ex){

                }
            }

            @Override
            public void onInterstitialClicked() {

            }

            @Override
            public void onInterstitialExpired() {

            }

            @Override
            public void onBannerLoaded() {

            }

            @Override
            public void onBannerFailedToLoad() {
                try {
                   adViewContainer.setVisibility(View.GONE);
                } catch (Exception ex)
                {

                }
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdsInitialized() {
               showBannerAd();
               initAppOpenAd();
            }

            @Override
            public void onBannerExpired() {

            }

            @Override
            public void onRewardedLoaded() {

            }

            @Override
            public void onRewardedFailedToLoad() {

            }

            @Override
            public void onRewardedShown() {

            }

            @Override
            public void onRewardedClosed() {

            }

            @Override
            public void onRewardedFinished() {

            }

            @Override
            public void onInterstitialLoaded() {

            }

            @Override
            public void onInterstitialFailedToLoad() {

            }

            @Override
            public void onInterstitialShown() {
            }

            @Override
            public void onInterstitialClosed() {

            }
        })));

    }

    /**
     * Adds a new AdView to the container on each call; its unit id is read from the remote config
     * key BANNER_UNIT_ID.
     */
    public final void showBannerAd()
    {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(RemoteConfig.getInstance().getConfigValue("BANNER_UNIT_ID"));
        adViewContainer.addView(adView);

        loadBanner();
    }

    /**
     * Needs adView from showBannerAd; the size must be set before loadAd.
     */
    public final void loadBanner()
    {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * The app-open manager lives in a static field on App, so it is created once per process
     * however many times this screen initializes ads.
     */
    public final void initAppOpenAd() {
        if (App.appOpenManager == null) {
            App.appOpenManager = new AppOpenManager(getApplication());
        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner, e.g. 1080 px at density
     * 2.625 gives 411.43, cast to 411 dp.
     */
    public final AdSize getAdSize()
    {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        // Return the adaptive banner size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The count is stored before checking: the first open reads 0 and stores 1, the second stores
     * 2, and both show the dialog; from the third open on no dialog appears.
     */
    public final void showTutorialOnFirstOpens()
    {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("firstOpenForTutorial", MODE_PRIVATE);
        int i = preferences.getInt("firstOpenForTutorial", 0) + 1;
        preferences.edit().putInt("firstOpenForTutorial", i).apply();

        if ((i == 1) || (i == 2)) {
            showTutorialDialog();
        }
    }

    /**
     * Unlike the tutorial counter this one has no upper bound, so from the fifth onCreate every
     * later one requests the review flow.
     */
    public final void countFirstLaunches()
    {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("firstTime", MODE_PRIVATE);
        int i = preferences.getInt("firstTime", 0) + 1;
        preferences.edit().putInt("firstTime", i).apply();

        if (i >= 5) {
            requestReviewFlow();
        }
    }

    /**
     * Registering the toggle as drawer listener and calling syncState keeps its icon state in step
     * with the drawer; the custom navigation icon then replaces the toggle's own icon.
     */
    public final void setupDrawer(Toolbar toolbar)
    {
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        toolbar.setNavigationIcon(R.drawable.ic_drawer);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * attach creates the tabs from the adapter, so the getTabAt calls below must follow it and
     * rely on the adapter having at least two pages.
     */
    public final void setupTabs()
    {
        tabLayout = findViewById(R.id.tab_layout_main);
        viewPager = findViewById(R.id.viewpager_main);
        pagerAdapter = new MediaTabsAdapter(getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(pagerAdapter);

        // Linking Tab Layout and Pager Adapter
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            configureTab(tab, position);
        }).attach();

        Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_download);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_history);

        viewPager.setCurrentItem(0);
        // Swiping is off; pages change only via tab taps, the drawer's history item or the back
        // button.
        viewPager.setUserInputEnabled(false);
    }

    /**
     * An immediate update starts only if one is found when the screen is created; later resumes
     * only continue an update already running.
     */
    public final void checkForUpdates()
    {
        updateManager = AppUpdateManagerFactory.create(this);
        updateManager.getAppUpdateInfo().addOnSuccessListener(this::startUpdateIfAvailable);
    }

    public final void checkPendingUpdate()
    {
        // Guards the case where onCreate has not yet created the update manager.
        if (updateManager != null) {
            updateManager.getAppUpdateInfo().addOnSuccessListener(this::resumeInterruptedUpdate);
        }
    }

    public final void showTutorialDialog()
    {
        final Dialog tutorialDialog = new Dialog(this, R.style.Dialog);

        tutorialDialog.setCancelable(true);
        // The title feature must be requested before setContentView, otherwise Android throws.
        tutorialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tutorialDialog.setContentView(R.layout.tutorial_dialog);
        // Set after the content so the dialog spans the full screen width and wraps its height.
        tutorialDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        AppCompatImageView tutorialIcon = tutorialDialog.findViewById(R.id.tutorial_icon_img);

        Glide.with(this).load(R.drawable.tutorial).into(tutorialIcon);

        Button button = tutorialDialog.findViewById(R.id.go_tutorial);

        button.setOnClickListener(v -> openTutorialFromDialog(tutorialDialog, v));

        tutorialDialog.show();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Cleared on every resume, so the next stop counts as leaving the app unless a screen
        // opened from here sets it again.
        AppUtils.setInAppOnStop(this, false);

        checkPendingUpdate();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Only a stop caused by leaving the app, not by an in-app screen or a night-mode
        // recreation, marks downloads for auto-resume.
        if (!AppUtils.isInAppOnStop(this)) {
            AppUtils.setAutoDownloadResume(this, true);
        }
    }

    /**
     * The review is requested asynchronously; launchReviewFlow runs on completion and shows the
     * prompt only when the request succeeded.
     */
    public final void requestReviewFlow()
    {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            // onComplete
            launchReviewFlow(manager, task);
        });
    }

    // 0: tutorial, 1: night mode, 2: Instagram button, 3: review button, 4: update shown
    public final void reportUserBehavior(int event)
    {
        // A code outside 0 to 4 adds nothing, so an event with an empty parameter map is still
        // reported.
        Map<String, Object> params = new HashMap<>();
        switch (event) {
            case 0:
                params.put("Tutorial", "Tutorial Visit");
                break;
            case 1:
                params.put("NightMode", "On");
                break;
            case 2:
                params.put("Instagram Button", "Touched");
                break;
            case 3:
                params.put("Review Button", "Touched");
                break;
            case 4:
                params.put("Update", "Showed");
                break;
        }
        YandexMetrica.reportEvent("UserBehavior", params);
    }
}
