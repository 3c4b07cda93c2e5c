/*
 * Carries one post's values as strings set one at a time. The accessor names keep the fields'
 * underscores, for example getCreated_time and setImage_low_resolution. Nothing here parses or
 * checks a value, so a setter given null stores null, and only fields that were never set read
 * back as empty.
 */
package com.telrerel.model;

/**
 * One Instagram post row. Every field starts as an empty string.
 */
public class InstagramAdapterModel {
    private String comment = "";
    /**
     * A time held as text; nothing here converts it to a date.
     */
    private String created_time = "";
    private String link = "";
    /**
     * Held as text like every field here; a reader that needs a number must parse it, and "" means
     * the field was never set.
     */
    private String like = "";
    private String image_low_resolution = "";
    private String content_text = "";
    private String username = "";
    private String profile_picture = "";

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getImage_low_resolution() {
        return image_low_resolution;
    }

    public void setImage_low_resolution(String image_low_resolution) {
        this.image_low_resolution = image_low_resolution;
    }

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }
}
