/*
 * Data holder for one recent search: id, date, keyword, a second date value and icons. Each field
 * has a getter and setter and starts as "", so unset values read as empty text rather than null.
 */
package com.telrerel.model;

/**
 * Recent search Model Class
 */

public class RecentSearchModel {

    String search_id="";
    String date="";
    String searchKeyword="";
    String newdate="";
    String search_icons="";

    public String getSearch_icons() {
        return search_icons;
    }

    public void setSearch_icons(String search_icons) {
        this.search_icons = search_icons;
    }

    public String getNewdate() {
        return newdate;
    }

    public void setNewdate(String newdate) {
        this.newdate = newdate;
    }

    public void setDate(String date){
        this.date=date;
    }
    public String getDate(){
        return date;
    }

    public String getSearch_id() {
        return search_id;
    }

    public void setSearch_id(String search_id) {
        this.search_id = search_id;
    }



    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

}
