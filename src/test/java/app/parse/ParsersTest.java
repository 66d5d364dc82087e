/*
 * Builds Gson JSON from single-quoted fixtures and feeds it to MediaParser, StoryParser,
 * HighlightParser and IdParser, checking type codes, chosen URLs, stored fields and the null
 * results for missing or mismatched keys.
 */
package app.parse;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.ads.model.Media;
import app.ads.model.Post;

import org.junit.Test;

/** The fields each parser reads, and what it gives when they are missing. */
public class ParsersTest {
    /**
     * Every single quote becomes a double quote, so fixtures need no escapes but their values
     * cannot hold an apostrophe.
     */
    static JsonObject json(String text) {
        return new Gson().fromJson(text.replace('\'', '"'), JsonObject.class);
    }

    /** A field of a parsed model as it is stored, by its JSON name. */
    static String stored(Object model, String name) {
        // Reads the member from Gson's serialized form, checking the stored name and value without
        // a getter; a missing member ends in a NullPointerException.
        return new Gson().toJsonTree(model).getAsJsonObject().get(name).getAsString();
    }

    static final String IMAGE = "'id':'1','shortcode':'A','dimensions':{'width':'2','height':'3'},'display_url':'d.jpg','is_video':false";
    /**
     * POST stops inside the caption edges array; each test adds caption nodes, then ]}}}} closes
     * the array and the four objects.
     */
    static final String POST = "{'graphql':{'shortcode_media':{" + IMAGE + ",'owner':{'id':'5','profile_pic_url':'p.jpg','profile_pic_url_hd':'hd.jpg','full_name':'A','username':'a'},'edge_media_to_caption':{'edges':[";

    @Test
    public void mediaParserReadsPostsCarouselsAndProfiles() {
        Post post = MediaParser.parsePost(json(POST + "]}}}}"));
        // A single image post is type 0 and, with no caption edges, has an empty caption.
        assertEquals(0, post.getType());
        assertEquals("", post.getCaption());
        // The owner's picture is the HD URL, not profile_pic_url.
        assertEquals("hd.jpg", post.getOwner().getProfilePictureUrl());
        assertEquals("5", stored(post.getOwner(), "id"));
        assertEquals("d.jpg", post.getMedias().get(0).getDisplayUrl());

        // The caption is the first edge's text; the sidecar children become the medias, the first
        // turned into a video by replacing false in IMAGE.
        Post carousel = MediaParser.parsePost(json(POST + "{'node':{'text':'hi'}}]},'edge_sidecar_to_children':{'edges':[{'node':{"
                + IMAGE.replace("false", "true,'video_url':'v.mp4','has_audio':true") + "}},{'node':{" + IMAGE + "}}]}}}}"));
        assertEquals(1, carousel.getType());
        assertEquals("hi", carousel.getCaption());
        assertEquals("v.mp4", carousel.getMedias().get(0).getVideoUrl());
        assertEquals(100, carousel.getMedias().get(0).getType());
        assertEquals(10, carousel.getMedias().get(1).getType());

        // A graphql.user object is read as a profile: thumbnail from the plain picture, its only
        // media from the HD one.
        Post profile = MediaParser.parsePost(json("{'graphql':{'user':{'id':'7','username':'a','full_name':'A','biography':'b','profile_pic_url':'p.jpg','profile_pic_url_hd':'hd.jpg'}}}"));
        assertEquals(2, profile.getType());
        assertEquals("p.jpg", profile.getThumbnailUrl());
        assertEquals("hd.jpg", profile.getMedias().get(0).getDisplayUrl());
        assertEquals(1000, profile.getMedias().get(0).getType());

        // An unknown graphql child, or a post without dimensions, gives null.
        assertNull(MediaParser.parsePost(json("{'graphql':{'other':{}}}")));
        assertNull(MediaParser.parsePost(json(POST.replace("'dimensions':{'width':'2','height':'3'},", "") + "]}}}}")));
    }

