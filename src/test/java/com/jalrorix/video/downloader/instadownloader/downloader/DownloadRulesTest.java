/*
 * Robolectric tests for the Download tab's DownloadFragment and the AppUtils and ProgressCircula
 * helpers it uses. open() opens a fresh tab before each test. Most tests call fragment methods
 * directly and check their return values or the fields the fragment exposes, such as
 * currentCollection, downloadedItems, lastCollection and collectionDialog. The collection helper
 * sets those fields, runs finishDownload and advances the main looper. The finish test then checks
 * what that leaves behind: history entries, the clipboard, the last URL and the downloading flag.
 */
package com.jalrorix.video.downloader.instadownloader.downloader;

import static com.jalrorix.video.downloader.instadownloader.downloader.StandInSite.*;
import static org.junit.Assert.*;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedList;

import app.ads.AppUtils;
import app.ads.model.Media;
import app.ads.model.Post;
import app.ads.model.User;
import app.download.ui.DownloadFragment;
import com.mivozo.progresscircula.DimensionUtils;
import com.mivozo.progresscircula.ProgressCircula;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the Download tab's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    /**
     * Reassigned by open() before every test, so no test sees fragment state left by another.
     */
    private DownloadFragment fragment;

    @Before
    public void open() throws Exception {
        // The argument is the launching intent; null opens the tab as a plain start, while
        // LinkDownloadTest passes an ACTION_VIEW intent to the same helper.
        fragment = openDownloadTab(null);
    }

    @Test
    public void isInstagramUrlTakesWholeInstagramLinksOnly() {
        // Each path is appended to SITE: post, reel with a query, story, short link, profile, and
        // a post link already carrying the suffix that a finished download appends.
        for (String link : new String[]{"p/X/", "reel/X/?utm_source=a", "stories/ann/1/", "s/abc", "ann/", "p/X/####vSave"}) {
            assertTrue(link, fragment.isInstagramUrl(SITE + link));
        }
        // A host without the www prefix is still accepted.
        assertTrue(fragment.isInstagramUrl("https://instagram.com/tv/X/"));
        assertFalse(fragment.isInstagramUrl("https://example.com/p/X/"));
        // Leading text makes the check fail, so the whole string must be the link rather than
        // merely contain one.
        assertFalse(fragment.isInstagramUrl("see " + SITE + "p/X/"));
    }

    @Test
    public void generateUniqueFileNameAddsSuffixesOnClashes() throws Exception {
        Media image = new Media();
        image.setShortCode("abc");
        String dir = AppUtils.getSubDirectory("Pictures");
        // A folder that does not exist yields null instead of a name.
        assertNull(fragment.generateUniqueFileName(dir + "/missing", image));
        String first;
        String third;
        do {
            first = fragment.generateUniqueFileName(dir, image);
            // Creating both the first name and its (1) variant on disk makes the next call clash
            // twice.
            new File(dir, first).createNewFile();
            new File(dir, first.replace(".png", "(1).png")).createNewFile();
            third = fragment.generateUniqueFileName(dir, image);
        } while (!third.contains("(")); // the clock's second turned between the calls
        assertTrue(first.endsWith("_abc.png"));
        // Worked case: with X_abc.png and X_abc(1).png both present, the suffix is appended again
        // after (1), giving X_abc(1)(2).png.
        assertEquals(first.replace(".png", "(1)(2).png"), third);
        image.setVideo(true);
        // The video flag switches the extension from .png to .mp4, keeping the shortcode suffix.
        assertTrue(fragment.generateUniqueFileName(dir, image).endsWith("_abc.mp4"));
    }

    /**
     * Builds a two-media post with the given number of items marked downloaded, item i in
     * /saved/i. It runs finishDownload and then gives the looper 100 ms for posted work. 1 of 2 is
     * a partial finish, 2 of 2 a full one.
     */
    private Post collection(int downloaded) {
        Post post = new Post();
        post.setLink(SITE + "p/X/");
        post.setOwner(new User());
        post.setMedias(Arrays.asList(new Media(), new Media()));
        // finishDownload reads these two fields as the job being finished.
        fragment.currentCollection = post;
        fragment.downloadedItems = new LinkedList<>();
        for (int i = 0; i < downloaded; i++) {
            fragment.downloadedItems.add(new Media());
            fragment.downloadedItems.get(i).setDirectory("/saved/" + i);
        }
        fragment.finishDownload();
        idle(Duration.ofMillis(100));
        return post;
    }

    @Test
    public void finishDownloadStoresPartialAndFullCollections() {
        collection(1);
        assertEquals(fragment.getString(R.string.something_went_wrong_while_downloading_fragment_download), snackbar(fragment));
        // A partial finish still stores the post, but its first media keeps no directory, nothing
        // is copied to the clipboard and currentCollection is cleared.
        assertNull(history()[0].getMedias().get(0).getDirectory());
        assertNull(AppUtils.getClipboardText(fragment.requireContext()));
        assertNull(fragment.currentCollection);
        // Five seconds of looper time let the error snackbar leave before the next finish shows
        // its own.
        idle(Duration.ofSeconds(5));

        Post full = collection(2);
        assertEquals(fragment.getString(R.string.downloaded_successfully_fragment_download), snackbar(fragment));
        // On a full finish each stored media takes the directory of its downloaded item, so media
        // 1 gets /saved/1.
        assertEquals("/saved/1", history()[1].getMedias().get(1).getDirectory());
        assertEquals(SITE + "p/X/####vSave", AppUtils.getLastUrl(fragment.requireContext()));
        assertEquals(SITE + "p/X/####vSave", AppUtils.getClipboardText(fragment.requireContext()));
        // lastCollection is the very post object that was finished, and the downloading flag ends
        // false.
        assertSame(full, fragment.lastCollection);
        assertFalse(AppUtils.isDownloading(fragment.requireContext()));
    }

    @Test
    public void anAnswerAfterTheTabIsGoneOpensNoSelectionDialog() {
        // Removing the fragment first makes the later dialog request arrive after the tab is gone.
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        fragment.showSelectCollectionDialog(new Post());
        assertNull(fragment.collectionDialog);
    }

    @Test
    public void appUtilsFormatsSizesFindsHashtagsAndChecksUrls() {
        // 0 prints bare, 1023 stays in bytes with grouping, 1536 is 1.5 KB, and 3 << 20 = 3145728
        // is exactly 3 MB.
        assertEquals("0", AppUtils.formatFileSize(0));
        assertEquals("1,023 B", AppUtils.formatFileSize(1023));
        assertEquals("1.5 KB", AppUtils.formatFileSize(1536));
        assertEquals("3 MB", AppUtils.formatFileSize(3 << 20));
        // The tag after a slash is skipped; the others are joined without separators and lose the
        // trailing comma.
        assertEquals("#cat#dog", AppUtils.extractHashtags("a/#no #cat,#dog"));
        assertTrue(AppUtils.isValidUrl(SITE + "p/X/"));
        assertFalse(AppUtils.isValidUrl("see " + SITE));
    }

    @Test
    public void progressCirculaTakesLayoutAttributesAndEasesTowardProgress() {
        // The circle comes inflated from the tab's layout, so these values reflect its layout
        // attributes.
        ProgressCircula circle = fragment.progressCircle;
        assertFalse(circle.getIndeterminate());
        assertTrue(circle.getShowProgress());
        assertEquals(0xFFFFFFFF, circle.getTextColor());
        assertEquals(DimensionUtils.dpToPx(4), circle.getRimWidth(), 0.01);

        // After two updates toward progress 1 the sweep is 3.6 degrees, 1/100 of 360, while
        // dropping to 0 takes a single update.
        circle.setProgress(1);
        circle.updateProgress();
        circle.updateProgress();
        assertEquals(3.6f, circle.sweepAngle, 0.001);
        circle.setProgress(0);
        circle.updateProgress();
        assertEquals(0, circle.animatedProgress);
        // Starting one short of 100, one update reaches the full 360 degrees and stops requesting
        // redraws.
        circle.animatedProgress = 99;
        circle.setProgress(100);
        circle.updateProgress();
        assertEquals(360f, circle.sweepAngle, 0.001);
        assertFalse(circle.invalidating);

        // In indeterminate mode the sweep moves by 16 per update: 350 becomes 366 and forward
        // turns false, then the next update brings it back to 350.
        circle.setIndeterminate(true);
        circle.sweepAngle = 350;
        circle.updateProgress();
        assertEquals(366f, circle.sweepAngle, 0.001);
        assertFalse(circle.forward);
        circle.updateProgress();
        assertEquals(350f, circle.sweepAngle, 0.001);
    }
}
