/*
 * Robolectric tests that drive MainActivity's History tab, its row popup menu and PreviewActivity
 * against posts written straight into PostStore. setUp clears the PostStore singleton and points
 * external storage at the download folder's parent. store() then writes placeholder files and a
 * Gson-serialised PostRecord for each post. Work runs both on the main looper and on the
 * fragment's loader thread, so helpers advance the looper with idle, join the loader and poll with
 * waitFor before asserting. Views are found by id, by visible text through find, or through
 * Robolectric's records of started intents, popups and dialogs. Row actions go through menu(),
 * which opens the popup and clicks an item by id.
 */
package com.jalrorix.video.downloader.instadownloader.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.AppUtils;
import app.ads.model.Media;
import app.ads.model.Post;
import app.ads.model.User;
import app.data.db.PostRecord;
import app.data.db.PostStore;
import app.download.ui.DownloadFragment;
import app.download.ui.HistoryFragment;
import app.download.ui.ImagePreviewFragment;
import app.download.ui.VideoPreviewFragment;
import app.ui.adapter.HistoryAdapter;

/** History tab, its row menu and PreviewActivity, on posts stored as a finished download stores them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryPreviewTest {
    /**
     * Robolectric's application, used as the context for PostStore, intents, strings and shadow
     * lookups.
     */
    private Application app;
    /**
     * Set by openHistory; tests read the activity through it and pause and resume it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cleared so that no PostStore object from an earlier test carries over into this one.
        PostStore.instance = null;
        // AppUtils fixes the download folder once per class loader; the FileProvider follows the storage root.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppUtils.downloadDirectory).getParentFile().toPath());
    }

    /** Stores a post the way DownloadFragment.finishDownload does, its files under the download folder. */
    private Post store(String code, String caption, int medias) throws Exception {
        // The owner picture goes under Profiles, the thumbnail under PostsThumbnails and media i
        // under Pictures as code plus index. For code A that gives A0.png, A1.png, which the share
        // test relies on.
        String dir = AppUtils.getDownloadDirectory();
        User owner = new User();
        owner.setUsername("user_" + code);
        owner.setFullName("Name " + code);
        owner.setDirectory(file(dir + "/Profiles", owner.getUsername() + ".png"));
        Post post = new Post();
        post.setShortCode(code);
        post.setCaption(caption);
        post.setOwner(owner);
        post.setLink("https://www.instagram.com/p/" + code + "/");
        post.setDirectory(file(dir + "/PostsThumbnails", code + ".png"));
        List<Media> list = new ArrayList<>();
        for (int i = 0; i < medias; i++) {
            Media m = new Media();
            m.setType(10);
            m.setDirectory(file(dir + "/Pictures", code + i + ".png"));
            list.add(m);
        }
        post.setMedias(list);
        PostRecord record = new PostRecord();
        // The record holds the post serialised by Gson, the same form the tests later parse back
        // with fromJson.
        record.setData(new Gson().toJson(post));
        PostStore.init(app);
        // init is called on every store; the assertion stops the test at once if the insert
        // reports failure.
        assertTrue(PostStore.getInstance().addPost(record));
        return post;
    }

    /**
     * Creates the folder when needed and writes a four-byte stub, so the path exists on disk; the
     * absolute path is what the post stores.
     */
    private static String file(String folder, String name) throws Exception {
        new File(folder).mkdirs();
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        return f.getAbsolutePath();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 50 times, sleeping 100 ms and idling 10 ms each round, giving background
        // threads about five seconds. On timeout it returns silently and leaves the failure to the
        // caller's assertion.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle(10);
        }
    }

    /** True once Glide has put the saved file, not its error picture, into the view. */
    private static boolean loaded(ImageView view) throws Exception {
        waitFor(() -> view.getDrawable() != null);
        // A null drawable after the wait also counts as not loaded; the error icon is recognised
        // by the resource it was created from.
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.ic_baseline_error_outline_24;
    }

    private HistoryFragment openHistory() throws Exception {
        // The lifecycle-process provider is registered under its authority before MainActivity is
        // built.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(10);
        // Tab 1 is History; fragments are tagged f plus their position, as f0 and f1 show
        // throughout these tests.
        MainActivity.tabLayout.getTabAt(1).select();
        idle(10);
        HistoryFragment history = (HistoryFragment) main.get().getSupportFragmentManager().findFragmentByTag("f1");
        waitLoaded(history);
        return history;
    }

    /** Runs the load that onResume schedules, then lays the list out so that every row is bound. */
    private static void waitLoaded(HistoryFragment history) throws Exception {
        // 600 ms of looper time lets the scheduled load start, the join waits up to five seconds
        // for the loader thread, and the final idle delivers its results to the list.
        idle(600);
        history.loader.join(5000);
        idle(10);
        // A fixed 480 by 4000 pass is tall enough for every row these tests store, so each one is
        // bound and findViewHolderForAdapterPosition finds it.
        history.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        history.recyclerView.layout(0, 0, 480, 4000);
    }

    private static View row(HistoryFragment history, int position) {
        // Fails with a NullPointerException when the row at that position is not bound.
        return history.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a row's card, then the item with the given id in the popup menu that opens. */
    private void menu(HistoryFragment history, int position, int itemId) {
        row(history, position).performClick();
        // 150 ms lets the popup show before the latest popup window is read; its content is a
        // ListView of MenuItems.
        idle(150);
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only the entry whose id matches is clicked, and 250 ms afterwards let its action and
            // any message run.
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, 0);
            }
        }
        idle(250);
    }

    private static View find(View view, String text) {
        // Depth-first search for the first TextView whose whole text equals the string; returns
        // null when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(android.app.Activity activity, String text) {
        // Searches the activity's whole window, so messages anywhere in it count, snackbars
        // included.
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    private Intent nextStarted() {
        // Takes the next intent Robolectric recorded as started, or null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    private PreviewActivity startPreview(Intent intent) {
        // Fails early when the intent targets a different activity, before building
        // PreviewActivity from it.
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        idle(10);
        return preview;
    }

    private PreviewActivity preview(String json, boolean profile) {
        Intent intent = new Intent(app, PreviewActivity.class);
        // A null json leaves the post extra out entirely, which the screen treats differently from
        // an empty object.
        if (json != null) intent.putExtra("post", json);
        PreviewActivity preview = startPreview(intent.putExtra("profile", profile));
        // One snackbar shows at a time: let the one before this leave.
        idle(500);
        return preview;
    }

    @Test
    public void historyListsStoredPostsNewestFirstAndReloadsOnResume() throws Exception {
        // B, stored after A, must appear at row 0, so the list is newest first.
        store("A", "first", 1);
        store("B", "second", 1);
        HistoryFragment history = openHistory();
        assertEquals(2, history.adapter.getItemCount());
        View top = row(history, 0);
        assertEquals("user_B", text(top, R.id.tv_username_item_recycler_view_history));
        assertEquals("Name B", text(top, R.id.tv_full_name_item_recycler_view_history));
        assertEquals("second", text(top, R.id.tv_caption_item_recycler_view_history));
        assertEquals("first", text(row(history, 1), R.id.tv_caption_item_recycler_view_history));
        ImageView thumbnail = top.findViewById(R.id.img_thumbnail_item_recycler_view_history);
        ImageView profile = top.findViewById(R.id.img_profile_picture_card_view_item_recycler_view_history);
        // Both images must show the stored files rather than the error icon.
        assertTrue(loaded(thumbnail));
        assertTrue(loaded(profile));

        // A post stored while the tab is open appears only after the pause and resume reload, and
        // then at the top.
        store("C", "third", 1);
        main.pause().resume();
        waitLoaded(history);
        assertEquals(3, history.adapter.getItemCount());
        assertEquals("third", text(row(history, 0), R.id.tv_caption_item_recycler_view_history));
    }

    @Test
    public void aRowReboundToAPostWithoutOwnerKeepsNothingOfThePreviousOwner() throws Exception {
        store("A", "first", 1);
        store("B", "second", 1);
        HistoryFragment history = openHistory();
        HistoryAdapter.HistoryViewHolder holder = (HistoryAdapter.HistoryViewHolder) history.recyclerView.findViewHolderForAdapterPosition(0);
        assertTrue(loaded(holder.profileImage));
        // Row 0's holder, already showing B's owner, is rebound to A with its owner cleared. Text
        // and picture must be reset rather than left from B.
        history.historyItems.get(1).setOwner(null);
        history.adapter.onBindViewHolder(holder, 1);
        assertEquals("", holder.username.getText().toString());
        assertEquals("", holder.fullName.getText().toString());
        assertNull(holder.profileImage.getDrawable());
    }

    @Test
    public void deleteRemovesTheRowFromListAndDatabase() throws Exception {
        store("A", "first", 1);
        // A caption with quotes and an apostrophe checks that deleting still matches records
        // holding such text.
        store("B", "it's \"quoted\"", 1);
        HistoryFragment history = openHistory();
        menu(history, 0, R.id.action_delete_popup_menu_item_history);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shows(main.get(), app.getString(R.string.deleted_fragment_history)));
        assertTrue(shows(main.get(), app.getString(R.string.deleted_fragment_history)));
        assertEquals(1, history.adapter.getItemCount());
        assertEquals("first", history.historyItems.get(0).getCaption());
        // Only A's record is left in the database, read back through Gson.
        List<PostRecord> rows = PostStore.getInstance().getAllPosts();
        assertEquals(1, rows.size());
        assertEquals("first", new Gson().fromJson(rows.get(0).getData(), Post.class).getCaption());

        // A record that matches no stored row deletes nothing and reports false.
        PostRecord other = new PostRecord();
        // Appending a space makes the data differ from the stored record's data.
        other.setData(rows.get(0).getData() + " ");
        assertFalse(PostStore.getInstance().deletePost(other));
        assertEquals(1, PostStore.getInstance().getAllPosts().size());
        // An update writes the rows that hold the record's data, and reports whether there were any.
        assertTrue(PostStore.getInstance().updatePost(rows.get(0)));
        assertFalse(PostStore.getInstance().updatePost(other));
    }

    @Test
    public void copyHashtagsAndCaptionPutTheirTextOnTheClipboard() throws Exception {
        // The caption holds a tag after a space, one followed by a comma and one after a slash.
        // Copying hashtags yields only #beach#sea, while copying the caption keeps the text
        // unchanged.
        store("A", "Sun #beach, #sea and url/#no", 1);
        HistoryFragment history = openHistory();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        menu(history, 0, R.id.action_copy_hashtags_popup_menu_item_history);
        assertEquals("#beach#sea", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(history, 0, R.id.action_copy_captions_popup_menu_item_history);
        assertEquals("Sun #beach, #sea and url/#no", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void showOnInstagramOpensTheLinkInInstagramElseAnyAppElseSaysNoLink() throws Exception {
        store("A", "first", 1);
        HistoryFragment history = openHistory();
        // Robolectric resolves any intent by default, so the first attempt targets the Instagram
        // package directly.
        menu(history, 0, R.id.action_show_popup_menu_item_history);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.instagram.android", intent.getPackage());
        assertEquals(Uri.parse("https://www.instagram.com/p/A/"), intent.getData());

        // Without the Instagram app the same link goes to any app that takes it, with a note.
        shadowOf(app).checkActivities(true);
        menu(history, 0, R.id.action_show_popup_menu_item_history);
        intent = nextStarted();
        assertNull(intent.getPackage());
        assertEquals(Uri.parse("https://www.instagram.com/p/A/"), intent.getData());
        assertTrue(shows(main.get(), app.getString(R.string.instagram_not_installed_fragment_history)));

        // Clearing the link on the in-memory item is enough: nothing starts and the no-link
        // message shows.
        history.historyItems.get(0).setLink(null);
        menu(history, 0, R.id.action_show_popup_menu_item_history);
        assertNull(nextStarted());
        assertTrue(shows(main.get(), app.getString(R.string.link_not_available_fragment_history)));
    }

    @Test
    public void shareAndRepostSendTheFirstMediaThroughTheFileProvider() throws Exception {
        // Two media are stored but only the first, A0.png, is shared. Its URI is the provider
        // authority followed by the downloads path, which holds because setUp pointed storage at
        // the download folder's parent.
        store("A", "first", 2);
        HistoryFragment history = openHistory();
        menu(history, 0, R.id.action_share_popup_menu_item_history);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/*", intent.getType());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + app.getPackageName() + ".provider/downloads/Pictures/A0.png", uri.toString());

        // With activity checks on, repost starts nothing and shows its not-installed text, matched
        // here as a literal string.
        shadowOf(app).checkActivities(true);
        menu(history, 0, R.id.action_repost_popup_menu_item_history);
        assertNull(nextStarted());
        assertTrue(shows(main.get(), "Instagram is not installed in your phone!"));
    }

    @Test
    public void thumbnailTapOpensPreviewWhoseCounterFollowsThePage() throws Exception {
        store("A", "first", 2);
        HistoryFragment history = openHistory();
        // Tapping the thumbnail starts PreviewActivity for the post; the counter shows the page as
        // one-based position over total.
        row(history, 0).findViewById(R.id.img_thumbnail_item_recycler_view_history).performClick();
        idle(150);
        PreviewActivity preview = startPreview(nextStarted());
        assertEquals(2, preview.viewPager.getAdapter().getItemCount());
        assertEquals("1 / 2", preview.counterText.getText().toString());
        preview.viewPager.setCurrentItem(1);
        idle(10);
        assertEquals("2 / 2", preview.counterText.getText().toString());
    }

    @Test
    public void previewPagesComeBackWhenTheSystemRecreatesTheScreen() throws Exception {
        Post post = store("A", "first", 2);
        // The video flag is set only in the intent's JSON, not in the stored record, so page 1
        // becomes a video page.
        post.getMedias().get(1).setVideo(true);
        Intent intent = new Intent(app, PreviewActivity.class).putExtra("post", new Gson().toJson(post));
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        controller.get().viewPager.setCurrentItem(1);
        idle(10);
        // recreate destroys and rebuilds the activity; the rebuilt pager must keep page 1, and the
        // pages tagged f0 and f1 must keep their paths.
        controller.recreate();
        idle(10);
        PreviewActivity preview = controller.get();
        assertEquals("2 / 2", preview.counterText.getText().toString());
        assertEquals(post.getMedias().get(0).getDirectory(), ((ImagePreviewFragment) preview.getSupportFragmentManager().findFragmentByTag("f0")).path);
        assertEquals(post.getMedias().get(1).getDirectory(), ((VideoPreviewFragment) preview.getSupportFragmentManager().findFragmentByTag("f1")).path);
    }

    @Test
    public void profilePreviewShowsTheOwnersSavedPicture() throws Exception {
        Post post = store("A", "first", 2);
        HistoryFragment history = openHistory();
        // The profile preview has one page and an empty counter, and its page shows the owner's
        // picture from Profiles.
        menu(history, 0, R.id.action_profile_preview_popup_menu_item_history);
        PreviewActivity preview = startPreview(nextStarted());
        assertEquals(1, preview.viewPager.getAdapter().getItemCount());
        assertEquals("", preview.counterText.getText().toString());
        ImagePreviewFragment page = (ImagePreviewFragment) preview.getSupportFragmentManager().findFragmentByTag("f0");
        assertEquals(post.getOwner().getDirectory(), page.path);
        ImageView image = page.getView().findViewById(R.id.img_preview);
        assertTrue(loaded(image));
        assertFalse(shows(preview, app.getString(R.string.file_not_found_fragment_image_preview)));
    }

    @Test
    public void previewWithoutWhatItShowsSaysSoAndExitCloses() throws Exception {
        // An empty medias list, a post without medias, a missing post extra, a profile request
        // without an owner and an owner with an empty dir each show their own message.
        PreviewActivity preview = preview("{\"medias\":[]}", false);
        assertTrue(shows(preview, app.getString(R.string.no_media_exists_preview_activity)));
        // The exit button, found by its label, finishes the activity.
        find(preview.getWindow().getDecorView(), app.getString(R.string.exit_preview_activity_preview)).performClick();
        assertTrue(preview.isFinishing());

        assertTrue(shows(preview("{}", false), app.getString(R.string.medias_not_found_preview_activity)));
        assertTrue(shows(preview(null, false), app.getString(R.string.post_not_found_preview_activity)));
        assertTrue(shows(preview("{}", true), app.getString(R.string.profile_not_found_action_preview_activity)));
        assertTrue(shows(preview("{\"owner\":{\"dir\":\"\"}}", true), app.getString(R.string.profile_not_exists_preview_activity)));
    }

    @Test
    public void missingImageAndVideoFilesShowTheirMessage() throws Exception {
        // Neither path exists: the image page's message is waited for, then the pager moves to the
        // video page to check its own.
        PreviewActivity preview = preview("{\"medias\":[{\"dir\":\"/gone/a.png\"},{\"dir\":\"/gone/b.mp4\",\"isVideo\":true}]}", false);
        waitFor(() -> shows(preview, app.getString(R.string.file_not_found_fragment_image_preview)));
        assertTrue(shows(preview, app.getString(R.string.file_not_found_fragment_image_preview)));
        preview.viewPager.setCurrentItem(1);
        idle(10);
        assertTrue(shows(preview, app.getString(R.string.file_not_found_fragment_video_preview)));
    }

    @Test
    public void downloadTabThumbnailCardOpensThePreviewOfTheLastDownload() throws Exception {
        // openHistory is used only to set up MainActivity; selecting tab 0 then reaches the
        // Download fragment tagged f0.
        openHistory();
        MainActivity.tabLayout.getTabAt(0).select();
        idle(10);
        DownloadFragment download = (DownloadFragment) main.get().getSupportFragmentManager().findFragmentByTag("f0");
        // The stored post becomes the current collection, so finishDownload has a post to finish
        // and the card can open it.
        download.currentCollection = store("A", "first", 2);
        download.finishDownload();
        download.thumbnailCard.performClick();
        idle(250);
        PreviewActivity preview = startPreview(nextStarted());
        assertEquals("first", preview.post.getCaption());
        assertEquals("1 / 2", preview.counterText.getText().toString());

        // While a download runs, the card only asks to wait.
        AppUtils.setDownloading(app, true);
        download.thumbnailCard.performClick();
        idle(250);
        // While the downloading flag is set, no preview starts and only the wait message shows.
        assertNull(nextStarted());
        assertTrue(shows(main.get(), app.getString(R.string.wait_for_post_to_download_snackbar_message_download_fragment)));
    }
}
