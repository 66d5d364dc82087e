package com.jalrorix.video.downloader.instadownloader.downloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.gson.Gson;
import com.jalrorix.video.downloader.instadownloader.downloader.adManager.db.AppDatabase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import app.ads.AppUtils;
import app.ads.model.Post;
import app.data.db.PostStore;
import app.download.ui.DownloadFragment;
import standin.InstagramStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Instagram stand-in on port 443 over a temporary data folder, and the app opened by a logged-in user. */
final class StandInSite {
    static final String SITE = "https://www.instagram.com/";
    final InstagramStandIn server;
    final Path data;

    StandInSite() throws Exception {
        // Each instance gets its own folder, so files put by one test are not seen by another.
        data = Files.createTempDirectory("standin");
        // Uses the key and certificate in target/standin.p12; a second instance started before
        // stop cannot bind port 443 and throws.
        server = InstagramStandIn.start(data, 443, Paths.get("target/standin.p12"), "standin".toCharArray());
    }

    /** Writes a data file; in JSON ' stands for ". */
    StandInSite put(String path, String text) throws Exception {
        // Every ' is replaced, so a JSON text cannot carry a literal apostrophe. For example,
        // {'id':'1'} is written as {"id":"1"}; other extensions keep the text as it is, encoded in
        // the platform default charset.
        return put(path, (path.endsWith(".json") ? text.replace('\'', '"') : text).getBytes());
    }

    StandInSite put(String path, byte[] bytes) throws Exception {
        // Creates the intermediate folders of nested paths such as media/a/b.mp4; Files.write then
        // replaces any earlier content of that file.
        Files.createDirectories(data.resolve(path).getParent());
        Files.write(data.resolve(path), bytes);
        return this;
    }

    /** Stops the server, without waiting on a response the app left unread (its size probe reads only the headers). */
    void stop() throws InterruptedException {
        // join(3000) returns after at most 3 s even if stop is still running, and as a daemon
        // thread it does not keep the JVM alive.
        Thread stop = new Thread(server::stop);
        stop.setDaemon(true);
        stop.start();
        stop.join(3000);
    }

    /** MainActivity's Download tab, with cookies stored, storage allowed and the ad block state read. */
    static DownloadFragment openDownloadTab(Intent intent) throws Exception {
        // Resets the static PostStore instance and empties the download folder, so nothing from an
        // earlier test carries over.
        PostStore.instance = null;
        // Files.walk throws if the download folder does not exist, and it includes the folder
        // itself, so the folder is deleted too.
        try (Stream<Path> old = Files.walk(Paths.get(AppUtils.getDownloadDirectory()))) {
            // Reverse order visits children before their folder, so each folder is already empty
            // when its delete runs.
            old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppUtils.getPreferences(app).edit().putString(app.getString(R.string.cookies), "sessionid=1").apply();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.jalrorix.video.downloader.instadownloader.downloader.lifecycle-process");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits until an empty task has run on IO_EXECUTOR behind the work the activity queued
        // there, then lets 200 ms of main-looper time pass so any results posted back get handled.
        AppDatabase.IO_EXECUTOR.submit(() -> { }).get();
        idle(Duration.ofMillis(200));
        // A fragment of another type under tag f0 throws ClassCastException; no fragment gives
        // null.
        return (DownloadFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
    }

    static void pasteAndDownload(DownloadFragment fragment, String link) {
        ((ClipboardManager) fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", link));
        // Paste runs first so the link is in place before download is clicked; performClick runs
        // each listener at once on the test thread.
        fragment.pasteButton.performClick();
        fragment.downloadButton.performClick();
    }

    static void idle(Duration duration) {
        // Runs the tasks on the paused main looper that fall due within the duration; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 90 s of real time; each round runs 100 ms of looper time, then sleeps 20
        // ms so the download and server threads can make progress.
        long end = System.currentTimeMillis() + 90_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checking once more lets a condition that turned true on the last round still pass;
        // otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    static File[] files(String folder) {
        File[] files = new File(AppUtils.getDownloadDirectory(), folder).listFiles();
        // listFiles gives null for a missing folder, so callers get an empty array instead.
        return files == null ? new File[0] : files;
    }

    /** A downloaded file's text, by name or (null) the folder's only one. */
    static String read(String folder, String name) throws Exception {
        // With name null, an empty folder throws ArrayIndexOutOfBoundsException, and listFiles has
        // no set order, so the folder should hold exactly one file.
        return new String(Files.readAllBytes(name == null ? files(folder)[0].toPath() : Paths.get(AppUtils.getDownloadDirectory(), folder, name)));
    }

    static Post[] history() {
        // With no store there is no history; each stored row's data is parsed from JSON back into
        // a Post.
        return PostStore.getInstance() == null ? new Post[0] : PostStore.getInstance().getAllPosts().stream()
                .map(row -> new Gson().fromJson(row.getData(), Post.class)).toArray(Post[]::new);
    }

    static String snackbar(DownloadFragment fragment) {
        TextView text = fragment.requireActivity().findViewById(com.google.android.material.R.id.snackbar_text);
        // null means no snackbar text view is attached to the activity's views.
        return text == null ? null : text.getText().toString();
    }
}
