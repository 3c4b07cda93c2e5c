/*
 * Tests the app's rules offline, with no server. Every test builds MainActivity with no network
 * and UTC as the default zone. It then either calls helpers directly, or places a fragment into
 * the container with show and feeds it a hand-written response through getWebResult. Results are
 * read from fields the fragments expose, such as socialIcon, jsonArray and parentArray, from
 * Constants statics the code writes, or from the feed ListView. The controller built in offline is
 * taken down in close after each test.
 */
package com.telrerel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.telrerel.MainActivity;
import com.telrerel.R;
import com.telrerel.model.FavouriteAddModel;
import com.telrerel.model.ParentFavouriteAddList;
import com.telrerel.parsedate.ParseDateTime;
import com.telrerel.utils.CommonUtils;
import com.telrerel.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The rules the jobs rest on: relative times, addresses and encoding, the favourite-list payload,
 * the grouping of recent searches, the saved-search icon string and the feed parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * One minute in milliseconds, for building past Dates.
     */
    private static final long MINUTE = 60_000L;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void close() {
        // Pauses, stops and destroys the activity built in offline, so the next test starts with
        // its own.
        controller.pause().stop().destroy();
    }

    @Before
    public void offline() {
        // A fixed zone keeps date parsing and the expected epoch value below independent of the
        // machine running the tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Constants fields are static and outlive a test, so this flag is reset here before every
        // activity is built.
        Constants.CHECK_LIST = false;
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so nothing reaches a server and each response is supplied by hand.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private <T extends Fragment> T show(T fragment) {
        // commitNow runs the replace at once, so the fragment's views exist when show returns and
        // can be read straight away.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        return fragment;
    }

    private static String ago(long minutes) {
        ParseDateTime parseDateTime = new ParseDateTime(RuntimeEnvironment.getApplication());
        // An extra second past the whole minutes keeps the difference clear of a boundary: ago(60)
        // is 60 minutes and 1 second, which must still read as an hour.
        return parseDateTime.getYoutubeDateDifference(new Date(System.currentTimeMillis() - minutes * MINUTE - 1000));
    }

    @Test
    public void relativeTimesFollowTheirRanges() {
        // The long form steps through minutes, hours, days, months and years: 40 days still reads
        // as a single month, 100 days as three, and 400 days as "1 years ago", with the plural
        // kept.
        assertEquals("just now", ago(0));
        assertEquals("10 minutes ago", ago(10));
        assertEquals("an hour ago", ago(60));
        assertEquals("5 hours ago", ago(300));
        assertEquals("a day ago", ago(1440));
        assertEquals("3 days ago", ago(3 * 1440));
        assertEquals("a month ago", ago(40 * 1440));
        assertEquals("3 months ago", ago(100 * 1440));
        assertEquals("1 years ago", ago(400 * 1440));

        // The short form uses one-letter units except mnths; 61 days gives 2mnths, and these Dates
        // get no extra second.
        assertEquals("30m", InstagramFragment.getDateDifference(new Date(System.currentTimeMillis() - 30 * MINUTE)));
        assertEquals("5h", InstagramFragment.getDateDifference(new Date(System.currentTimeMillis() - 300 * MINUTE)));
        assertEquals("3d", InstagramFragment.getDateDifference(new Date(System.currentTimeMillis() - 3 * 1440 * MINUTE)));
        assertEquals("2mnths", InstagramFragment.getDateDifference(new Date(System.currentTimeMillis() - 61 * 1440 * MINUTE)));
        assertEquals("1y", InstagramFragment.getDateDifference(new Date(System.currentTimeMillis() - 400 * 1440 * MINUTE)));
    }

    @Test
    public void apiDatesRoundTripAndOthersFail() {
        ParseDateTime parseDateTime = new ParseDateTime(RuntimeEnvironment.getApplication());
        // parseDateAPI takes the ISO form with milliseconds and a Z, and the .123 survives into
        // the epoch value; the same instant without milliseconds yields an empty string.
        assertEquals(1796119200123L, parseDateTime.parseDate(parseDateTime.parseDateAPI("2026-12-01T10:00:00.123Z")).getTime());
        assertEquals("", parseDateTime.parseDateAPI("2026-12-01T10:00:00Z"));
    }

    @Test
    public void addressesAndEncoding() {
        // checkURL accepts a dotted host, with or without www and with a path and query, but
        // rejects an address that starts with a scheme, contains spaces or has no dot.
        assertTrue(CommonUtils.checkURL("www.example.com"));
        assertTrue(CommonUtils.checkURL("tickets.example.org/tour?city=amman"));
        assertFalse(CommonUtils.checkURL("https://tickets.example.org"));
        assertFalse(CommonUtils.checkURL("http://example.com/page?id=1"));
        assertFalse(CommonUtils.checkURL("not a web address"));
        assertFalse(CommonUtils.checkURL("example"));

        String arabic = "عمرو دياب";
        // languageEncode is form encoding in UTF-8: the space becomes + and each byte of the
        // Arabic letters a %XX escape, and decoding restores the text.
        assertEquals("%D8%B9%D9%85%D8%B1%D9%88+%D8%AF%D9%8A%D8%A7%D8%A8", CommonUtils.languageEncode(arabic));
        assertEquals(arabic, CommonUtils.languageDecode(CommonUtils.languageEncode(arabic)));
        // A lone % cannot be decoded, and the input comes back unchanged instead of an error.
        assertEquals("100%", CommonUtils.languageDecode("100%"));
    }

    /**
     * FAV_ADD_STATUS picks adding or editing, and LIST_ID 7 matches the stored list that the edit
     * test seeds.
     */
    private FavouriteAddFragment form(String status) {
        FavouriteAddFragment fragment = new FavouriteAddFragment();
        Bundle arguments = new Bundle();
        arguments.putString(Constants.FAV_ADD_STATUS, status);
        arguments.putString(Constants.LIST_ID, "7");
        fragment.setArguments(arguments);
        return show(fragment);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aNewListSendsOnlyFilledFieldsAndRefusesABadAddress() throws Exception {
        FavouriteAddFragment fragment = form("Add");
        type(R.id.et_instagram, "tom");
        // With only instagram filled, createJson sends one entry, and socialIcon starts with a
        // comma.
        fragment.createJson();
        assertEquals(",instagram", fragment.socialIcon);
        assertEquals("[{\"key\":\"instagram\",\"data\":\"tom\"}]", fragment.jsonArray.toString());

        // A name with a space is form-encoded, facebook comes before instagram in socialIcon, and
        // the leading comma goes once a second network is present.
        type(R.id.et_facebook, "tom hanks");
        type(R.id.et_browser, "not a web address");
        fragment.createJson();
        assertEquals("facebook,instagram", fragment.socialIcon);
        assertEquals("tom+hanks", fragment.jsonArray.getJSONObject(0).getString("data"));
        assertEquals(2, fragment.jsonArray.length());
        // The browser text fails checkURL, so it is left out of jsonArray, which keeps two
        // entries, and checkWebValidation turns false.
        assertFalse(fragment.checkWebValidation);
    }

    @Test
    public void anEditedListUpdatesStoredEntriesAndAddsNewOnes() throws Exception {
        ParentFavouriteAddList stored = new ParentFavouriteAddList();
        stored.setListID("7");
        FavouriteAddModel facebook = new FavouriteAddModel();
        facebook.setKey("facebook");
        facebook.setData("tom");
        facebook.setSublistid("12");
        stored.getParentFavouriteAddList().add(facebook);
        // parentFavouriteAddList is static; the edit form looks up the list whose id matches
        // LIST_ID 7 and fills its fields from it.
        Constants.parentFavouriteAddList = new ArrayList<>(Arrays.asList(stored));

        FavouriteAddFragment fragment = form("Edit");
        assertEquals("tom", ((EditText) activity.findViewById(R.id.et_facebook)).getText().toString());
        // A cleared stored field is still sent, as an update with its sublistid and empty data,
        // while a new field is sent as add with no sublistid; socialIcon names only the filled
        // network.
        type(R.id.et_facebook, "");
        type(R.id.et_twitter, "bob");
        fragment.editJson();
        assertEquals(",twitter", fragment.socialIcon);
        assertEquals("[{\"key\":\"facebook\",\"data\":\"\",\"sublistid\":\"12\",\"status\":\"update\"},"
                + "{\"key\":\"twitter\",\"data\":\"bob\",\"status\":\"add\"}]", fragment.jsonArray.toString());
    }

    @Test
    public void recentSearchesAreGroupedByTheirDay() {
        RecentSearchFragment fragment = show(new RecentSearchFragment());
        // Rows arrive with their dates interleaved: the two rows sharing a date must fall into one
        // group in response order, and keywords are decoded, so b+c becomes b c.
        fragment.getWebResult(Constants.SERVICE_TYPE.RECENT_SEARCH, "{\"code\":\"200\",\"data\":["
                + "{\"search_id\":\"3\",\"date\":\"2026-12-02\",\"newdate\":\"2 Dec\",\"searchKeyword\":\"a\",\"icons\":\"youtube,\"},"
                + "{\"search_id\":\"2\",\"date\":\"2026-12-01\",\"newdate\":\"1 Dec\",\"searchKeyword\":\"b+c\",\"icons\":\"flickr,\"},"
                + "{\"search_id\":\"1\",\"date\":\"2026-12-02\",\"newdate\":\"2 Dec\",\"searchKeyword\":\"d\",\"icons\":\"gplus,\"}]}");
        assertEquals(2, fragment.parentArray.size());
        assertEquals(2, fragment.parentArray.get(0).getChildList().size());
        assertEquals("d", fragment.parentArray.get(0).getChildList().get(1).getSearchKeyword());
        assertEquals("b c", fragment.parentArray.get(1).getChildList().get(0).getSearchKeyword());

        // Code 500 is the empty answer and shows no_recent_search.
        fragment.getWebResult(Constants.SERVICE_TYPE.RECENT_SEARCH, "{\"code\":\"500\"}");
        assertTrue(fragment.no_recent_search.isShown());
    }

    @Test
    public void aSavedSearchKeepsItsKnownNetworksInOrder() {
        // The home fragment that MainActivity placed in the container on start is fed a saved
        // search by hand.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        home.getWebResult(Constants.SERVICE_TYPE.FAVOURITE_CELEBRITY_LIST, "{\"code\":\"200\",\"data\":[{\"fav_celebrity_id\":\"1\","
                + "\"keyword\":\"%20Tom%20%20Hanks%20\",\"social_icon\":\"Twitter,foo,youtube,twitter\",\"fav_celebrity_image\":\"\"}]}");
        // Tapping the row writes the search into Constants: names are lowercased, unknown ones
        // such as foo are dropped, order and duplicates are kept, and SOCIAL_ICON_NAME puts a
        // comma after each name.
        shadowOf((ListView) activity.findViewById(R.id.favourite_list)).performItemClick(0);
        assertEquals(Arrays.asList("twitter", "youtube", "twitter"), Constants.LIST_ITEM);
        assertEquals(Arrays.asList(R.mipmap.twitter_small, R.mipmap.youtube_small, R.mipmap.twitter_small), Constants.LIST_SOCIAL);
        assertEquals("twitter,youtube,twitter,", Constants.SOCIAL_ICON_NAME);
        // The keyword is URL-decoded and trimmed for the title, keeping the inner double space,
        // while the query collapses each run of spaces into one +.
        assertEquals("Tom  Hanks", Constants.SEARCH_TITLE);
        assertEquals("Tom+Hanks", Constants.SEARCH_QUERY);
    }

    @Test
    public void theFeedParsersStopAtAMissingFieldAndKeepTheRowsBefore() {
        String published = "\"2026-12-01T10:00:00.000Z\"";
        YoutubeFragment youtube = show(new YoutubeFragment());
        // The second video has no title and parsing stops there: the first row is kept and the
        // third is never reached, so one row shows.
        youtube.getWebResult(Constants.SERVICE_TYPE.YOUTUBE, "{\"items\":["
                + "{\"id\":{\"videoId\":\"v1\"},\"snippet\":{\"publishedAt\":" + published + ",\"title\":\"t\",\"thumbnails\":{\"high\":{\"url\":\"u\"}}}},"
                + "{\"id\":{\"videoId\":\"v2\"},\"snippet\":{\"publishedAt\":" + published + ",\"thumbnails\":{\"high\":{\"url\":\"u\"}}}},"
                + "{\"id\":{\"videoId\":\"v3\"},\"snippet\":{\"publishedAt\":" + published + ",\"title\":\"t\",\"thumbnails\":{\"high\":{\"url\":\"u\"}}}}]}");
        assertEquals(1, rows());

        GPlusfragment gplus = show(new GPlusfragment());
        String actor = "\"actor\":{\"displayName\":\"n\",\"image\":{\"url\":\"u\"}},\"object\":{}";
        // The second post lacks url, which again leaves only the row before it.
        gplus.getWebResult(Constants.SERVICE_TYPE.GPLUS, "{\"nextPageToken\":\"5\",\"selfLink\":\"s\",\"items\":["
                + "{\"title\":\"t\",\"published\":" + published + ",\"url\":\"u\"," + actor + "},"
                + "{\"title\":\"t\",\"published\":" + published + "," + actor + "}]}");
        assertEquals(1, rows());

        InstagramFragment instagram = show(new InstagramFragment());
        String post = "\"comments\":{\"count\":1},\"created_time\":\"1796119200\",\"link\":\"l\",\"likes\":{\"count\":2},"
                + "\"images\":{\"low_resolution\":{\"url\":\"u\"}},\"user\":{\"username\":\"n\",\"profile_picture\":\"p\"}";
        // The second post lacks link; the third, with a null caption, comes after the stop and is
        // not counted.
        instagram.getWebResult(Constants.SERVICE_TYPE.INSTAGRAM, "{\"pagination\":{},\"data\":["
                + "{" + post + ",\"caption\":{\"text\":\"c\"}},{" + post.replace("\"link\":\"l\",", "") + "},{" + post + ",\"caption\":null}]}");
        assertEquals(1, rows());
    }

    private int rows() {
        // Reads list_feed from the fragment that show placed last, since each replace swaps out
        // the one before.
        return ((ListView) activity.findViewById(R.id.list_feed)).getCount();
    }
}
