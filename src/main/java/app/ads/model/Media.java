/*
 * Holds one picture or video belonging to a Post, filled in by the parsers through its setters and
 * read back through its getters. The Gson annotations give the JSON key each field is written to
 * and read from. The parsers always set isVideo to true exactly when they set type to 100.
 */
package app.ads.model;

import com.google.gson.annotations.SerializedName;

/**
 * This is media. Post.getMedias() will be handy when it comes to specifying attributes such as type, video versions and such.
 */

public class Media {

    @SerializedName("id")
    private String id;
    /**
     * The parsers set 10 for a still image, 100 for a video and 1000 for a profile picture; this
     * is a separate code from Post's type.
     */
    @SerializedName(value = "type")
    private int type;
    /**
     * None of the shown parsers set this.
     */
    @SerializedName(value = "dir")
    private String directory;
    @SerializedName(value = "displayUrl")
    private String displayUrl;
    /**
     * Null for images; for videos it holds the URL of the first video version, or video_url on
     * post nodes.
     */
    @SerializedName(value = "videoUrl")
    private String videoUrl;
    /**
     * Width and height are stored as text because the parsers read them with getAsString, so a
     * JSON number 1080 arrives as "1080".
     */
    @SerializedName(value = "width")
    private String width;
    @SerializedName(value = "height")
    private String height;
    @SerializedName(value = "shortCode")
    private String shortCode;
    @SerializedName(value = "isVideo")
    private boolean isVideo;
    @SerializedName(value = "isDownloaded")
    private boolean isDownloaded;
    @SerializedName(value = "isDownloading")
    private boolean isDownloading;
    @SerializedName(value = "hasAudio")
    private boolean hasAudio;

    public String getDirectory() {
        return directory;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public String getShortCode() {
        return shortCode;
    }

    public int getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Writes the isVideo flag; keep it consistent with type, since the parsers set both together.
     */
    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(String width) {
        this.width = width;
    }

}
