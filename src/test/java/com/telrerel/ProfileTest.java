/*
 * Covers the profile screen, the bio links and the recent searches against the server through the
 * AppTestSupport helpers. Tests create accounts with newUserQuietly, open MainActivity for them,
 * act on the screen, and then read back profile_details or bio_list through profile and bio to
 * check what was stored. Picking a picture and signing in are driven by taking the activity's next
 * started-for-result intent from its shadow and feeding a result back. The Gallery provider
 * answers the content URI of the picked image.
 */
package com.telrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telrerel.fragment.BioFragment;
import com.telrerel.fragment.RecentSearchFragment;
import com.telrerel.fragment.SearchResultFragment;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Jobs 9 to 11: the profile, the bio links and the recent searches.
 */
public class ProfileTest extends AppTestSupport {

    /**
     * Wraps any failure in AssertionError, so callers need no throws clause, as in the waitUntil
     * condition of the picture test.
     */
    private static JSONObject profile(String userId) {
        try {
            return api("{\"method\":\"profile_details\",\"user_id\":\"" + userId + "\"}").getJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String bio(String userId) throws Exception {
        // org.json writes slashes as "\/" in toString, so they are turned back into "/" to let the
        // tests search the text for plain URLs.
        return api("{\"method\":\"bio_list\",\"user_id\":\"" + userId + "\"}").getJSONArray("data").toString().replace("\\/", "/");
    }

    @Test
    public void theProfileIsEditedAndShownAgainAndLinksToBioAndRecents() {
        // A fresh account starts with the name "New User", which is what the first wait looks for.
        MainActivity activity = openMain(newUserQuietly("profile@example.com"));
        click(activity, R.id.profileImageView);
        waitUntil(() -> "New User".equals(text(activity, R.id.profile_edit_name)));
        // Follows the screen's own steps: iv_editname before typing the name and address,
        // iv_timeline before the description.
        click(activity, R.id.iv_editname);
        type(activity, R.id.profile_edit_name, "Changed Name");
        type(activity, R.id.profile_edit_address, "Dammam");
        click(activity, R.id.iv_timeline);
        type(activity, R.id.profile_edit_disc, "Films every week");
        click(activity, R.id.tv_submit);
        // The account_upadte toast is the sign that the update call returned.
        waitUntil(() -> activity.getString(R.string.account_upadte).equals(latestToast()));

        // Leaving for home and coming back reloads the profile, so the values checked below come
        // from the server and not from the edited fields.
        click(activity, R.id.homeImageView);
        click(activity, R.id.profileImageView);
        waitUntil(() -> "Changed Name".equals(text(activity, R.id.profile_edit_name)));
        assertEquals("Dammam", text(activity, R.id.profile_edit_address));
        assertEquals("Films every week", text(activity, R.id.profile_edit_disc));

        click(activity, R.id.tv_bio);
        assertTrue(current(activity) instanceof BioFragment);
        // Back from the bio screen returns to the profile, where the recents link must then be
        // found.
        activity.onBackPressed();
        click(activity, R.id.tv_recent_search);
        assertTrue(current(activity) instanceof RecentSearchFragment);
    }

    @Test
    public void aPickedPictureIsUploadedAsTheProfileImage() {
        Robolectric.setupContentProvider(Gallery.class, "media");
        String userId = newUserQuietly("picture@example.com");
        MainActivity activity = openMain(userId);
        click(activity, R.id.profileImageView);
        waitUntil(() -> "New User".equals(text(activity, R.id.profile_edit_name)));
        click(activity, R.id.iv_editname);
        // The name is changed but never submitted, to check that the picture upload does not
        // reload the profile over an unsaved edit.
        type(activity, R.id.profile_edit_name, "Not Saved Yet");
        click(activity, R.id.profile_civ_profile_pic);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The first controller in opened is paused before the result arrives and resumed after it,
        // matching the lifecycle around a returning activity.
        opened.get(0).pause();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        opened.get(0).resume();
        // The server's user_profile_image is polled until it starts with upload, which shows the
        // picked file was sent.
        waitUntil(() -> profile(userId).optString("user_profile_image").startsWith("upload"));
        settle();
        assertEquals("Not Saved Yet", text(activity, R.id.profile_edit_name));
    }

    @Test
    public void bioLinksAreListedAddedEditedAndFilledBySignIn() throws Exception {
        String userId = newUserQuietly("bio@example.com");
        // Seeds a facebook link on the server first, so the bio screen must show a stored value
        // when it opens.
        api("{\"method\":\"bio_add\",\"user_id\":\"" + userId + "\",\"type\":\"facebook\",\"disc\":\"https://www.facebook.com/old\"}");
        MainActivity activity = openMain(userId);
        click(activity, R.id.profileImageView);
        click(activity, R.id.tv_bio);
        waitUntil(() -> "https://www.facebook.com/old".equals(text(activity, R.id.et_facebook)));

        // Each edit icon is tapped before and after typing, and the saves the test waits for below
        // follow the second tap.
        click(activity, R.id.iv_edit_googleplus);
        type(activity, R.id.et_googleplus, "https://plus.google.com/+BioUser");
        click(activity, R.id.iv_edit_googleplus);
        click(activity, R.id.iv_edit_facebook);
        type(activity, R.id.et_facebook, "https://www.facebook.com/new");
        click(activity, R.id.iv_edit_facebook);
        waitUntil(() -> quietly(() -> bio(userId)).contains("https://www.facebook.com/new"));
        // The googleplus field is stored under the type gplus, not under the name its view ids
        // use.
        assertTrue(bio(userId).contains("\"type\":\"gplus\",\"disc\":\"https://plus.google.com/+BioUser\""));

        // The twitter icon starts a sign-in activity for result; RESULT_OK with no data must still
        // fill the field and save it.
        click(activity, R.id.iv_twitter);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
        assertEquals("https://twitter.com/sam_standin", text(activity, R.id.et_twitter));
        waitUntil(() -> quietly(() -> bio(userId)).contains("\"type\":\"twitter\",\"disc\":\"https://twitter.com/sam_standin\""));

        click(activity, R.id.iv_facebook);
        // Signing in to facebook overwrites the link edited above with the signed-in account's
        // address.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitUntil(() -> quietly(() -> bio(userId)).contains("\"type\":\"facebook\",\"disc\":\"https://www.facebook.com/sam.standin\""));
    }

    @Test
    public void recentSearchesAreGroupedByDayAndOpenTheirResults() {
        MainActivity activity = openMain("1");
        click(activity, R.id.recentsImageView);
        ListView list = listOf(activity, R.id.list_recent_search);
        waitUntil(() -> list.getAdapter() != null);
        // Found by its tv_date heading; if several groups matched, the last one would win.
        LinearLayout firstOfDecember = null;
        for (int i = 0; i < list.getCount(); i++) {
            View group = row(list, i);
            if (text(group, R.id.tv_date).equals("1 Dec 2026")) {
                firstOfDecember = (LinearLayout) group.findViewById(R.id.ll_recent);
            }
        }
        // Four children, with search texts at 0 and 2: the day's searches must come in the order
        // checked here.
        assertEquals(4, firstOfDecember.getChildCount());
        assertEquals("Meryl Streep", ((android.widget.TextView) firstOfDecember.getChildAt(0)).getText().toString());
        assertEquals("Tom Hanks", ((android.widget.TextView) firstOfDecember.getChildAt(2)).getText().toString());

        // Tapping a day entry opens its results, with one pager page per network saved with that
        // search, two here.
        firstOfDecember.getChildAt(0).performClick();
        waitUntil(() -> current(activity) instanceof SearchResultFragment);
        assertEquals("Meryl Streep", text(activity, R.id.tv_title));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    /**
     * Like Callable but fixed to String, so a bio lookup can be passed as a lambda.
     */
    private interface Call {
        String run() throws Exception;
    }

    /**
     * Turns any failure into an empty string, so a polled contains check reads false and waitUntil
     * tries again instead of failing on a transient error.
     */
    private static String quietly(Call call) {
        try {
            return call.run();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Every account made this way shares the same password, and failures surface as AssertionError
     * so tests need no throws clause.
     */
    private static String newUserQuietly(String email) {
        try {
            return newUser(email, "secret1");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The gallery: every picked image is the shipped logo.
     */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{new File("stubs/data/images/logo.png").getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing: a null type, no insert, and zero rows deleted
            // or updated.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
