/*
 * Static helpers that each run one fragment transaction on a given FragmentManager: add a fragment
 * under a tag, then show or hide that same instance, committing each time.
 */
package com.garmeto.garmeto.common.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class ActivityUtils {

    /**
     * 添加后直接显示
     * @param fragmentManager
     * @param fragment
     * @param frameId
     * @param TAG
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager,
                                             Fragment fragment,
                                             int frameId,
                                             String TAG) {
        // Checking the tag first makes repeat calls harmless: if any fragment already holds TAG,
        // nothing is added, even when it is a different instance from the one passed.
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(TAG);
        if (fragmentByTag == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(frameId, fragment, TAG);
            transaction.commit();
        }
    }

    /**
     * 显示一个已经被添加的fragment
     * @param fragmentManager
     * @param fragment
     */
    public static void showFragmentToActivity(FragmentManager fragmentManager,
                                              Fragment fragment) {
        // The fragment must already be added to this manager, for example through
        // addFragmentToActivity.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * 隐藏一个已经被添加的fragment
     * @param fragmentManager
     * @param fragment
     */
    public static void hideFragmentToActivity(FragmentManager fragmentManager,
                                              Fragment fragment) {
        // Hiding keeps the fragment added and its state kept, so showFragmentToActivity can bring
        // it back.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fragment);
        transaction.commit();
    }
}
