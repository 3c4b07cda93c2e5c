package com.telrerel.model;

/**
 * One entry of a favourite list: its network key, its data and its id on the server. Every field starts as an empty string.
 */
public class FavouriteAddModel {
    private String sublistid = "";
    private String key = "";
    private String data = "";

    public String getSublistid() {
        return sublistid;
    }

    public void setSublistid(String sublistid) {
        this.sublistid = sublistid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
