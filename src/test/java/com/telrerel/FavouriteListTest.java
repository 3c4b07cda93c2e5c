/*
 * Works the favourite-list screens reached from MainActivity's home screen: the add form, editing
 * from a list row, and the pager that shows a saved list. Each test checks both what the screens
 * show and what the stub server stored, read back through fav_list.
 */
package com.telrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.telrerel.fragment.FavouriteAddFragment;
import com.telrerel.fragment.FavouriteFragment;
import com.telrerel.fragment.FavouritePagerFragment;
import com.telrerel.fragment.HomeFragment;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Jobs 7 and 8: adding, editing and viewing a favourite list.
 */
public class FavouriteListTest extends AppTestSupport {

    /**
     * Returns the user's first favourite list; getJSONArray throws when the answer has no data
     * array, as for a user with no lists.
     */
    private static JSONObject firstList(String userId) throws Exception {
        return api("{\"method\":\"fav_list\",\"user_id\":\"" + userId + "\"}").getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void addingAListRefusesABadWebAddressThenSaves() throws Exception {
        // A new user keeps this test's lists apart from the seeded user 1.
        String userId = newUser("lists@example.com", "lists1");
        MainActivity activity = openMain(userId);
        click(activity, R.id.iv_favourite);
        assertTrue(current(activity) instanceof FavouriteAddFragment);
        type(activity, R.id.et_facebook, "tomhanks");
        // Text with spaces fails the web-address check, so the toast shows and fav_list still
        // answers 500, meaning nothing was saved.
        type(activity, R.id.et_browser, "not a web address");
        click(activity, R.id.tv_submit);
        assertEquals(activity.getString(R.string.msg_invalid_url), latestToast());
        assertEquals("500", api("{\"method\":\"fav_list\",\"user_id\":\"" + userId + "\"}").getString("code"));

        // An address without a scheme passes the check; after saving, the home screen returns and
        // the server holds both filled fields.
        type(activity, R.id.et_browser, "www.tomhanks.com");
        click(activity, R.id.tv_submit);
        waitUntil(() -> current(activity) instanceof HomeFragment);
        assertEquals(activity.getString(R.string.Successful_msg), latestToast());
        JSONObject list = firstList(userId);
        // social_icon joins the keys of the filled fields in form order, facebook then browser, so
        // keyword index 1 is the browser address.
        assertEquals("facebook,browser", list.getString("social_icon"));
        assertEquals("www.tomhanks.com", list.getJSONArray("keyword").getJSONObject(1).getString("data"));
    }

    @Test
    public void editingAListSendsAClearedFieldAsAnUpdate() throws Exception {
        String userId = newUser("edit@example.com", "edit12");
        // Seeds a facebook and youtube list straight on the server, so the edit starts from known
        // data.
        api("{\"method\":\"fav_add\",\"user_id\":\"" + userId + "\",\"social_icon\":\"facebook,youtube\",\"keyword\":"
                + "[{\"key\":\"facebook\",\"data\":\"merylstreep\"},{\"key\":\"youtube\",\"data\":\"merylstreep\"}]}");
        MainActivity activity = openMain(userId);
        click(activity, R.id.favouriteAddTxtView);
        waitUntil(() -> listOf(activity, R.id.favourite_list).getCount() == 1);
        // The edit icon of the only row opens the form filled from that list; idling lets the
        // fragment show before the field is read.
        row(listOf(activity, R.id.favourite_list), 0).findViewById(R.id.iv_edit_cel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("merylstreep", text(activity, R.id.et_facebook));

        type(activity, R.id.et_facebook, "");
        type(activity, R.id.et_twitter, "meryl");
        click(activity, R.id.tv_submit);
        waitUntil(() -> current(activity) instanceof HomeFragment);
        JSONObject list = firstList(userId);
        // The cleared facebook field leaves an empty first slot, giving ",twitter,youtube", which
        // shows the clear was sent as an update rather than dropped.
        assertEquals(",twitter,youtube", list.getString("social_icon"));
        // Splitting the keyword JSON at ",{" isolates the first object's text, which must be
        // exactly the untouched youtube entry with its sublistid.
        assertEquals("[{\"sublistid\":\"" + list.getJSONArray("keyword").getJSONObject(0).getString("sublistid")
                + "\",\"key\":\"youtube\",\"data\":\"merylstreep\"}", list.getJSONArray("keyword").toString().split(",\\{")[0]);
        assertEquals("twitter", list.getJSONArray("keyword").getJSONObject(1).getString("key"));

        // The second edit clears the two remaining fields, so opening the list must give a pager
        // with no pages.
        waitUntil(() -> listOf(activity, R.id.favourite_list).getCount() == 1);
        row(listOf(activity, R.id.favourite_list), 0).findViewById(R.id.iv_edit_cel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.et_twitter, "");
        type(activity, R.id.et_youtube, "");
        click(activity, R.id.tv_submit);
        waitUntil(() -> current(activity) instanceof HomeFragment && listOf(activity, R.id.favourite_list).getCount() == 1);
        shadowOf(listOf(activity, R.id.favourite_list)).performItemClick(0);
        waitUntil(() -> current(activity) instanceof FavouriteFragment);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void viewingAListShowsOnePagePerEntryTitledByThePage() {
        // User 1's seeded list has two entries, titled tomhanks and realtomhanks, so the pager
        // must have two pages.
        MainActivity activity = openMain("1");
        click(activity, R.id.favouriteAddTxtView);
        waitUntil(() -> listOf(activity, R.id.favourite_list).getCount() == 1);
        shadowOf(listOf(activity, R.id.favourite_list)).performItemClick(0);
        waitUntil(() -> current(activity) instanceof FavouriteFragment);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("tomhanks", text(activity, R.id.tv_title));
        // The check stops at the first page fragment that has built its view, which is expected to
        // show the first entry's facebook address.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof FavouritePagerFragment && page.getView() != null) {
                assertEquals("https://www.facebook.com/tomhanks/", shadowOf((WebView) page.getView()).getLastLoadedUrl());
                break;
            }
        }
        // Jumping to page 1 without smooth scrolling must retitle the screen to that page's entry.
        pager.setCurrentItem(1, false);
        waitUntil(() -> "realtomhanks".equals(text(activity, R.id.tv_title)));
    }
}
