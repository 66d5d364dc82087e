/*
 * Turns the reel entry for one user's story into a Post of type 3, with the fixed caption "Story"
 * and no short code. The owner comes from the reel's user object, while the owner id comes from
 * the reel itself. Each item becomes a Media, a video when video_versions is present, with the
 * first item's first image candidate used as the thumbnail. Any missing key makes the whole parse
 * print a trace and return null.
 */
package app.parse;

import app.ads.model.Media;
import app.ads.model.Post;
import app.ads.model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class StoryParser {


    public static Post parseStory(JsonObject data, String link, String reelId) {

        try {

            Post post = new Post();

            User user = new User();

            // The reelId must be a key under reels; otherwise get returns null and the next call
            // throws.
            JsonObject story = data.get("reels").getAsJsonObject().get(reelId).getAsJsonObject();
            user.setUsername(story.get("user").getAsJsonObject().get("username").getAsString());
            user.setFullName(story.get("user").getAsJsonObject().get("full_name").getAsString());
            user.setProfilePictureUrl(story.get("user").getAsJsonObject().get("profile_pic_url").getAsString());
            // This reads the reel's id, not the user object's id.
            user.setId(story.get("id").getAsString());
            post.setOwner(user);

            post.setType(3);
            post.setLink(link);
            post.setShortCode(null);
            post.setCaption("Story");
            post.setHashTag(null);

            JsonArray entries = story.get("items").getAsJsonArray();
            if (entries != null) {
                // An empty items array leaves the thumbnail null and the media list empty.
                if (entries.size() > 0) {
                    post.setThumbnailUrl(entries.get(0).getAsJsonObject().get("image_versions2").getAsJsonObject().get("candidates").getAsJsonArray().get(0).getAsJsonObject().get("url").getAsString());
                } else {
                    post.setThumbnailUrl(null);
                }
            } else {
                post.setThumbnailUrl(null);
            }


            List<Media> mediaHolder = new ArrayList<>();
            if (entries != null) {
                for (int i = 0; i < entries.size(); i++) {
                    JsonObject entry = entries.get(i).getAsJsonObject();

                    Media media = new Media();

                    media.setId(entry.get("id").getAsString());

                    // Only the first image candidate is used as the display URL.
                    media.setDisplayUrl(entry.get("image_versions2").getAsJsonObject().get("candidates").getAsJsonArray().get(0).getAsJsonObject().get("url").getAsString());

                    media.setVideo(entry.has("video_versions"));
                    // 100 for a video, 10 for a still image, matching the codes the other parsers
                    // use.
                    media.setType(entry.has("video_versions") ? 100 : 10);
                    if (entry.has("video_versions")) {
                        media.setVideoUrl(entry.get("video_versions").getAsJsonArray().get(0).getAsJsonObject().get("url").getAsString());
                        // Unlike highlight parsing, has_audio is required here: a video item
                        // without it throws, and the whole story parses to null.
                        media.setHasAudio(entry.get("has_audio").getAsBoolean());
                    } else {
                        media.setVideoUrl(null);
                    }

                    media.setShortCode(entry.get("code").getAsString());

                    // Original width and height are stored as given, with no later overwrite from
                    // candidates or video versions.
                    media.setWidth(entry.get("original_width").getAsString());
                    media.setHeight(entry.get("original_height").getAsString());

                    mediaHolder.add(media);

                }
            }
            post.setMedias(mediaHolder);

            return post;

        } catch (Exception e) {
            // Prints the failure before returning null, so one bad item discards the whole story.
            e.printStackTrace();
            return null;
        }
    }

}
