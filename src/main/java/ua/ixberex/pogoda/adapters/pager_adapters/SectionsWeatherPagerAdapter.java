/*
 * Pages forecast fragments in a pager whose page count can change after construction. Each page
 * gets its own position plus the same prediction value and title bar height, which are passed in
 * once.
 */
package ua.ixberex.pogoda.adapters.pager_adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ua.ixberex.pogoda.screens.forecast.fragments.ForecastFragment;

public class SectionsWeatherPagerAdapter extends FragmentPagerAdapter {

    private int count;
    private String prediction;
    private int titleBarHeight;

    public SectionsWeatherPagerAdapter(FragmentManager fm,  int count,  String prediction, int titleBarHeight) {
        // With this behaviour only the visible fragment is resumed, and off-screen pages stay
        // started.
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.prediction = prediction;
        this.titleBarHeight = titleBarHeight;
        this.count = count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return ForecastFragment.newInstance(position, prediction, titleBarHeight);
    }


    @Override
    public int getCount() {
        return count;
    }

    /**
     * Notifying after the count changes makes the pager read getCount again and add or drop pages
     * to match.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

}
