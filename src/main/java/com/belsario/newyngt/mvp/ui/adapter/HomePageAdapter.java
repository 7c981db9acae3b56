/*
 * Serves a fixed list of fragments to a ViewPager, one page each, with an optional matching list
 * of titles read by position.
 */
package com.belsario.newyngt.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home pager: one page per fragment it is given, titled by the matching title.
 */
public class HomePageAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> mFragments;
    private final List<String> mTitles;

    public HomePageAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        // With this behaviour only the page on screen is resumed; the other created fragments are
        // held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A null list gives an empty pager with a count of 0 instead of failing in getCount.
        mFragments = fragments == null ? new ArrayList<Fragment>() : fragments;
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
        // Titles may be null or shorter than the fragments; for example three fragments and two
        // titles leave page 2 with a null title.
        return mTitles == null || position >= mTitles.size() ? null : mTitles.get(position);
    }
}
