/*
 * Switches which fragment is visible in a container by showing one and hiding others in a single
 * transaction, and looks fragments up by tag or by exact class. switchFragment tags each fragment
 * it adds with its class name, so findFragment can find it either way.
 */
package com.torlezo.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * 描述:Fragment切换工具类
 */

public class FragmentUtils {
    /**
     * 切换Fragment
     *
     * @param manager          FragmentManager对象
     * @param containerViewId 容器Id
     * @param showFragment    显示的Fragment
     * @param hideFragment    隐藏的Fragment
     */
    public static void switchFragment(FragmentManager manager, int containerViewId, Fragment showFragment, Fragment hideFragment) {
        // Nothing happens without a manager, or when asked to swap a fragment with itself.
        if (manager == null || showFragment == hideFragment) return;

        FragmentTransaction transaction = manager.beginTransaction();
        // A fragment the manager already holds is only shown; a new one is added with its class
        // name as tag, so later calls reuse it.
        if (manager.getFragments() != null && manager.getFragments().contains(showFragment)) {
            transaction.show(showFragment);
        } else {
            transaction.add(containerViewId, showFragment, showFragment.getClass().getName())
                    .show(showFragment);
        }

        // A null hideFragment hides every other fragment the manager holds.
        if (hideFragment == null) {
            List<Fragment> fragments = manager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment != showFragment) {
                        transaction.hide(fragment);
                    }
                }
            }
        } else {
            transaction.hide(hideFragment);
        }
        // Commits even after the host has saved its state, accepting that the change may be lost
        // if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 查找Fragment
     *
     * @param tClass
     * @param tag
     * @param manager
     * @param <T>
     * @return
     */
    public static <T extends Fragment> T findFragment(Class<T> tClass, String tag, FragmentManager manager) {
        T target = null;
        if (manager != null) {
            Fragment targetFragment = null;
            if (tag == null) {
                List<Fragment> fragments = manager.getFragments();
                if (fragments == null) {
                    return null;
                }
                // Scans from the end, so the most recently added fragment of exactly tClass wins;
                // subclasses do not match.
                for (int i = fragments.size() - 1; i >= 0; --i) {
                    targetFragment = fragments.get(i);
                    if (targetFragment instanceof Fragment && targetFragment.getClass().getName().equals(tClass.getName())) {
                        break;
                    }
                    targetFragment = null;
                }
            } else {
                targetFragment = manager.findFragmentByTag(tag);
            }

            if (targetFragment != null) {
                // The cast is unchecked, so a tag must name a fragment of type T.
                target = (T) targetFragment;
            }
        }

        return target;
    }
}
