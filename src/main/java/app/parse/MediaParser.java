/*
 * Turns a graphql response into a Post, taking one of two shapes depending on which key graphql
 * holds. With shortcode_media it builds a regular post: the owner, the first caption edge and
 * either one Media per carousel child (type 1) or one Media from the post itself (type 0), each
 * made by parseNode. With user it builds a profile (type 2) whose only Media is the profile
 * picture and whose caption is the biography. Any exception, or a graphql object with neither key,
 * gives null.
 */
package app.parse;

import app.ads.model.Media;
import app.ads.model.Post;
import app.ads.model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MediaParser {


    public static Post parsePost(JsonObject data) {

        try {
            // shortcode_media is checked first, so a response with both keys is read as a post.
            if (data.get("graphql").getAsJsonObject().has("shortcode_media")) {
                JsonObject postJSON = data.get("graphql").getAsJsonObject().get("shortcode_media").getAsJsonObject();
                User user = new User();
                user.setId(postJSON.get("owner").getAsJsonObject().get("id").getAsString());
                // The HD picture is preferred; the plain URL is read only when the HD key is
                // absent, and it must exist then or the parse fails.
                if (postJSON.get("owner").getAsJsonObject().has("profile_pic_url_hd")) {
                    user.setProfilePictureUrl(postJSON.get("owner").getAsJsonObject().get("profile_pic_url_hd").getAsString());
                } else {
                    user.setProfilePictureUrl(postJSON.get("owner").getAsJsonObject().get("profile_pic_url").getAsString());
                }
                user.setFullName(postJSON.get("owner").getAsJsonObject().get("full_name").getAsString());
                user.setUsername(postJSON.get("owner").getAsJsonObject().get("username").getAsString());

                Post post = new Post();
                post.setOwner(user);

                JsonArray captionEdges = postJSON.get("edge_media_to_caption").getAsJsonObject().get("edges").getAsJsonArray();
                // A post with no caption edges gets an empty caption, not null.
                post.setCaption((captionEdges.size() == 0 ? "" : captionEdges.get(0).getAsJsonObject().get("node").getAsJsonObject().get("text").getAsString()));
                post.setShortCode(postJSON.get("shortcode").getAsString());
                post.setThumbnailUrl(postJSON.get("display_url").getAsString());

                List<Media> medias = new ArrayList<>();
                if (postJSON.has("edge_sidecar_to_children")) {
                    post.setType(1);
                    JsonArray childEdges = postJSON.get("edge_sidecar_to_children").getAsJsonObject().get("edges").getAsJsonArray();
                    for (int i = 0; i < childEdges.size(); i++) {
                        // Each child node carries its own id, shortcode, dimensions and video
                        // fields, so parseNode handles it like a single post.
                        medias.add(parseNode(childEdges.get(i).getAsJsonObject().get("node").getAsJsonObject()));
                    }
                } else {
                    post.setType(0);
                    // The post object itself has the keys parseNode reads, so a single post yields
                    // a one-item list.
                    medias.add(parseNode(postJSON));
                }
                post.setMedias(medias);

                return post;
            } else {
                if (data.get("graphql").getAsJsonObject().has("user")) {

                    Post post = new Post();
                    JsonObject userJSON = data.get("graphql").getAsJsonObject().get("user").getAsJsonObject();

                    User user = new User();
                    if (userJSON.has("profile_pic_url_hd")) {
                        user.setProfilePictureUrl(userJSON.get("profile_pic_url_hd").getAsString());
                    } else {
                        user.setProfilePictureUrl(userJSON.get("profile_pic_url").getAsString());
                    }
                    user.setId(userJSON.get("id").getAsString());
                    user.setFullName(userJSON.get("full_name").getAsString());
                    user.setUsername(userJSON.get("username").getAsString());
                    post.setOwner(user);

                    post.setCaption(userJSON.get("biography").getAsString());
                    // The thumbnail always uses the plain profile_pic_url, even when an HD URL
                    // exists for the media.
                    post.setThumbnailUrl(userJSON.get("profile_pic_url").getAsString());

                    post.setLink("https://www.instagram.com/" + userJSON.get("username").getAsString());
                    post.setType(2);
                    // With no short code in a profile, the username takes its place.
                    post.setShortCode(userJSON.get("username").getAsString());

                    Media profilePic = new Media();
                    if (userJSON.has("profile_pic_url_hd")) {
                        profilePic.setDisplayUrl(userJSON.get("profile_pic_url_hd").getAsString());
                    } else {
                        profilePic.setDisplayUrl(userJSON.get("profile_pic_url").getAsString());
                    }

                    // 1000 marks the Media as a profile picture rather than a post image (10) or
                    // video (100).
                    profilePic.setType(1000);
                    profilePic.setVideo(false);
                    profilePic.setHasAudio(false);

                    List<Media> imgHolder = new ArrayList<>();
                    imgHolder.add(profilePic);

                    post.setMedias(imgHolder);

                    return post;
                }
            }
        } catch (Exception e) {
            // Prints the trace and falls through to the null return shared with the no-key case.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Has no catch of its own, so a missing key throws to the caller; inside parsePost that turns
     * the whole Post into null.
     */
    public static Media parseNode(JsonObject node) {
        Media media = new Media();
        media.setId(node.get("id").getAsString());
        media.setShortCode(node.get("shortcode").getAsString());
        media.setWidth(node.get("dimensions").getAsJsonObject().get("width").getAsString());
        media.setHeight(node.get("dimensions").getAsJsonObject().get("height").getAsString());
        media.setDisplayUrl(node.get("display_url").getAsString());

        if (node.get("is_video").getAsBoolean()) {
            media.setType(100);
            media.setVideoUrl(node.get("video_url").getAsString());
            // has_audio is required on video nodes; without it the call throws.
            media.setHasAudio(node.get("has_audio").getAsBoolean());
            media.setVideo(true);
        } else {
            media.setType(10);
            media.setVideoUrl(null);
            media.setHasAudio(false);
            media.setVideo(false);
        }

        return media;
    }
}
