/*
 * A pager of question tabs: each page is a QuestionFragment for the category id at that index,
 * titled from the matching entry in titles. The count is fixed at five, so both lists need at
 * least five entries or getItem and getPageTitle throw IndexOutOfBoundsException.
 */
package com.health.safeguard.moudle.main.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.health.safeguard.moudle.main.fragment.QuestionFragment;

import java.util.ArrayList;

public class QuestionPagerAdapter extends FragmentPagerAdapter {

    ArrayList<String> categoryIds;
    ArrayList<String> titles;

    public QuestionPagerAdapter(FragmentManager fm, ArrayList<String> categoryIds, ArrayList<String> titles) {
        super(fm);
        this.categoryIds = categoryIds;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public Fragment getItem(int position) {
        // Runs only when the page's fragment is not already in the FragmentManager, so each
        // position normally gets one instance.
        return QuestionFragment.newInstance(categoryIds.get(position));
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
