/*
 * Hands a ViewPager its fragments and their tab titles by index. The title array needs an entry
 * for every fragment position, since getPageTitle indexes it directly.
 */
package com.belsario.chat.android.easeui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the group link/QR screen; each page's tab shows the title at its index.
 */
public class GroupQrAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragments;
    private String[] mTitles;

    public GroupQrAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        // Only the visible page is resumed; off-screen pages the pager keeps stay merely started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
