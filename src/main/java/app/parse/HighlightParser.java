/*
 * Turns the reel entry for one highlight into a Post, using the reel id both to find the entry
 * under reels and as the short code. The reel title becomes the caption, the cropped cover image
 * the thumbnail, and the reel's user the owner. Each item becomes a Media marked as a video when
 * video_versions is present and as an image otherwise. Any missing key or wrongly shaped node ends
 * the whole parse with a null result.
 */
package app.parse;

import app.ads.model.Media;
import app.ads.model.Post;
import app.ads.model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class HighlightParser {

    public static Post parseHighlight(JsonObject data, String link, String userId, String reelId) {
        // Any missing key or wrong JSON shape throws inside this block; the catch returns null
        // without logging, so callers must check for null.
        try {

            Post post = new Post();

            // reel details
            JsonObject hNode = data.get("reels").getAsJsonObject().get(reelId).getAsJsonObject();
            post.setShortCode(reelId);
            post.setLink(link);
            post.setCaption(hNode.get("title").getAsString());
            post.setHashTag(null);
            post.setThumbnailUrl(hNode.get("cover_media").getAsJsonObject().get("cropped_image_version").getAsJsonObject().get("url").getAsString());

            // create owner
            User user = new User();
            JsonObject owner = hNode.get("user").getAsJsonObject();
            // pk is read as a string even when the JSON holds it as a number.
            user.setId(owner.get("pk").getAsString());
            user.setFullName(owner.get("full_name").getAsString());
            user.setUsername(owner.get("username").getAsString());
            post.setOwner(user);

            // create medias
            JsonArray medias = hNode.get("items").getAsJsonArray();
            List<Media> mediaList = new ArrayList<>();
            if (medias != null) {
                for (int i = 0; i < medias.size(); i++) {
                    Media media = new Media();
                    JsonObject mediaNode = medias.get(i).getAsJsonObject();
                    // Width and height are written up to three times: first the original size,
                    // then the first image candidate's size, then for videos the first video
                    // version's size, so the last write wins. For an image, the candidate's 640
                    // replaces an original 1080.
                    media.setWidth(mediaNode.get("original_width").getAsString());
                    media.setHeight(mediaNode.get("original_height").getAsString());
                    media.setShortCode(mediaNode.get("code").getAsString());
                    media.setDisplayUrl(mediaNode.get("image_versions2").getAsJsonObject().get("candidates").getAsJsonArray().get(0).getAsJsonObject().get("url").getAsString());
                    media.setWidth(mediaNode.get("image_versions2").getAsJsonObject().get("candidates").getAsJsonArray().get(0).getAsJsonObject().get("width").getAsString());
                    media.setHeight(mediaNode.get("image_versions2").getAsJsonObject().get("candidates").getAsJsonArray().get(0).getAsJsonObject().get("height").getAsString());

                    // The presence of video_versions alone decides that the item is a video; its
                    // value is not checked.
                    if (mediaNode.has("video_versions")) {
                        media.setVideo(true);
                        media.setType(100);
                        media.setVideoUrl(mediaNode.get("video_versions").getAsJsonArray().get(0).getAsJsonObject().get("url").getAsString());
                        // has_audio is optional here, and a missing key gives false instead of
                        // throwing.
                        media.setHasAudio(mediaNode.has("has_audio") && mediaNode.get("has_audio").getAsBoolean());
                        media.setWidth(mediaNode.get("video_versions").getAsJsonArray().get(0).getAsJsonObject().get("width").getAsString());
                        media.setHeight(mediaNode.get("video_versions").getAsJsonArray().get(0).getAsJsonObject().get("height").getAsString());
                    } else {
                        media.setVideo(false);
                        media.setType(10);
                    }

                    mediaList.add(media);
                }
            }
            post.setMedias(mediaList);

            return post;
        } catch (Exception e) {
            return null;
        }
    }

}
