/*
 * Carries one row's values as strings set one at a time; nothing here parses, checks or formats
 * them. A setter given null stores null, so only a field that was never set keeps its empty
 * starting value.
 */
package com.telrerel.model;

/**
 * One Google+ activity row. Every field starts as an empty string.
 */
public class GPlusAdapterModel {
    private String title = "";
    /**
     * A time held as text; turning it into a date is left to whoever reads it.
     */
    private String publishedTime = "";
    private String url = "";
    private String dispname = "";
    private String proflePicUrl = "";
    private String content = "";
    /**
     * An empty imageUrl is just the starting value, so callers test for "" rather than null to see
     * whether one was set.
     */
    private String imageUrl = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDispname() {
        return dispname;
    }

    public void setDispname(String dispname) {
        this.dispname = dispname;
    }

    public String getProflePicUrl() {
        return proflePicUrl;
    }

    public void setProflePicUrl(String proflePicUrl) {
        this.proflePicUrl = proflePicUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
