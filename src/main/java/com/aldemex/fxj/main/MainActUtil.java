/*
 * Switches which fragment of a fixed list is visible inside one container of a FragmentActivity.
 * The constructor adds list item 0 at once. setIndex adds a target fragment the first time it is
 * chosen, then showTab shows it and hides every other one, committing one transaction per
 * fragment. mCurrentIndex starts at 0, tracks the shown fragment and is what getCurrentFragment
 * returns.
 */
package com.aldemex.fxj.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class MainActUtil {
    public static final int TAB_INDEX_HOMEPAGE = 0;
    public static final int TAB_INDEX_PROJECT = 1;
    public static final int TAB_INDEX_CUSTOMER = 2;
    public static final int TAB_INDEX_MY = 3;

    private int mCurrentIndex = 0;

    private FragmentActivity mActivity;
    private List<Fragment> mFragmentList;
    private FragmentManager fragmentManager;
    private int fragmentContentId;

    public MainActUtil(FragmentActivity activity, int fragmentContentId,
                       List<Fragment> fragmentList) {
        mActivity = activity;
        this.fragmentContentId = fragmentContentId;
        mFragmentList = fragmentList;

        fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The list must hold at least one fragment, and item 0 is the one shown first, matching
        // mCurrentIndex's start value of 0.
        ft.add(fragmentContentId, mFragmentList.get(0));
        ft.commitAllowingStateLoss(); //防止报其他一些异常.
    }

    /**
     * 切换Tab:
     * 0.首页
     * 1.项目
     * 2.客户
     * 3.我的
     */
    public void setIndex(int index) {
        if (mActivity != null) {
            switchFragment(index);
        }
    }

    private void switchFragment(int index) {
        // index must be a valid position in the list; for example, TAB_INDEX_CUSTOMER (2) selects
        // the third fragment.
        Fragment fragment = mFragmentList.get(index);
        FragmentTransaction ft = obtainFragmentTransaction(index);

        //将当前的Fragment隐藏
        getCurrentFragment().onStop(); // 暂停当前tab
        // A fragment that is already added is only resumed; otherwise it is added in its own
        // committed transaction before showTab runs.
        if (fragment.isAdded()) {
            fragment.onResume(); // 启动目标tab的onResume()
        } else {
            ft.add(fragmentContentId, fragment);
            ft.commitAllowingStateLoss(); //防止报其他一些异常.
        }
        showTab(index); // 显示目标tab
    }

    /**
     * 采用hide和show，只显示目标Fragment，其余隐藏
     *
     * @param index 目标Fragment的位置
     */
    private void showTab(int index) {
        for (int i = 0; i < mFragmentList.size(); i++) {
            Fragment fragment = mFragmentList.get(i);
            // Each fragment gets a separate transaction, so with four tabs a single switch commits
            // four show or hide transactions.
            FragmentTransaction ft = obtainFragmentTransaction(index);
            if (index == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commitAllowingStateLoss(); //防止报其他一些异常.
        }
        // This is updated only after the loop, so until then getCurrentFragment still returns the
        // previous tab.
        mCurrentIndex = index;
    }

    /**
     * 当前显示的Fragment
     */
    public Fragment getCurrentFragment() {
        return mFragmentList.get(mCurrentIndex);
    }

    // 开启一个Fragment事务
    private FragmentTransaction obtainFragmentTransaction(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (index > mCurrentIndex) {
        }

        return transaction;
    }
}
