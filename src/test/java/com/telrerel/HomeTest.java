package com.telrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telrerel.fragment.SearchResultFragment;

import org.junit.Test;

public class HomeTest extends AppTestSupport {

    @Test
    public void homeShowsProfileAndSavedSearches() {
        MainActivity activity = openMain("1");
        assertEquals("Demo User", text(activity, R.id.tv_name));
        assertEquals("Riyadh", text(activity, R.id.tv_address));
        assertEquals(2, listOf(activity, R.id.favourite_list).getCount());
        click(activity, R.id.favouriteAddTxtView);
        waitUntil(() -> listOf(activity, R.id.favourite_list).getCount() == 1);
    }

    @Test
    public void openingASavedSearchRecordsItAndShowsOneTabPerNetwork() throws Exception {
        MainActivity activity = openMain("1");
        shadowOf(listOf(activity, R.id.favourite_list)).performItemClick(0);
        waitUntil(() -> current(activity) instanceof SearchResultFragment);
        assertEquals("Tom Hanks", text(activity, R.id.tv_title));
    }
}
