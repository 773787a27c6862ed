/*
 * Supplies a fixed three-page pager of resort fragments, one per index, titled from the array
 * given at construction.
 */
package ua.ixberex.pogoda.adapters.pager_adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ua.ixberex.pogoda.screens.resort.fragments.ResortFragment;

public class SectionResortPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public SectionResortPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return ResortFragment.newInstance(position);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the titles array get no title instead of an index error.
        if(position< titles.length)
            return titles[position];
        return null;
    }

    @Override
    public int getCount() {
        // Show 3 total pages.
        return 3;
    }
}
