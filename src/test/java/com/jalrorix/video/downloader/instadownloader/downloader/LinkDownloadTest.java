/*
 * Robolectric tests that paste links into the Download tab and follow each download from the
 * site's JSON pages to saved files and history. open() registers the shared media and the story
 * and highlight pages before opening the tab, each test adds the page it needs, and stopSite shuts
 * the site down afterwards. Pages are assembled by node and page as single-quoted text. Tests then
 * wait on fragment fields, history entries and saved files, and identify each file by the short
 * string the site served for it.
 */
package com.jalrorix.video.downloader.instadownloader.downloader;

import static com.jalrorix.video.downloader.instadownloader.downloader.StandInSite.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.time.Duration;

import app.ads.AppUtils;
import app.download.ui.DownloadFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issues 3 and 4: links pasted into the Download tab, served by the stand-in, downloaded to disk and history. */
@RunWith(RobolectricTestRunner.class)
public class LinkDownloadTest {
    /**
     * Owner fields shared by post pages and reels; username ann is why profile pictures save as
     * ann.png.
     */
    static final String OWNER = "'full_name':'A','username':'ann'";
    /** A reels_media reel's items: an image and a video in three versions. */
    static final String ITEMS = "'items':[{'id':'1','code':'A','image_versions2':{'candidates':[{'url':'" + SITE + "a.jpg','width':'2','height':'3'}]},'original_width':'2','original_height':'3'},"
            + "{'id':'2','code':'V','image_versions2':{'candidates':[{'url':'" + SITE + "t.jpg','width':'2','height':'3'}]},'original_width':'2','original_height':'3','has_audio':true,"
            + "'video_versions':[{'url':'" + SITE + "v.mp4','width':'2','height':'3'},{'url':'" + SITE + "v.mp4'},{'url':'" + SITE + "v.mp4'}]}]";
    /**
     * Recreated for every test; errorsAreReportedAsSnackbarsAndDialogs stops it early to make
     * requests fail.
     */
    private StandInSite site;
    private DownloadFragment fragment;

    @Before
    public void open() throws Exception {
        // The media entries hold face, thumb, image and video, the contents tests read back to
        // tell files apart. links/HL holds the highlight URL that the short link s/HL leads to.
        site = new StandInSite().put("media/u.jpg", "face").put("media/t.jpg", "thumb").put("media/a.jpg", "image").put("media/v.mp4", "video")
                .put("pages/stories/ann/5.json", "{'user':{'id':'7'}}").put("links/HL", SITE + "stories/highlights/8/")
                .put("pages/stories/highlights/8.json", "{'user':{'id':'7'},'highlight':{'id':'8'}}");
        fragment = openDownloadTab(null);
    }

    @After
    public void stopSite() throws InterruptedException {
        site.stop();
    }

    /** A post's media node: an image, or a video (video not null) shown by its image. */
    static String node(String code, String image, String video) {
        // A null video gives is_video false; otherwise is_video is true and video_url and
        // has_audio follow. For example node("R1", "t.jpg", "v.mp4") points display_url at SITE
        // plus t.jpg and video_url at SITE plus v.mp4.
        return "'id':'1','shortcode':'" + code + "','dimensions':{'width':'2','height':'3'},'display_url':'" + SITE + image
                + (video == null ? "','is_video':false" : "','is_video':true,'video_url':'" + SITE + video + "','has_audio':true");
    }

    static String page(String node, String children) {
        // children is spliced in as raw text after the caption edges, so it must be empty or begin
        // with a comma. The owner is id 7 with picture u.jpg.
        return "{'graphql':{'shortcode_media':{" + node + ",'owner':{'id':'7','profile_pic_url':'" + SITE + "u.jpg'," + OWNER + "},'edge_media_to_caption':{'edges':[]}" + children + "}}}";
    }

