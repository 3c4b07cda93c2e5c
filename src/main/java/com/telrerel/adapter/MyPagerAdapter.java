/*
 * Supplies the pages and tab icons for a tab strip from two static lists in Constants. LIST_ITEM
 * holds each page's key and LIST_SOCIAL its icon resource at the same index. RecentSearchAdapter
 * clears and refills both lists together, so the pager's tabs follow whatever selection was last
 * written there.
 */
package com.telrerel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.telrerel.fragment.BrowserFragment;
import com.telrerel.fragment.FacebookFragment;
import com.telrerel.fragment.FlickrFragment;
import com.telrerel.fragment.GPlusfragment;
import com.telrerel.fragment.InstagramFragment;
import com.telrerel.fragment.LinkedInFragment;
import com.telrerel.fragment.TwitterFragment;
import com.telrerel.fragment.YoutubeFragment;
import com.telrerel.utils.Constants;

public class MyPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    Context context;

    public MyPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // The keys must match these lowercase strings exactly. An unknown key leaves fragment
        // null, and null is what gets returned.
        switch (Constants.LIST_ITEM.get(position)) {
            case "youtube":
                fragment = new YoutubeFragment();
                break;
            case "gplus":
                fragment = new GPlusfragment();
                break;
            case "instagram":
                fragment = new InstagramFragment();
                break;
            case "flickr":
                fragment = new FlickrFragment();
                break;
            case "linkedin":
                fragment = new LinkedInFragment();
                break;
            case "twitter":
                fragment = new TwitterFragment();
                break;
            case "facebook":
                fragment = new FacebookFragment();
                break;
            case "browser":
                fragment = new BrowserFragment();
                break;
        }
        return fragment;
    }


    @Override
    public int getCount() {
        // The count comes from the icon list while pages come from the key list, so the two lists
        // must stay the same length and index-aligned.
        return Constants.LIST_SOCIAL.size();
    }

    @Override
    public int getPageIconResId(int position) {
        // Gives the tab strip the icon resource at the same index as the page key.
        return Constants.LIST_SOCIAL.get(position);
    }
}
