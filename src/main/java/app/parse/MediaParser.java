package app.parse;

import app.ads.model.Media;
import app.ads.model.Post;
import app.ads.model.User;
import c.i.f.i_2;
import c.i.f.o;

import java.util.ArrayList;
import java.util.List;

public class MediaParser {


    /**
     * Handles two shapes under "graphql": a single post (shortcode_media) or a profile (user).
     * Returns null when neither key is present or when any read throws, including inside
     * parseNode.
     */
    public static Post parsePost(o data) {

        try {
            // shortcode_media is checked first, so a payload holding both keys is parsed as a
            // post.
            if (data.M("graphql").p().P("shortcode_media")) {
                o postJSON = data.M("graphql").p().M("shortcode_media").p();
                User user = new User();
                user.setId(postJSON.M("id").B());
                // Prefers the HD profile picture when that key exists.
                if (postJSON.M("owner").p().P("profile_pic_url_hd")) {
                    user.setProfilePictureUrl(postJSON.M("owner").p().M("profile_pic_url_hd").B());
                } else {
                    user.setProfilePictureUrl(postJSON.M("owner").p().M("profile_pic_url").B());
                }
                user.setFullName(postJSON.M("owner").p().M("full_name").B());
                user.setUsername(postJSON.M("owner").p().M("username").B());

                Post post = new Post();
                post.setOwner(user);

                i_2 j = postJSON.M("edge_media_to_caption").p().M("edges").o();
                // An empty caption edge list gives "" rather than null.
                post.setCaption((j.size() == 0 ? "" : j.J(0).p().M("node").p().M("text").B()));
                post.setShortCode(postJSON.M("shortcode").B());
                post.setThumbnailUrl(postJSON.M("display_url").B());

                List<Media> medias = new ArrayList<>();
                // Type 1 is a carousel whose children become medias in edge order. Type 0 is a
                // single post whose own node is its only media.
                if (postJSON.P("edge_sidecar_to_children")) {
                    post.setType(1);
                    i_2 m = postJSON.M("edge_sidecar_to_children").p().M("edges").o();
                    for (int i = 0; i < m.size(); i++) {
                        medias.add(parseNode(m.J(i).p().M("node").p()));
                    }
                } else {
                    post.setType(0);
                    medias.add(parseNode(postJSON));
                }
                post.setMedias(medias);

                return post;
            } else {
                if (data.M("graphql").p().P("user")) {

                    Post post = new Post();
                    o userJSON = data.M("graphql").p().M("user").p();

                    User user = new User();
                    if (userJSON.P("profile_pic_url_hd")) {
                        user.setProfilePictureUrl(userJSON.M("profile_pic_url_hd").B());
                    } else {
                        user.setProfilePictureUrl(userJSON.M("profile_pic_url").B());
                    }
                    user.setId(userJSON.M("id").B());
                    user.setFullName(userJSON.M("full_name").B());
                    user.setUsername(userJSON.M("username").B());
                    post.setOwner(user);

                    post.setCaption(userJSON.M("biography").B());
                    // The thumbnail keeps the standard-size picture even when an HD one exists,
                    // while the media below uses the HD one.
                    post.setThumbnailUrl(userJSON.M("profile_pic_url").B());

                    // The link is the site root followed by the username, and the username also
                    // serves as the short code.
                    post.setLink("https://www.instagram.com/" + userJSON.M("username").B());
                    post.setType(2);
                    post.setShortCode(userJSON.M("username").B());

                    Media profilePic = new Media();
                    if (userJSON.P("profile_pic_url_hd")) {
                        profilePic.setDisplayUrl(userJSON.M("profile_pic_url_hd").B());
                    } else {
                        profilePic.setDisplayUrl(userJSON.M("profile_pic_url").B());
                    }

                    // Type 1000 marks a profile picture, kept apart from image 10 and video 100.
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
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Has no try/catch, so exceptions reach the caller. is_video selects type 100 with a video URL
     * and audio flag; otherwise it sets type 10, a null video URL and no audio.
     */
    public static Media parseNode(o node) {
        Media media = new Media();
        media.setId(node.M("id").B());
        media.setShortCode(node.M("shortcode").B());
        media.setWidth(node.M("dimensions").p().M("width").B());
        media.setHeight(node.M("dimensions").p().M("height").B());
        media.setDisplayUrl(node.M("display_url").B());

        if (node.M("is_video").a()) {
            media.setType(100);
            media.setVideoUrl(node.M("video_url").B());
            media.setHasAudio(node.M("has_audio").a());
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
