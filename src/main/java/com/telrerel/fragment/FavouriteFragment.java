/*
 * Shows one web page per social entry of the favourite list chosen by the LIST_ID argument, in a
 * ViewPager with a tab strip. setSocialUrlList runs before the pages are created. It turns each
 * stored key and data pair into a URL, a title name and an icon id in the shared
 * Constants.LIST_SOCIAL, keeping all three lists aligned by index. Each URL becomes the
 * "Social_Url" argument of one FavouritePagerFragment. Page scrolling and onResume set
 * MainActivity.tv_title to the name at the current page index.
 */
package com.telrerel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.telrerel.MainActivity;
import com.telrerel.R;
import com.telrerel.adapter.FavouriteAddAdapter;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.model.FavouriteAddModel;
import com.telrerel.utils.Constants;

import java.util.ArrayList;

public class FavouriteFragment extends Fragment implements View.OnClickListener, WebApiResult {
    private FavouriteAddAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    ArrayList<String> socialUrlList = new ArrayList<>();
    ArrayList<String> personNameList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_result_fragment, container, false);

        setSocialUrlList();

        adapter = new FavouriteAddAdapter(getActivity().getSupportFragmentManager(), getActivity());
        pager = view.findViewById(R.id.pager);
        tabs = view.findViewById(R.id.tabs);
        // Converts 4dp to pixels for the screen density, for example 8 px at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setCurrentItem(0);
        // Pages are added in the same order as personNameList, so a page index also indexes the
        // name list.
        for (int i = 0; i < socialUrlList.size(); i++) {
            FavouritePagerFragment favouritePagerFragment = new FavouritePagerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Social_Url", socialUrlList.get(i));
            favouritePagerFragment.setArguments(bundle);

            adapter.add(favouritePagerFragment);
        }
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Fires on every scroll step and reads the name at the current item, which relies
                // on the page and name lists being aligned.
                MainActivity.tv_title.setText(personNameList.get(pager.getCurrentItem()));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabs.setBackgroundColor(getResources().getColor(R.color.white));

        return view;
    }

    public void setSocialUrlList() {
        socialUrlList.clear();
        personNameList.clear();

        Constants.LIST_SOCIAL.clear();
        for (int i = 0; i < Constants.parentFavouriteAddList.size(); i++) {
            if (Constants.parentFavouriteAddList.get(i).getListID().equalsIgnoreCase(getArguments().getString(Constants.LIST_ID))) {
                ArrayList<FavouriteAddModel> favouriteAddList = Constants.parentFavouriteAddList.get(i).getParentFavouriteAddList();
                for (int j = 0; j < favouriteAddList.size(); j++) {
                    // Set for each child in turn, so the last child's data stays as the title
                    // until a page callback or onResume replaces it.
                    MainActivity.tv_title.setText(favouriteAddList.get(j).getData());
                    if (favouriteAddList.get(j).getKey().equalsIgnoreCase("facebook")) {
                        socialUrlList.add("https://www.facebook.com/" + favouriteAddList.get(j).getData()+"/");
                        Constants.LIST_SOCIAL.add(R.mipmap.fb_small);
                        personNameList.add(favouriteAddList.get(j).getData());
                    }
                    if (favouriteAddList.get(j).getKey().equalsIgnoreCase("twitter")) {
                        socialUrlList.add("https://www.twitter.com/" + favouriteAddList.get(j).getData()+"/");
                        Constants.LIST_SOCIAL.add(R.mipmap.twitter_small);
                        personNameList.add(favouriteAddList.get(j).getData());
                    }
                    if (favouriteAddList.get(j).getKey().equalsIgnoreCase("instagram")) {
                        socialUrlList.add("https://www.instagram.com/" + favouriteAddList.get(j).getData()+"/");
                        Constants.LIST_SOCIAL.add(R.mipmap.small_instagram);
                        personNameList.add(favouriteAddList.get(j).getData());
                    }
                    if (favouriteAddList.get(j).getKey().equalsIgnoreCase("youtube")) {
                        socialUrlList.add("https://www.youtube.com/" + favouriteAddList.get(j).getData()+"/");
                        Constants.LIST_SOCIAL.add(R.mipmap.youtube_small);
                        personNameList.add(favouriteAddList.get(j).getData());
                    }
                    if (favouriteAddList.get(j).getKey().equalsIgnoreCase("browser")) {
                        socialUrlList.add("http://" + favouriteAddList.get(j).getData());
                        Constants.LIST_SOCIAL.add(R.mipmap.browser);
                        personNameList.add(favouriteAddList.get(j).getData());
                    }
                }
            }
        }
    }

    @Override
    public void getWebResult(Constants.SERVICE_TYPE serviceType, String result) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The title follows the current page while this fragment is visible, and onPause clears
        // it. A list with no pages leaves the title as it is.
        if (!personNameList.isEmpty()) {
            MainActivity.tv_title.setText(personNameList.get(pager.getCurrentItem()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the title so the next screen does not show this list's page name.
        MainActivity.tv_title.setText("");
    }
}
