package app.parse;

import app.ads.model.Media;
import app.ads.model.Post;
import app.ads.model.User;
import c.i.f.i_2;
import c.i.f.o;

import java.util.ArrayList;
import java.util.List;

public class StoryParser {


    /**
     * Builds a type-3 post from reels -> reelId, with a null short code and the fixed caption
     * "Story". If any read throws, it prints the stack trace and returns null.
     */
    public static Post parseStory(o data, String link, String reelId) {

        try {

            Post post = new Post();

            User user = new User();

            o story = data.M("reels").p().M(reelId).p();
            user.setUsername(story.M("user").p().M("username").B());
            user.setFullName(story.M("user").p().M("full_name").B());
            user.setProfilePictureUrl(story.M("user").p().M("profile_pic_url").B());
            user.setId(story.M("id").B());
            post.setOwner(user);

            post.setType(3);
            post.setLink(link);
            post.setShortCode(null);
            post.setCaption("Story");
            post.setHashTag(null);

            i_2 entries = story.M("items").o();
            // The thumbnail is the first candidate image of the first item. It is null when items
            // is null or empty.
            if (entries != null) {
                if (entries.size() > 0) {
                    post.setThumbnailUrl(entries.J(0).p().M("image_versions2").p().M("candidates").o().J(0).p().M("url").B());
                } else {
                    post.setThumbnailUrl(null);
                }
            } else {
                post.setThumbnailUrl(null);
            }


            List<Media> mediaHolder = new ArrayList<>();
            // When items is null, the media list is empty.
            if (entries != null) {
                for (int i = 0; i < entries.size(); i++) {
                    o entry = entries.J(i).p();

                    Media media = new Media();

                    media.setId(entry.M("id").B());

                    media.setDisplayUrl(entry.M("image_versions2").p().M("candidates").o().J(0).p().M("url").B());

                    // The presence of the video_versions key alone decides the video flag and sets
                    // type 100; otherwise the type is 10.
                    media.setVideo(entry.P("video_versions"));
                    media.setType(entry.P("video_versions") ? 100 : 10);
                    if (entry.P("video_versions")) {
                        media.setVideoUrl(entry.M("video_versions").o().J(2).p().M("url").B());
                        media.setHasAudio(entry.M("has_audio").a());
                    } else {
                        media.setVideoUrl(null);
                    }

                    media.setShortCode(entry.M("code").B());

                    media.setWidth("original_width");
                    media.setHeight("original_height");

                    mediaHolder.add(media);

                }
            }
            post.setMedias(mediaHolder);

            return post;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
