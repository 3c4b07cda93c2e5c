/*
 * Drives MainActivity through the inherited AppTestSupport helpers and checks the home screen
 * against the server. It covers a user's saved searches and favourite lists, deleting both down to
 * their empty texts, opening a saved search into a tabbed result, the bottom tab bar, and the
 * alert shown with no network. Each test opens the activity, acts through click or Robolectric
 * shadows, and then polls with waitUntil where the screen only changes after a request returns, or
 * asserts at once where the switch is immediate. Several tests also read the server state back
 * through api, to confirm that what the screen showed was stored.
 */
package com.telrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerel.fragment.FavouriteFragment;
import com.telrerel.fragment.HomeFragment;
import com.telrerel.fragment.ProfileFragment;
import com.telrerel.fragment.RecentSearchFragment;
import com.telrerel.fragment.SearchResultFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 4, 5 and 12: the home screen, opening a saved search, and the bottom tabs.
 */
public class HomeTest extends AppTestSupport {

    @Test
    public void homeShowsProfileSavedSearchesAndFavouriteLists() {
        // User "1" is expected to hold three saved searches and one favourite list; the row at
        // index 1 carries its keyword in Arabic script as stored.
        MainActivity activity = openMain("1");
        assertEquals("Demo User", text(activity, R.id.tv_name));
        assertEquals("Riyadh", text(activity, R.id.tv_address));
        assertEquals(3, listOf(activity, R.id.favourite_list).getCount());
        assertEquals("عمرو دياب", text(row(listOf(activity, R.id.favourite_list), 1), R.id.tv_cel_name));

        // favouriteAddTxtView switches the same ListView from saved searches to favourite lists,
        // so the count is polled until it drops from three to the user's single list.
        click(activity, R.id.favouriteAddTxtView);
        waitUntil(() -> listOf(activity, R.id.favourite_list).getCount() == 1);
        View list = row(listOf(activity, R.id.favourite_list), 0);
        assertEquals("tomhanks", text(list, R.id.tv_cel_name));
        // Two children here means the list's row shows two network icons.
        assertEquals(2, ((ViewGroup) list.findViewById(R.id.ll_social_icon)).getChildCount());
    }

    @Test
    public void deletingASavedSearchAndAListLeavesTheEmptyTexts() throws Exception {
        // User "2" has one saved search and one list, so one delete in each tab is enough to reach
        // the empty text.
        MainActivity activity = openMain("2");
        row(listOf(activity, R.id.favourite_list), 0).findViewById(R.id.iv_del_cel).performClick();
        waitUntil(() -> activity.findViewById(R.id.no_favourate).isShown());
        assertEquals(activity.getString(R.string.no_fav), text(activity, R.id.no_favourate));
        // Code "500" from the listing call is taken as the server's empty answer, which confirms
        // the delete reached the server and not only the screen.
        assertEquals("500", api("{\"method\":\"fav_celebrity_list\",\"user_id\":\"2\"}").getString("code"));

        click(activity, R.id.favouriteAddTxtView);
        waitUntil(() -> listOf(activity, R.id.favourite_list).getCount() == 1);
        row(listOf(activity, R.id.favourite_list), 0).findViewById(R.id.iv_del_cel).performClick();
        // The same no_favourate view shows both empty texts; the lists tab swaps no_fav for
        // no_fav_add, so the wait compares the text rather than visibility.
        waitUntil(() -> activity.getString(R.string.no_fav_add).equals(text(activity, R.id.no_favourate)));
        assertEquals("500", api("{\"method\":\"fav_list\",\"user_id\":\"2\"}").getString("code"));
    }

    @Test
    public void aNewUserSeesTheEmptyTexts() throws Exception {
        // newUser registers a fresh account, so both tabs start empty without any deleting.
        MainActivity activity = openMain(newUser("empty@example.com", "empty123"));
        assertEquals(activity.getString(R.string.no_fav), text(activity, R.id.no_favourate));
        click(activity, R.id.favouriteAddTxtView);
        waitUntil(() -> activity.getString(R.string.no_fav_add).equals(text(activity, R.id.no_favourate)));
    }