    @Test
    public void reelLinkDownloadsVideoProfilePictureAndThumbnail() throws Exception {
        // A single video post goes straight to download without a selection dialog, and the
        // counter reads 1 / 1.
        site.put("pages/reel/R1.json", page(node("R1", "t.jpg", "v.mp4"), ""));
        pasteAndDownload(fragment, SITE + "reel/R1/");
        waitUntil(() -> fragment.downloadCountLayout.getVisibility() == View.VISIBLE);
        assertEquals("1 / 1", fragment.downloadCountText.getText().toString());
        waitUntil(() -> history().length == 1);
        assertNull("no selection dialog", fragment.collectionDialog);
        // The saved name ends with the shortcode, in the form generateUniqueFileName builds.
        assertTrue(files("Videos")[0].getName().endsWith("_R1.mp4"));
        assertEquals("video", read("Videos", null));
        assertEquals("face", read("Profiles", "ann.png"));
        assertEquals("thumb", read("PostsThumbnails", "R1.png"));
        assertEquals(files("Videos")[0].getPath(), history()[0].getMedias().get(0).getDirectory());
        // The clipboard holds the link with the suffix a finished download appends.
        assertEquals(SITE + "reel/R1/####vSave", AppUtils.getClipboardText(fragment.requireContext()));
        assertEquals(fragment.getString(R.string.downloaded_successfully_fragment_download), snackbar(fragment));
    }

