/*
 * Builds LoginActivity as the launcher and checks that its tv_login view is visible.
 */
package com.telrerel;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: Robolectric builds the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherActivityStarts() {
        // setup() carries the activity through create, start and resume and makes it visible, so
        // isShown can be true.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.tv_login)).isShown());
    }
}
