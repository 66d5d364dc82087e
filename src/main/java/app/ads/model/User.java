package app.ads.model;

import com.google.gson.annotations.SerializedName;

/**
 * Describes the account that owns a Post, built by the parsers from the owner or user object of
 * each response. Which fields get filled depends on the parser that built it.
 */
public class User {
    /**
     * The JSON key spells URL in capitals, unlike the field name. Highlight parsing never sets
     * this field.
     */
    @SerializedName(value = "profilePictureURL")
    private String profilePictureUrl;
    @SerializedName(value = "fullName")
    private String fullName;
    @SerializedName(value = "username")
    private String username;
    @SerializedName(value = "dir")
    private String directory;
    /**
     * Holds the owner id for posts, the user id for profiles and pk for highlights, but for
     * stories it holds the reel's own id.
     */
    @SerializedName(value = "id")
    private String id;

    public String getDirectory() {
        return directory;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
