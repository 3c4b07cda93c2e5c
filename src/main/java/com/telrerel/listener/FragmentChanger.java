/*
 * Interface for a host that adds, replaces or removes fragments by tag, optionally passing a
 * Bundle and asking for a transition.
 */
package com.telrerel.listener;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * This interface class is used to change fragment.
 */

public interface FragmentChanger {
    void onFragmentAdd(Fragment newFragment, String tag, Bundle data, boolean isTransitionNeeded);
    void onFragmentReplace(Fragment newFragment, String tag, Bundle data, boolean isTransitionNeeded);
    void onFragmentRemove(Fragment fragment, String tag);
}
