/*
 * Supplies the schedule pager's pages. Position 0 gets a new DayFragment and every other position
 * gets a new WeekFragment, while the caller sets how many pages there are.
 */
package com.valralin.psychicapp.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valralin.psychicapp.fragment.DayFragment;
import com.valralin.psychicapp.fragment.WeekFragment;

/** The schedule's tabs: Day, then Week. */
public class MySchedulePagerAdaptor extends FragmentPagerAdapter {
    private final int mNumOfTabs;

    public MySchedulePagerAdaptor(FragmentManager fm, int numOfTabs) {
        super(fm);
        mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // With a count of 2 this gives Day then Week. Any extra position would also be a Week
        // page.
        return position == 0 ? new DayFragment() : new WeekFragment();
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