    @Test
    public void openingASavedSearchRecordsItAndShowsOneTabPerNetwork() throws Exception {
        MainActivity activity = openMain("1");
        // Opening the third saved search both switches to SearchResultFragment and records a
        // recent search on the server.
        shadowOf(listOf(activity, R.id.favourite_list)).performItemClick(2);
        waitUntil(() -> current(activity) instanceof SearchResultFragment);
        assertEquals("Disney+ Originals", text(activity, R.id.tv_title));
        // One pager page per network: the recorded icons string checked below names eight
        // networks, each followed by a comma, and the pager has eight pages.
        assertEquals(8, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

        // The newest recent search comes first in the data array, so index 0 is the one just
        // opened.
        JSONArray searches = api("{\"method\":\"recent_search\",\"user_id\":\"1\"}").getJSONArray("data");
        assertEquals("instagram,youtube,gplus,flickr,linkedin,twitter,facebook,browser,", searches.getJSONObject(0).getString("icons"));
        click(activity, R.id.recentsImageView);
        waitUntil(() -> listOf(activity, R.id.list_recent_search).getAdapter() != null);
        // Row 0 of the recents list is the newest day group; child 0 of its ll_recent is the
        // search just opened.
        TextView today = (TextView) ((ViewGroup) row(listOf(activity, R.id.list_recent_search), 0).findViewById(R.id.ll_recent)).getChildAt(0);
        assertEquals("Disney+ Originals", today.getText().toString());
        today.performClick();
        waitUntil(() -> current(activity) instanceof SearchResultFragment);
        assertEquals("Disney+ Originals", text(activity, R.id.tv_title));
    }

    @Test
    public void theBottomTabsSwitchScreensAndTheListTabIsKept() {
        MainActivity activity = openMain("1");
        shadowOf(listOf(activity, R.id.favourite_list)).performItemClick(0);
        waitUntil(() -> current(activity) instanceof SearchResultFragment);
        click(activity, R.id.homeImageView);
        // After a result screen, the home tab must rebuild both the profile header and the three
        // saved searches.
        waitUntil(() -> "Demo User".equals(text(activity, R.id.tv_name)) && listOf(activity, R.id.favourite_list).getCount() == 3);

        // Profile tab, then its bio link, then the profile tab again must land back on
        // ProfileFragment rather than stay on the bio screen.
        click(activity, R.id.profileImageView);
        click(activity, R.id.tv_bio);
        click(activity, R.id.profileImageView);
        assertTrue(current(activity) instanceof ProfileFragment);
        assertEquals(activity.getString(R.string.const_myprofile), text(activity, R.id.tv_title));
        waitUntil(() -> "Demo User".equals(text(activity, R.id.profile_edit_name)));
        // The recents link inside the profile and the recents tab both lead to
        // RecentSearchFragment; the wait needs rows, not only an adapter.
        click(activity, R.id.tv_recent_search);
        click(activity, R.id.recentsImageView);
        assertTrue(current(activity) instanceof RecentSearchFragment);
        assertEquals(activity.getString(R.string.const_recent), text(activity, R.id.tv_title));
        waitUntil(() -> listOf(activity, R.id.list_recent_search).getAdapter() != null
                && listOf(activity, R.id.list_recent_search).getCount() > 0);

        click(activity, R.id.homeImageView);
        // Showing the lists tab and leaving through the profile tab checks that the home screen
        // comes back on the lists tab it was left on.
        click(activity, R.id.favouriteAddTxtView);
        waitUntil(() -> listOf(activity, R.id.favourite_list).getCount() == 1);
        click(activity, R.id.profileImageView);
        click(activity, R.id.homeImageView);
        assertTrue(current(activity) instanceof HomeFragment);
        waitUntil(() -> listOf(activity, R.id.favourite_list).getCount() == 1);
        // A row in the lists tab opens FavouriteFragment, unlike a saved-search row, which opens
        // SearchResultFragment, so this also proves the lists tab was restored.
        shadowOf(listOf(activity, R.id.favourite_list)).performItemClick(0);
        waitUntil(() -> current(activity) instanceof FavouriteFragment);
    }

    @Test
    public void withoutANetworkTheAlertShows() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the activity is built.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // open is used here instead of openMain; the most recent alert dialog must carry the
        // no-network title.
        MainActivity activity = open(MainActivity.class, null);
        assertEquals(activity.getString(R.string.no_network_connection),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