    @Test
    public void postLinkOpeningTheAppDownloadsTheImage() throws Exception {
        site.put("pages/p/P1.json", page(node("P1", "a.jpg", null), ""));
        // Opening the tab with an ACTION_VIEW intent for the link starts the download without any
        // paste.
        openDownloadTab(new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + "p/P1/")));
        waitUntil(() -> history().length == 1);
        assertEquals("image", read("Pictures", null));
    }

    @Test
    public void carouselDownloadsOnlyTheCheckedItems() throws Exception {
        // Three children: image c0, video c1 and image c2.
        site.put("pages/p/C1.json", page(node("C1", "t.jpg", null), ",'edge_sidecar_to_children':{'edges':[{'node':{" + node("c0", "a.jpg", null)
                + "}},{'node':{" + node("c1", "t.jpg", "v.mp4") + "}},{'node':{" + node("c2", "u.jpg", null) + "}}]}"));
        pasteAndDownload(fragment, SITE + "p/C1/");
        waitUntil(() -> fragment.collectionDialog != null && fragment.collectionDialog.isShowing());
        RecyclerView list = fragment.collectionDialog.findViewById(R.id.recycler_view_select_medias_dialog_select_collection_download);
        // Row 1's size reads 5 B, the length of the five-byte video file, so the wait also ensures
        // the sizes have loaded.
        waitUntil(() -> list.getChildCount() == 3 && "5 B".equals(item(list, 1, R.id.tv_info_item_recycler_view_select_medias_dialog_select_collection_download).getText().toString()));
        assertEquals("ann", ((TextView) fragment.collectionDialog.findViewById(R.id.tv_username_dialog_select_collection_download)).getText().toString());
        int box = R.id.checkbox_select_item_recycler_view_select_medias_dialog_select_collection_download;
        for (int i = 0; i < 3; i++) assertTrue(((CheckBox) item(list, i, box)).isChecked());

        // Unchecking the video leaves the two images, so c2 becomes the second stored media.
        item(list, 1, box).performClick();
        fragment.selectDownloadButton.performClick();
        waitUntil(() -> history().length == 1);
        assertEquals(2, files("Pictures").length);
        assertEquals(0, files("Videos").length);
        assertEquals("c2", history()[0].getMedias().get(1).getShortCode());
    }

    private static TextView item(RecyclerView list, int i, int id) {
        return list.getChildAt(i).findViewById(id);
    }

    @Test
    public void pauseKeepsThePartAndResumeCompletesIt() throws Exception {
        // 48 << 20 = 50331648 bytes in a repeating 0 to 250 pattern: large enough to pause
        // mid-transfer, and the final byte comparison catches any range written out of place.
        byte[] big = new byte[48 << 20];
        for (int i = 0; i < big.length; i++) big[i] = (byte) (i % 251);
        site.put("media/big.mp4", big).put("pages/tv/T1.json", page(node("T1", "t.jpg", "big.mp4"), ""));
        pasteAndDownload(fragment, SITE + "tv/T1/");
        // The download must reach state 0 before the pause/play image is pressed, then state 1
        // after it, with a shorter partial file and nothing in history.
        waitUntil(() -> fragment.downloadState == 0);
        fragment.pausePlayImage.performClick();
        waitUntil(() -> fragment.downloadState == 1);
        assertTrue(files("Videos")[0].length() < big.length);
        assertEquals(0, history().length);

        // A second press resumes, and the finished file must equal the served bytes exactly.
        fragment.pausePlayImage.performClick();
        waitUntil(() -> history().length == 1);
        assertArrayEquals(big, Files.readAllBytes(files("Videos")[0].toPath()));
    }

    /** Opens a carousel of an image and the given file, and downloads both from the selection dialog. */
    private void downloadPair(String second, String video) throws Exception {
        // The carousel's first child is always the image a.jpg; the second is built from the given
        // image and video names.
        site.put("pages/p/C2.json", page(node("C2", "t.jpg", null), ",'edge_sidecar_to_children':{'edges':[{'node':{" + node("c0", "a.jpg", null)
                + "}},{'node':{" + node("c1", second, video) + "}}]}"));
        pasteAndDownload(fragment, SITE + "p/C2/");
        waitUntil(() -> fragment.collectionDialog != null && fragment.collectionDialog.isShowing());
        fragment.selectDownloadButton.performClick();
    }

    @Test
    public void failedItemIsRetriedWithTheCollection() throws Exception {
        // b.jpg is not served yet, so that item fails and the download reaches state 32. The file
        // is then served and the image pressed again.
        downloadPair("b.jpg", null);
        waitUntil(() -> fragment.downloadState == 32);
        site.put("media/b.jpg", "image");
        fragment.pausePlayImage.performClick();
        waitUntil(() -> history().length == 1);
        assertEquals(getString(R.string.downloaded_successfully_fragment_download), snackbar(fragment));
        assertEquals("the saved item is not fetched again", 2, files("Pictures").length);
    }

    @Test
    public void cancelStopsTheCollectionAndTheNextLinkDownloadsAlone() throws Exception {
        // Here the big video is zeros, since only its size matters, and a reel page is ready for
        // the second link.
        site.put("media/big.mp4", new byte[48 << 20]).put("pages/reel/R1.json", page(node("R1", "t.jpg", "v.mp4"), ""));
        downloadPair("t.jpg", "big.mp4");
        // Waits until the video file exists, so the cancel lands while the large transfer runs.
        waitUntil(() -> fragment.downloadedItems != null && files("Videos").length == 1);
        fragment.cancelButton.performClick();
        waitUntil(() -> getString(R.string.download_canceled_snackbar_message_download_fragment).equals(snackbar(fragment)));
        // Cancelling deletes the partial video as well.
        waitUntil(() -> files("Videos").length == 0);
        // Five seconds let the cancel snackbar leave before the next link shows its result.
        idle(Duration.ofSeconds(5));
        pasteAndDownload(fragment, SITE + "reel/R1/");
        waitUntil(() -> history().length == 1);
        assertEquals(getString(R.string.downloaded_successfully_fragment_download), snackbar(fragment));
    }

    /** Pastes the link, downloads every item the selection dialog offers, and checks the files. */
    private void downloadAll(String link) throws Exception {
        pasteAndDownload(fragment, link);
        waitUntil(() -> fragment.collectionDialog != null && fragment.collectionDialog.isShowing());
        fragment.selectDownloadButton.performClick();
        waitUntil(() -> history().length == 1);
        assertEquals("image", read("Pictures", null));
        assertEquals("video", read("Videos", null));
    }

    @Test
    public void storyLinkDownloadsTheUsersReel() throws Exception {
        // The reel is served for user id 7, the id the stories/ann/5 page names, and history keeps
        // the link as pasted.
        site.put("reels/7.json", "{'reels':{'7':{'id':'7','user':{" + OWNER + ",'profile_pic_url':'" + SITE + "u.jpg'}," + ITEMS + "}}}");
        downloadAll(SITE + "stories/ann/5/");
        assertEquals(SITE + "stories/ann/5/", history()[0].getLink());
        assertEquals("face", read("Profiles", "ann.png"));
    }

    @Test
    public void highlightShortLinkDownloadsTheHighlightReel() throws Exception {
        // The highlight reel's title becomes the caption, and its cover is saved as the thumbnail
        // named after the reel id highlight:8.
        site.put("reels/highlight:8.json", "{'reels':{'highlight:8':{'title':'Trip','cover_media':{'cropped_image_version':{'url':'" + SITE + "t.jpg'}},"
                + "'user':{'pk':'7'," + OWNER + "}," + ITEMS + "}}}");
        downloadAll(SITE + "s/HL");
        assertEquals("Trip", history()[0].getCaption());
        assertEquals("thumb", read("PostsThumbnails", "highlight:8.png"));
    }

    @Test
    public void profileLinkDownloadsThePictureWithoutTheDialog() throws Exception {
        // The HD picture u.jpg, whose content is face, saves to Pictures, and the smaller t.jpg,
        // thumb, saves as the thumbnail.
        site.put("pages/ann.json", "{'graphql':{'user':{'id':'7'," + OWNER + ",'biography':'','profile_pic_url':'" + SITE + "t.jpg','profile_pic_url_hd':'" + SITE + "u.jpg'}}}");
        pasteAndDownload(fragment, SITE + "ann/");
        waitUntil(() -> history().length == 1);
        assertNull(fragment.collectionDialog);
        assertEquals("face", read("Pictures", null));
        assertEquals("thumb", read("PostsThumbnails", "ann.png"));
    }

    @Test
    public void errorsAreReportedAsSnackbarsAndDialogs() throws Exception {
        // The story reel has no items, and the highlight page lacks its highlight object.
        site.put("reels/7.json", "{'reels':{'7':{'id':'7','user':{" + OWNER + ",'profile_pic_url':''},'items':[]}}}")
                .put("pages/stories/highlights/8.json", "{'user':{'id':'7'}}");
        // Each case pairs a link with the text expected in either a snackbar or an AlertDialog
        // message. The cases are: a foreign host, an empty story, a highlight without its object,
        // a post with no served page, and a post asked for after the site stops.
        String[][] cases = {{"https://example.com/p/X/", getString(R.string.incorrect_link_snackbar_message_fragment_download)},
                {SITE + "stories/ann/5/", getString(R.string.empty_media_story)},
                {SITE + "s/HL", getString(R.string.wrong_link_snackbar_message_fragment_download)},
                {SITE + "p/NONE/", getString(R.string.private_page_dialog_message_fragment_download)},
                {SITE + "p/DOWN/", getString(R.string.request_link_failed_message_fragment_download)}};
        for (String[] c : cases) {
            // Stopping the site before the last case makes its request fail.
            if (c[0].endsWith("DOWN/")) site.stop();
            pasteAndDownload(fragment, c[0]);
            waitUntil(() -> c[1].equals(snackbar(fragment)) || ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && c[1].equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
            // Dismissing the dialog and waiting five seconds clear the screen for the next case's
            // message.
            ShadowDialog.getLatestDialog().dismiss();
            idle(Duration.ofSeconds(5));
        }
        // Once the preferences are cleared, pasting a post link leads to a dialog holding
        // login_message_txt, and nothing reaches history.
        AppUtils.getPreferences(fragment.getContext()).edit().clear().apply();
        pasteAndDownload(fragment, SITE + "p/P1/");
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.login_message_txt) != null);
        assertEquals(0, history().length);
    }

    private String getString(int id) {
        return fragment.getString(id);
    }
}
