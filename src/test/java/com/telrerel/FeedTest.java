/*
 * Opens user 1's first saved search and steps through its result pager tab by tab. The tests check
 * that each feed lists its items, loads a second page and opens its first item, and that each web
 * tab loads the search page for the query. The page helper reuses one MainActivity per test and
 * switches the pager before looking up that tab's fragment.
 */
package com.telrerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.telrerel.fragment.BrowserFragment;
import com.telrerel.fragment.FacebookFragment;
import com.telrerel.fragment.FlickrFragment;
import com.telrerel.fragment.GPlusfragment;
import com.telrerel.fragment.InstagramFragment;
import com.telrerel.fragment.LinkedInFragment;
import com.telrerel.fragment.SearchResultFragment;
import com.telrerel.fragment.TwitterFragment;
import com.telrerel.fragment.YoutubeFragment;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 6: each tab of the saved search "Tom Hanks" (instagram first, then youtube, gplus, flickr, linkedin,
 * twitter, facebook, browser) on the stand-in server's data.
 */
public class FeedTest extends AppTestSupport {
    /**
     * Null until page first runs; the youtube test replaces it to open a second saved search.
     */
    private MainActivity activity;

    private <T extends Fragment> T page(int index, Class<T> type) {
        activity = activity != null ? activity : openMain("1");
        // The saved search is tapped only when the result screen is not already shown, so later
        // calls just switch tabs.
        if (!(current(activity) instanceof SearchResultFragment)) {
            shadowOf(listOf(activity, R.id.favourite_list)).performItemClick(0);
            waitUntil(() -> current(activity) instanceof SearchResultFragment);
        }
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(index);
        // Idling lets the pager attach the selected page; neighbouring pages may be attached too,
        // so the lookup matches by class and needs a built view.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Waits for the first page and the second one that scrolling near the end loads, shows every
     * row to check that no more come, then taps the first row.
     */
    private void assertPagedFeedOpens(Fragment page, String firstLink) throws Exception {
        ListView list = (ListView) page.getView().findViewById(R.id.list_feed);
        // Seven rows is the expected total once the second page is in, so reaching it shows that
        // paging ran.
        waitUntil(() -> list.getCount() == 7);
        // Laying the list out at 480 by 4000 makes every row visible, so any near-the-end trigger
        // fires now if it would fire at all.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The sleep and idle give any request the layout started time to answer; the count must
        // still be seven afterwards.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, list.getCount());
        shadowOf(list).performItemClick(0);
        // The tap on the first row must start an activity whose data is that item's link.
        assertEquals(firstLink, started(activity).getDataString());
    }

    @Test
    public void youtubeListsAndPages() throws Exception {
        assertPagedFeedOpens(page(1, YoutubeFragment.class), "http://www.youtube.com/watch?v=vid1");

        // A fresh MainActivity opens the second saved search, whose youtube tab is page 0, to
        // check that an Arabic title is shown as readable text.
        activity = openMain("1");
        shadowOf(listOf(activity, R.id.favourite_list)).performItemClick(1);
        waitUntil(() -> current(activity) instanceof SearchResultFragment);
        ListView arabic = (ListView) page(0, YoutubeFragment.class).getView().findViewById(R.id.list_feed);
        waitUntil(() -> arabic.getAdapter() != null && arabic.getCount() == 1);
        assertEquals("عمرو دياب في الحفل", text(row(arabic, 0), R.id.youtube_title));
    }

    @Test
    public void googlePlusListsAndPages() throws Exception {
        assertPagedFeedOpens(page(2, GPlusfragment.class), "https://plus.example.com/post1");
    }

    @Test
    public void linkedInSignsInListsAndPages() throws Exception {
        assertPagedFeedOpens(page(4, LinkedInFragment.class), "http://www.hanksfilms1.example.com");
    }

    @Test
    public void flickrLists() {
        FlickrFragment flickr = page(3, FlickrFragment.class);
        ListView list = (ListView) flickr.getView().findViewById(R.id.list_feed);
        // Flickr is checked for three rows and a tap that opens the first photo's page; no paging
        // is checked.
        waitUntil(() -> list.getAdapter() != null && list.getCount() == 3);
        assertEquals("Tom Hanks at the premiere 1", text(row(list, 0), R.id.title));
        shadowOf(list).performItemClick(0);
        assertEquals("https://www.flickr.com/photos/fan/1", started(activity).getDataString());
    }

    @Test
    public void instagramSignsInThroughItsPageThenListsAndPages() throws Exception {
        InstagramFragment instagram = page(0, InstagramFragment.class);
        WebView signIn = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the first WebView found among all shown dialogs, which is the instagram
            // sign-in page.
            signIn = signIn != null ? signIn : findWebView(dialog.getWindow().getDecorView());
        }
        String page;
        // The page the WebView last loaded is fetched over HTTP, since Robolectric's WebView
        // renders nothing.
        try (Scanner scanner = new Scanner(new URL(shadowOf(signIn).getLastLoadedUrl()).openStream(), "UTF-8")) {
            page = scanner.useDelimiter("\\A").next();
        }
        // The first href on that page is handed to the WebView client as a navigation, completing
        // the sign-in as a tap would.
        Matcher allow = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        allow.find();
        shadowOf(signIn).getWebViewClient().shouldOverrideUrlLoading(signIn, allow.group(1));
        assertPagedFeedOpens(instagram, "https://www.instagram.com/p/tom1/");
    }

    @Test
    public void theWebTabsLoadTheirPageForTheQuery() {
        // Spaces in the query become + in each web tab's search address.
        assertEquals("https://twitter.com/search?q=Tom+Hanks", loaded(page(5, TwitterFragment.class)));
        assertEquals("https://www.facebook.com/search/top/?q=Tom+Hanks", loaded(page(6, FacebookFragment.class)));
        assertEquals("https://www.google.com/search?q=Tom+Hanks", loaded(page(7, BrowserFragment.class)));
    }

    private static String loaded(Fragment page) {
        return shadowOf((WebView) page.getView()).getLastLoadedUrl();
    }

    /**
     * A depth-first search of the view tree that returns the first WebView, or null when there is
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