    /** An image item and a video item of a reel; videos come in three versions. */
    static final String ITEMS = "'items':[{'id':'1','code':'A','original_width':'9','original_height':'9','image_versions2':{'candidates':[{'url':'a.jpg','width':'2','height':'3'}]}},"
            + "{'id':'2','code':'V','original_width':'9','original_height':'9','image_versions2':{'candidates':[{'url':'t.jpg','width':'2','height':'3'}]},'has_audio':true,"
            + "'video_versions':[{'url':'v0.mp4','width':'4','height':'5'},{'url':'v1.mp4'},{'url':'v2.mp4'}]}]";

    /**
     * Shared by the story and highlight tests, which both parse ITEMS.
     */
    private static void assertItems(Post reel, String video) {
        Media image = reel.getMedias().get(0);
        assertEquals(10, image.getType());
        assertEquals("a.jpg", image.getDisplayUrl());
        assertNull(image.getVideoUrl());
        assertEquals(100, reel.getMedias().get(1).getType());
        assertEquals(video, reel.getMedias().get(1).getVideoUrl());
    }

    @Test
    public void storyParserReadsImageAndVideoItems() {
        String reel = "{'reels':{'7':{'id':'7','user':{'username':'a','full_name':'A','profile_pic_url':'p.jpg'}";
        // The thumbnail is the first item's first candidate URL.
        Post story = StoryParser.parseStory(json(reel + "," + ITEMS + "}}}"), "link", "7");
        assertEquals(3, story.getType());
        assertEquals("p.jpg", story.getOwner().getProfilePictureUrl());
        assertEquals("a.jpg", story.getThumbnailUrl());
        // The video URL is the first of the three versions.
        assertItems(story, "v0.mp4");
        // Width is the item's original_width, 9, not the candidate's 2 or the video's 4.
        assertEquals("9", stored(story.getMedias().get(1), "width"));

        // Empty items give an empty list, a reel without items gives null, and a reel id not in
        // reels gives null.
        assertTrue(StoryParser.parseStory(json(reel + ",'items':[]}}}"), "link", "7").getMedias().isEmpty());
        assertNull(StoryParser.parseStory(json(reel + "}}}"), "link", "7"));
        assertNull(StoryParser.parseStory(json(reel + "," + ITEMS + "}}}"), "link", "8"));
    }

    @Test
    public void highlightParserReadsImageAndVideoItems() {
        // Ends in a comma so ITEMS or an empty items list can follow directly.
        String reel = "{'reels':{'highlight:1':{'title':'Trip','cover_media':{'cropped_image_version':{'url':'c.jpg'}},'user':{'pk':'7','full_name':'A','username':'a'},";
        Post highlight = HighlightParser.parseHighlight(json(reel + ITEMS + "}}}"), "link", "7", "highlight:1");
        assertEquals("Trip", highlight.getCaption());
        // The highlight key doubles as the short code.
        assertEquals("highlight:1", highlight.getShortCode());
        assertEquals("c.jpg", highlight.getThumbnailUrl());
        assertItems(highlight, "v0.mp4");

        assertTrue(HighlightParser.parseHighlight(json(reel + "'items':[]}}}"), "link", "7", "highlight:1").getMedias().isEmpty());
        // A key not in reels, or a reel without a title, gives null.
        assertNull(HighlightParser.parseHighlight(json(reel + ITEMS + "}}}"), "link", "7", "highlight:2"));
        assertNull(HighlightParser.parseHighlight(json(reel.replace("'title':'Trip',", "") + ITEMS + "}}}"), "link", "7", "highlight:1"));
    }

    @Test
    public void idParserReadsUserIdAndHighlightKey() {
        JsonObject page = json("{'user':{'id':'7'},'highlight':{'id':'8'}}");
        // The highlight key is the id prefixed with highlight:, and a missing id gives null for
        // either.
        assertEquals("7", IdParser.parseUserId(page));
        assertEquals("highlight:8", IdParser.parseHighlightKey(page));
        assertNull(IdParser.parseUserId(json("{'user':{}}")));
        assertNull(IdParser.parseHighlightKey(json("{'user':{'id':'7'}}")));
    }
}
