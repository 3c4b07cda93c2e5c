/*
 * Holds one video's id, title, description, publish time and thumbnail text as plain strings, with
 * a getter and setter per field and nothing checked or derived.
 */
package com.telrerel.model;

/**
 * One YouTube video row. Every field starts as an empty string.
 */
public class YoutubeModel {
    private String videoId = "";
    private String title = "";
    private String description = "";
    private String publishedAt = "";
    /**
     * A single string, not a collection; whatever the caller stores is returned unchanged.
     */
    private String thumbnails = "";

    public String getVideoId() {
        return videoId;
    }

    /**
     * Each setter stores what it is given, null included, so the empty-string start value lasts
     * only until a setter runs.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }
}
