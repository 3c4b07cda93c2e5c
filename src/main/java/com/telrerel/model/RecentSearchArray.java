/*
 * Collects RecentSearchModel entries in insertion order; the getter returns the live list, so
 * callers see and share later additions and clears.
 */
package com.telrerel.model;

import java.util.ArrayList;

/**
 * Recent Search Array Class
 */

public class RecentSearchArray{

    ArrayList<RecentSearchModel> childList = new ArrayList<RecentSearchModel>();

        public void addChildRecentSearchModel(RecentSearchModel temp){
            childList.add(temp);
        }

        public ArrayList<RecentSearchModel> getChildList(){
            return childList;
        }

        public RecentSearchArray(){
            childList.clear();
        }

    public void clear() {
        childList.clear();
    }
}
