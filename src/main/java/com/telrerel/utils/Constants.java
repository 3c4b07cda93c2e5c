package com.telrerel.utils;

import com.telrerel.model.ParentFavouriteAddList;

import java.util.ArrayList;

/**
 * Values shared by the screens: the request kinds, the signed-in user, the networks of the search
 * being shown and the bundle keys.
 */
public class Constants {

    public enum SERVICE_TYPE {
        LOGIN, FORGOT_PASSWORD, REGISTER, SET_PASSWORD, PROFILE, PROFILE_DETAILS,
        FAVOURITE_CELEBRITY_LIST, FAVOURITE_CELEBRITY_DELETE, FAV_LIST, FAV_ADD, FAV_EDIT,
        FAV_ADD_DELETE, SEARCH, RECENT_SEARCH, BIO_LIST, BIO_ADD, BIO_EDIT,
        YOUTUBE, GPLUS, FLICKR, INSTAGRAM, UPLOAD_IMAGE
    }

    public enum DATA_TYPE {
        STRING
    }

    public static final String LIST_ID = "list_id";
    public static final String FAV_ADD_STATUS = "fav_add_status";

    public static String USER_ID = "";
    /**
     * false: the home screen shows the saved searches; true: the favourite lists.
     */
    public static boolean CHECK_LIST = false;
    /**
     * Tab icons and keys of the networks of the search being shown, index-aligned.
     */
    public static ArrayList<Integer> LIST_SOCIAL = new ArrayList<>();
    public static ArrayList<String> LIST_ITEM = new ArrayList<>();
    public static String SOCIAL_ICON_NAME = "";
    public static String SEARCH_TITLE = "";
    public static String SEARCH_QUERY = "";
    public static ArrayList<ParentFavouriteAddList> parentFavouriteAddList = new ArrayList<>();
}
