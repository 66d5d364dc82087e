package app.parse;

import app.ads.model.Media;
import app.ads.model.Post;
import app.ads.model.User;
import c.i.f.i_2;
import c.i.f.o;

import java.util.ArrayList;
import java.util.List;

public class HighlightParser {

    /**
     * Builds a Post from the highlight reel under reels -> reelId. Any exception while reading
     * returns null, and nothing is printed.
     */
    public static Post parseHighlight(o data, String link, String caption, String reelId) {
        try {

            Post post = new Post();

            // reel details
            o hNode = data.M("reels").p().M(reelId).p();
            // The reel id doubles as the short code for highlight posts.
            post.setShortCode(reelId);
            post.setCaption(hNode.M("title").B());
            post.setHashTag(null);
            post.setThumbnailUrl(hNode.M("cover_media").p().M("cropped_image_version").p().M("url").B());

            // create owner
            User user = new User();
            o owner = hNode.M("user").p();
            // The owner id comes from "pk" here, not from "id" as in the other parsers.
            user.setId(owner.M("pk").B());
            user.setFullName(owner.M("full_name").B());
            user.setUsername(owner.M("username").B());
            post.setOwner(user);

            // create medias
            i_2 medias = hNode.M("items").o();
            List<Media> mediaList = new ArrayList<>();
            // When items gives null, the post still gets an empty media list, not null.
            if (medias != null) {
                for (int i = 0; i < medias.size(); i++) {
                    Media media = new Media();
                    o mediaNode = medias.J(i).p();
                    // Width and height may be written up to three times, and the last write wins.
                    // They come first from the original size, then from the first image candidate,
                    // then for videos from the first video version.
                    media.setWidth(mediaNode.M("original_width").B());
                    media.setHeight(mediaNode.M("original_height").B());
                    media.setShortCode(mediaNode.M("code").B());
                    media.setDisplayUrl(mediaNode.M("image_versions2").p().M("candidates").o().J(0).p().M("url").B());
                    media.setWidth(mediaNode.M("image_versions2").p().M("candidates").o().J(0).p().M("width").B());
                    media.setHeight(mediaNode.M("image_versions2").p().M("candidates").o().J(0).p().M("height").B());

                    // Type 100 marks a video and 10 an image, the same codes MediaParser.parseNode
                    // uses.
                    if (mediaNode.P("video_versions")) {
                        media.setVideo(true);
                        media.setType(100);
                        media.setVideoUrl(mediaNode.M("video_versions").o().J(0).p().M("url").B());
                        media.setHasAudio(mediaNode.P("has_audio"));
                        media.setWidth(mediaNode.M("video_versions").o().J(0).p().M("width").B());
                        media.setHeight(mediaNode.M("video_versions").o().J(0).p().M("height").B());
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
