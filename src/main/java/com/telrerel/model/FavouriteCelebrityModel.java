/*
 * Data holder for a favourite celebrity entry: an id, a keyword, a social icon and an image, each
 * with a getter and setter. No field has a default, so any value that was never set reads as null.
 */
package com.telrerel.model;

/**
 * Favorite Celebrity Model Class
 */

public class FavouriteCelebrityModel {
    private String fav_celebrity_id;
    private String keyword;
    private String social_icon;
    private String fav_celebrity_image;

    public String getFav_celebrity_image() {
        return fav_celebrity_image;
    }

    public void setFav_celebrity_image(String fav_celebrity_image) {
        this.fav_celebrity_image = fav_celebrity_image;
    }

    public String getSocial_icon() {
        return social_icon;
    }

    public void setSocial_icon(String social_icon) {
        this.social_icon = social_icon;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getFav_celebrity_id() {
        return fav_celebrity_id;
    }

    public void setFav_celebrity_id(String fav_celebrity_id) {
        this.fav_celebrity_id = fav_celebrity_id;
    }
}
