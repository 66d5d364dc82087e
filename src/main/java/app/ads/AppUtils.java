/*
 * Gathers static helpers for a media downloader. Most settings live in one private
 * SharedPreferences file reached through getPreferences, so a flag written by one screen is read
 * by another through the same key. Other helpers cover the external download folder and its
 * subfolders, sharing and opening links through intents, clipboard, snackbar and keyboard actions,
 * a Retrofit client, and URL, size and text helpers. Some preference helpers check for a null
 * context and return a default; those without the check throw NullPointerException on null. The
 * only instance state is a progress dialog that showProgress creates and hideProgress dismisses
 * and clears.
 */
package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ads.model.Media;
import app.ads.model.Post;

import com.google.android.material.snackbar.Snackbar;
import com.jalrorix.video.downloader.instadownloader.downloader.MainActivity;
import com.jalrorix.video.downloader.instadownloader.downloader.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Computed once when the class loads, from the external storage root; getDownloadDirectory
     * creates the folder when it is needed.
     */
    public static final String downloadDirectory =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "InstagramDownloader";
    /**
     * Null whenever no dialog is held; showProgress sets it and hideProgress clears it.
     */
    public ProgressDialog progressDialog;

    /**
     * Asks the system media scanner to index this one path, with no completion listener, so the
     * call returns before scanning finishes.
     */
    public static void scanMediaFile(Context context, File file) {
        String[] filePath = {file.getPath()};
        String[] mimeType = {"image/*", "video/*"};
        MediaScannerConnection.scanFile(context, filePath, mimeType, null);
    }

    /**
     * There is no null check here, so a null context makes getPreferences return null and the edit
     * call throws.
     */
    public static void setAutoDownloadResume(Context context, boolean isAutoResume) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putBoolean("auto_dl_resume", isAutoResume).apply();
    }

    public static void setDownloading(Context context, boolean isDownloading) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // apply() updates the in-memory value at once and writes to disk in the background, so
            // a read right after this sees the new flag.
            preferences.edit().putBoolean("is_downloading", isDownloading).apply();
        }
    }

    public static void setInAppOnStop(Context context, boolean isInAppOnStop) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putBoolean("in_app_on_stop", isInAppOnStop).apply();
    }

    public static void saveLastUrl(Context context, String url) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            preferences.edit().putString("last_url", url).apply();
        }
    }

    public static void shareApp(Context context) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, " ");
        String sAux = context.getResources().getString(R.string.share_app);
        // The message is the share_app string followed directly by the store link for this package
        // and two newlines.
        sAux += "https://play.google.com/store/apps/details?id="
                + context.getPackageName() + "\n\n";
        i.putExtra(Intent.EXTRA_TEXT, sAux);
        // The chooser makes the user pick a target app on every share.
        context.startActivity(Intent.createChooser(i, "choose one"));
    }

    /**
     * Shares only the first media of the post. Its stored path becomes a content URI through the
     * FileProvider whose authority is the package name plus ".provider"; getUriForFile throws if
     * no such provider is configured for that path.
     */
    public static void shareMediaItem(Context context, Post post) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                context.getResources().getText(R.string.share_item) + "\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                new File(post.getMedias().get(0).getDirectory()));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The MIME type follows the media kind, so only apps that accept that kind are offered.
        if (post.getMedias().get(0).isVideo()) {
            shareIntent.setType("video/*");
        } else {
            shareIntent.setType("image/*");
        }
        context.startActivity(shareIntent);
    }

    public static boolean isAutoDownloadResume(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Defaults to true when the key has never been written.
        return preferences.getBoolean("auto_dl_resume", true);
    }

    public static boolean shouldShowDownloadAd(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Takes the stored counter plus one; with a modulus of 1, every count divides evenly, for
        // example stored 0 gives 1 % 1 = 0, so each call stores 0 and returns true.
        int count = preferences.getInt("download_ad_count", 0) + 1;

        if ((count % 1) == 0) {
            preferences.edit().putInt("download_ad_count", 0).apply();
            return true;
        } else {
            preferences.edit().putInt("download_ad_count", count).apply();
            return false;
        }
    }

    public static void showSnackbar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        // Anchoring the snackbar to the view it is made on places it above that view.
        snackbar.setAnchorView(view);
        snackbar.show();
    }

    public static void showSnackbarWithDuration(View view, String message, int duration) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        snackbar.setAnchorView(view);
        snackbar.show();
    }

    /**
     * Builds a new Retrofit instance on each call, using Gson for bodies. The base URL ends in
     * '/', which Retrofit requires, and ApiService paths resolve against it.
     */
    public static ApiService createApiService() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://instagram.com/");
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build().create(ApiService.class);
    }

    /**
     * Removes all WebView cookies and flushes so the removal is saved to storage. It then stores
     * null under the cookies key, which removes that key, so getCookies returns null afterwards.
     */
    public static void clearCookies(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putString(context.getResources().getString(R.string.cookies), null).apply();
    }

    /**
     * Returns true only when it closed an open start-side drawer, so a back handler can consume
     * the press; false means nothing was open.
     */
    public static boolean closeDrawer(DrawerLayout drawer) {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return true;
        } else {
            return false;
        }
    }

    public static void hideKeyboard(Activity activity) {
        // The window token comes from the focused view, so the method does nothing when no view
        // has focus.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the app name; this method differs from copyToClipboardSilently only by
        // the toast.
        ClipData clip = ClipData.newPlainText(context.getResources().getString(R.string.app_name), text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    public static void copyToClipboardSilently(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(context.getResources().getString(R.string.app_name), text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Returns the absolute path of folderName under the download directory, creating missing
     * folders, or null if mkdirs fails. If the download directory itself can't be made, its path
     * is null and the File constructor takes folderName as a path on its own.
     */
    public static String getSubDirectory(String folderName) {
        File subDirectory = new File(getDownloadDirectory(), folderName);
        if (!subDirectory.exists()) {
            if (!subDirectory.mkdirs()) {
                return null;
            }
        }
        return subDirectory.getAbsolutePath();
    }

    /**
     * Opens a connection only to read the declared size. It returns -1 when the URL is malformed,
     * the connection fails, the size is unknown or the header can't be parsed.
     */
    public static long getContentLength(String fileUrl) {
        long length = -1;
        try {
            URL url = new URL(fileUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();
            // getContentLengthLong exists from API 24. Older versions parse the header; a missing
            // header means parseLong(null), a NumberFormatException caught below, so length stays
            // -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                length = urlConnection.getContentLengthLong();
            } else {
                length = Long.parseLong(urlConnection.getHeaderField("content-length"));
            }
            // Only the headers were needed; the connection is let go at once.
            if (urlConnection instanceof HttpURLConnection) ((HttpURLConnection) urlConnection).disconnect();
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return length;
    }

    public static String getCookies(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // The key comes from the cookies string resource, the same key clearCookies clears.
            return preferences.getString(context.getResources().getString(R.string.cookies), null);
        }
        return null;
    }

    public static String getDeepLinkUrl(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Reads the link and then clears it, so a second call returns null until a new link is
        // stored.
        String url = preferences.getString("deep_link_url", null);
        preferences.edit().putString("deep_link_url", null).apply();
        return url;
    }

    /**
     * Creates the folder on first use and returns null if it can't be created.
     */
    public static String getDownloadDirectory() {
        File file = new File(downloadDirectory);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    public static String formatFileSize(long size) {
        // Zero and negative sizes return "0" with no unit.
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The integer part of log base 1024 picks the unit. For example, 1536 gives
        // log10(1536)/log10(1024) ≈ 1.06, so 1; then 1536/1024 = 1.5, which formats as "1.5 KB".
        // Sizes must stay below 1024^5 bytes for the index to stay within the five units.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " +
                units[digitGroups];
    }

    public static String getTimestamp() {
        Date date = Calendar.getInstance().getTime();
        // hh is the 12-hour clock and the pattern has no AM/PM marker, so a morning time and the
        // same evening time format alike; the month name follows the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy-hhmmss", Locale.getDefault());
        return dateFormat.format(date);
    }

    public static String extractHashtags(String url) {
        // A tag counts only at the start of the text or after whitespace or punctuation other than
        // '/', so a '#' right after a slash in a URL is skipped. Group 1 keeps the tag without the
        // leading separator.
        String Regex = "(?:^|\\s|[\\p{Punct}&&[^/]])(#[\\p{L}0-9-_]+)";
        Pattern compiled = Pattern.compile(Regex);
        Matcher matcher = compiled.matcher(url);
        StringBuilder stringBuilder = new StringBuilder();
        while (matcher.find()) {
            // Tags are joined with no separator; for example, "hi #a,#b" gives "#a#b", and text
            // with no tags gives an empty string.
            stringBuilder.append(matcher.group(1));
        }
        return stringBuilder.toString();
    }

    public static String getLastUrl(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            return preferences.getString("last_url", null);
        }
        return null;
    }

    /**
     * Every preference helper reads this one private file. A null context gives null, which the
     * null-checking helpers turn into their default.
     */
    public static SharedPreferences getPreferences(Context context) {
        if (context != null) {
            return context.getSharedPreferences("instagram_downloader_settings", Context.MODE_PRIVATE);
        }
        return null;
    }

    public static boolean isDownloading(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Returns false both when the flag is unset and when the context is null.
        if (preferences != null) {
            return preferences.getBoolean("is_downloading", false);
        }
        return false;
    }

    public static boolean isInAppOnStop(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean("in_app_on_stop", false);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        // True only when there is an active network and it reports connected; a missing
        // ConnectivityManager counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isNightMode(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // The key comes from the pref_night string resource, and the value defaults to false.
            return preferences.getBoolean(context.getResources().getString(R.string.pref_night), false);
        }
        return false;
    }

    public static boolean isValidUrl(String url) {
        Pattern p = Patterns.WEB_URL;
        Matcher m = p.matcher(url);
        // matches() needs the whole string to be a web URL per Patterns.WEB_URL, so any
        // surrounding text gives false; a null url throws.
        return m.matches();
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            context.startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getClipboardText(Context context) {
        String text = null;
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData.Item actualItem = null;
            // Only the first item of the primary clip is read.
            if (clipboard != null && clipboard.getPrimaryClip() != null) {
                actualItem = clipboard.getPrimaryClip().getItemAt(0);
            }
            if (actualItem != null) {
                // getText() can be null for a non-text clip; toString then throws inside the try,
                // and the catch returns text, which is still null.
                text = actualItem.getText().toString();
            }
        } catch (Exception e) {
            return text;
        }
        return text;
    }

    public static void shareToInstagram(Context context, Post post) {
        File shareFile = new File(post.getMedias().get(0).getDirectory());
        Intent feedIntent = new Intent(Intent.ACTION_SEND);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", shareFile);
        // setFlags replaces all flags, so the read-URI grant is the only one set; it lets the
        // target app open the file.
        feedIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        feedIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Targeting the package directly makes startActivity throw ActivityNotFoundException when
        // that app is not installed.
        feedIntent.setPackage("com.instagram.android");
        if (post.getMedias().get(0).isVideo()) {
            feedIntent.setType("video/*");
        } else {
            feedIntent.setType("image/*");
        }
        try {
            context.startActivity(feedIntent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showSnackbarWithDuration(MainActivity.rootView, "Instagram is not installed in your phone!", Snackbar.LENGTH_LONG);
        } catch (Exception e) {
            AppUtils.showSnackbarWithDuration(MainActivity.rootView, "Unknown error", Snackbar.LENGTH_LONG);
        }
    }

    public static void rateApp(Context context) {
        // There is no try here, so if nothing can view the link, startActivity throws to the
        // caller.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(goToMarket);
    }

    public void showProgress(Context mContext, String message) {
        // Does nothing if a dialog is already held, so a second call keeps the first message. The
        // dialog can't be cancelled by the user and stays until hideProgress.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The field is cleared even if the dialog was already hidden, so the next showProgress
            // builds a new dialog.
            progressDialog = null;
        }
    }
}
