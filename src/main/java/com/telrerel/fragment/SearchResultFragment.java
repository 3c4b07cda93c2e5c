/*
 * Inflates a pager with a tab strip on top, fills the pager from MyPagerAdapter and sets the
 * shared title bar on each resume.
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
import com.telrerel.adapter.MyPagerAdapter;
import com.telrerel.utils.Constants;

/**
 * Shows the results of Constants.SEARCH_QUERY, one tab per network in Constants.LIST_ITEM.
 */
public class SearchResultFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_result_fragment, container, false);
        ViewPager pager = view.findViewById(R.id.pager);
        PagerSlidingTabStrip tabs = view.findViewById(R.id.tabs);
        // 4 dp is turned into pixels for the screen's density; for example, it becomes 8 px at
        // density 2.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()));
        pager.setAdapter(new MyPagerAdapter(getActivity().getSupportFragmentManager(), getActivity()));
        // Must follow setAdapter, since the strip builds its tabs from the pager's adapter.
        tabs.setViewPager(pager);
        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, not only on creation, so the title returns when a screen pushed
        // over this one is popped.
        MainActivity.tv_title.setText(Constants.SEARCH_TITLE);
    }
}
