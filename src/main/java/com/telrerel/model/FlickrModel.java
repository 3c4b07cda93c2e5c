/*
 * Holds one feed item as plain strings; FlickrAdapter reads title, author, published and media
 * from it. description and tags have setters but no getters, so nothing outside this class reads
 * them back.
 */
package com.telrerel.model;

/**
 * One item of the Flickr public feed. Every field starts as an empty string.
 */
public class FlickrModel {
    private String title = "";
    private String link = "";
    /**
     * The image address that FlickrAdapter hands to Loader.displayImage.
     */
    private String media = "";
    private String description = "";
    /**
     * Kept as the feed's text; FlickrAdapter parses it through ParseDateTime only when a row is
     * drawn.
     */
    private String published = "";
    private String author = "";
    private String tags = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
