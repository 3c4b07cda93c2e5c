package com.telrerel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerel.fragment.HomeFragment;
import com.telrerel.fragment.ProfileFragment;
import com.telrerel.fragment.RecentSearchFragment;
import com.telrerel.listener.FragmentChanger;
import com.telrerel.sharedprefs.SharedPrefManager;
import com.telrerel.utils.Constants;

/**
 * The screen after login: a title bar the fragments drive, a fragment container and a bottom bar
 * of three tabs (home, profile, recent searches).
 */
public class MainActivity extends FragmentActivity implements FragmentChanger, View.OnClickListener {
    public static TextView tv_title, homeImageView, profileImageView, recentsImageView;
    public static ImageView iv_favourite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Constants.USER_ID = (String) new SharedPrefManager(getApplicationContext()).getPrefVal("user_id_pref", "", Constants.DATA_TYPE.STRING);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_favourite = (ImageView) findViewById(R.id.iv_favourite);
        homeImageView = (TextView) findViewById(R.id.homeImageView);
        profileImageView = (TextView) findViewById(R.id.profileImageView);
        recentsImageView = (TextView) findViewById(R.id.recentsImageView);
        homeImageView.setOnClickListener(this);
        profileImageView.setOnClickListener(this);
        recentsImageView.setOnClickListener(this);
        if (savedInstanceState == null) {
            showTab(new HomeFragment());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.homeImageView:
                showTab(new HomeFragment());
                break;
            case R.id.profileImageView:
                showTab(new ProfileFragment());
                break;
            case R.id.recentsImageView:
                showTab(new RecentSearchFragment());
                break;
        }
    }

    /**
     * A tab starts afresh: the screens opened from the previous one are dropped. The transactions
     * allow reordering, so a screen that the pop brings back only for the replace to remove is
     * never started (and sends no requests).
     */
    private void showTab(Fragment fragment) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).replace(R.id.container, fragment).commit();
    }

    /**
     * data becomes the fragment's arguments unless it already has its own.
     */
    private FragmentTransaction transaction(Fragment newFragment, Bundle data, boolean isTransitionNeeded) {
        if (newFragment.getArguments() == null) {
            newFragment.setArguments(data);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setReorderingAllowed(true);
        if (isTransitionNeeded) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        return transaction;
    }

    @Override
    public void onFragmentAdd(Fragment newFragment, String tag, Bundle data, boolean isTransitionNeeded) {
        transaction(newFragment, data, isTransitionNeeded).add(R.id.container, newFragment, tag).addToBackStack(tag).commit();
    }

    @Override
    public void onFragmentReplace(Fragment newFragment, String tag, Bundle data, boolean isTransitionNeeded) {
        transaction(newFragment, data, isTransitionNeeded).replace(R.id.container, newFragment, tag).addToBackStack(tag).commit();
    }

    @Override
    public void onFragmentRemove(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    /**
     * Pops the back stack down to and including the entry named tag, if there is one.
     */
    public void removePopBackStack(String tag) {
        getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Results of requests started on this activity itself (the sign-in screens) go on to every
     * fragment; those a fragment started reach it through super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
