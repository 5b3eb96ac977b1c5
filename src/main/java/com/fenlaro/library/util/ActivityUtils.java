/*
 * Adds a fragment to a container view through the given fragment manager, checking both arguments
 * for null before any transaction begins.
 */
package com.fenlaro.library.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ActivityUtils {

    /**
     * Adds the fragment into the container frameId in one transaction.
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        ObjectUtils.checkNotNull(fragmentManager, "fragmentManager cannot be null");
        ObjectUtils.checkNotNull(fragment, "fragment cannot be null");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit only schedules the change, so the fragment is attached once the manager runs its
        // pending transactions, not right after this call.
        transaction.commit();
    }
}
