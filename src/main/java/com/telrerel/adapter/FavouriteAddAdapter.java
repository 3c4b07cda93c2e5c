/*
 * Feeds a tab pager with the FavouritePagerFragment pages held in fragmentList, one page per entry
 * in add order, and gives each tab an icon taken from Constants.LIST_SOCIAL at the same index.
 */
package com.telrerel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.telrerel.fragment.FavouritePagerFragment;
import com.telrerel.utils.Constants;

import java.util.ArrayList;

public class FavouriteAddAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    public ArrayList<FavouritePagerFragment> fragmentList;

    Context context;


    public FavouriteAddAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        this.fragmentList = new ArrayList<>();

    }

    @Override
    public int getPageIconResId(int position) {

        // Indexes LIST_SOCIAL by tab position, so it needs at least as many entries as there are
        // pages; the third tab takes entry 2.
        return Constants.LIST_SOCIAL.get(position);

    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * Appends a page and refreshes the pager, so the new tab shows up last.
     */
    public void add(FavouritePagerFragment item) {
        fragmentList.add(item);
        notifyDataSetChanged();
    }


    @Override
    public Fragment getItem(int i) {

        return fragmentList.get(i);
    }

}
