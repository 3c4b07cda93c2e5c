/*
 * Data holder for a favourite list: a social icon, images text and a list id, all starting as "",
 * plus a list of FavouriteAddModel that starts empty and non-null. The getter returns that same
 * list, so changes made by a caller show up here.
 */
package com.telrerel.model;

import java.util.ArrayList;

/**
 * Parent Fav Add List
 */

public class ParentFavouriteAddList {
    String social_icon="";
    String listImages="";
    String ListID="";

    ArrayList<FavouriteAddModel> parentFavouriteAddList = new ArrayList<FavouriteAddModel>();

    public String getListID() {
        return ListID;
    }

    public void setListID(String listID) {
        ListID = listID;
    }

    public String getListImages() {
        return listImages;
    }

    public void setListImages(String listImages) {
        this.listImages = listImages;
    }

    public String getSocial_icon() {
        return social_icon;
    }

    public void setSocial_icon(String social_icon) {
        this.social_icon = social_icon;
    }

    public ArrayList<FavouriteAddModel> getParentFavouriteAddList() {
        return parentFavouriteAddList;
    }

    public void setParentFavouriteAddList(ArrayList<FavouriteAddModel> parentFavouriteAddList) {
        // Replaces the reference itself, so the caller's list becomes the one that later getter
        // calls and clear act on.
        this.parentFavouriteAddList = parentFavouriteAddList;
    }

    public void clear() {
        parentFavouriteAddList.clear();
    }
}
