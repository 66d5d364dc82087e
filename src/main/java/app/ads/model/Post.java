/*
 * Describes one parsed item: a regular post, a carousel, a profile, a story or a highlight, each
 * reduced to an owner, a caption, a thumbnail and a list of Media. The parsers build it field by
 * field through setters, and Gson annotations map the fields to JSON keys. The type field tells
 * which of these shapes it came from.
 */
package app.ads.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Post {
    @SerializedName(value = "shortCode")
    private String shortCode;
    /**
     * 0 for a single-media post, 1 for a carousel, 2 for a profile and 3 for a story; highlight
     * parsing never sets it, so it keeps the int default 0.
     */
    @SerializedName(value = "type")
    private int type;
    @SerializedName(value = "owner")
    private User owner;
    /**
     * Taken from the post's display_url, the non-HD profile picture, the first story item's first
     * image candidate, or the highlight cover's cropped image; it is null for a story with no
     * items.
     */
    @SerializedName(value = "thumbnailUrl")
    private String thumbnailUrl;
    /**
     * Every parser that returns a Post sets this to a non-null list, which can be empty when a
     * story or highlight has no items.
     */
    @SerializedName(value = "medias")
    private List<Media> medias;
    @SerializedName(value = "caption")
    private String caption;
    /**
     * The parsers only ever assign null here.
     */
    @SerializedName(value = "hashTag")
    private String hashTag;
    @SerializedName(value = "dir")
    private String directory;
    /**
     * Link is set for profiles, stories and highlights. Post parsing leaves it null.
     */
    @SerializedName(value = "link")
    private String link;

    public String getCaption() {
        return caption;
    }

    public String getDirectory() {
        return directory;
    }

    public String getLink() {
        return link;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public User getOwner() {
        return owner;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getType() {
        return type;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMedias(List<Media> medias) {
        this.medias = medias;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
