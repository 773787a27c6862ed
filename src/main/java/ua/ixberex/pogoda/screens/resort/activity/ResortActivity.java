/*
 * Shows resorts in three swipeable tabs (all, beach and mountain) with a search bar, a bottom tab
 * bar and a banner ad. onCreate binds the views, builds the pager and asks PresenterResort to load
 * resorts. The presenter answers through this activity's view methods, and showData splits the
 * result into three lists. After a local broadcast, each tab's ResortFragment pulls its list with
 * getResortItems. Search text travels the same way: each change is broadcast so every fragment
 * filters its own list, and two back presses within two seconds leave the app.
 */
package ua.ixberex.pogoda.screens.resort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.adapters.pager_adapters.SectionResortPagerAdapter;
import ua.ixberex.pogoda.base.baseActivities.IxberexWeatherBaseActivity;
import ua.ixberex.pogoda.base.basecontracts.IBaseResortContract;
import ua.ixberex.pogoda.base.basepresenters.PresenterResort;
import ua.ixberex.pogoda.customviews.BottomTabsLayout;
import ua.ixberex.pogoda.model.data.resort.ResortItem;
import ua.ixberex.pogoda.screens.resort.fragments.ResortFragment;
import ua.ixberex.pogoda.utils.ConnectionDetector;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;
import ua.ixberex.pogoda.utils.IxberexWeatherUtils;

public class ResortActivity extends IxberexWeatherBaseActivity
        implements SearchView.OnQueryTextListener, IBaseResortContract.View {

    /**
     * Views, colors and strings below are filled by ButterKnife.bind in onCreate and stay unset
     * until then.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayoutTop;
    @BindView(R.id.bottom_tabs_main)
    TabLayout tabLayoutBottomMain;
    @BindView(R.id.viewPagerResort)
    ViewPager mViewPager;
    @BindView(R.id.adview_bottom)
    PublisherAdView adViewBottom;

    @BindColor(R.color.blue)
    int blueColor;
    @BindColor(R.color.black)
    int blackColor;
    @BindString(R.string.double_click_exit)
    String doubleBackClickStr;
    @BindString(R.string.just_wait)
    String wait;
    /**
     * Non-cancelable spinner built in initDefaultValues before loadResorts is called, so the null
     * checks in showProgress and hideProgress only matter for calls made earlier.
     */
    private MaterialDialog dialogLoading;
    /**
     * A single reused toast, so a new message replaces the shown text instead of queuing behind
     * the previous one; cancelled in onStop.
     */
    private Toast toast;
    private PresenterResort presenterResort;

    /**
     * Raw list from the presenter. The three lists below are derived from it by sortData and start
     * empty, so getResortItems has lists to return before any data arrives.
     */
    private List<ResortItem> resortItems;
    private List<ResortItem> resortItemsAll;
    private List<ResortItem> resortBeachItems;
    private List<ResortItem> resortMountainItems;

    /**
     * Set by the first back press and cleared two seconds later; a second press while it is set
     * exits.
     */
    private boolean doubleBackToExitPressedOnce = false;

    public ResortActivity() {
        resortItems = new ArrayList<>();
        resortItemsAll = new ArrayList<>();
        resortBeachItems = new ArrayList<>();
        resortMountainItems = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView, so anything it changes is in place before
        // the layout and bound strings are loaded.
        IxberexWeatherUtils.checkApplicationLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resort);
        // Binding has to come before initViewPager and initDefaultValues, which read the bound
        // views, colors and strings.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }

        initViewPager();
        initDefaultValues();

        // The banner takes space only once an ad has loaded; on failure GONE removes it from the
        // layout.
        adViewBottom.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adViewBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adViewBottom.setVisibility(View.GONE);
            }
        });

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .build();
        adViewBottom.loadAd(adRequest);
    }

    private void initDefaultValues() {

        dialogLoading = new MaterialDialog.Builder(this)
                .content(wait)
                .widgetColor(blueColor)
                .contentColor(blackColor)
                .progress(true, 0)
                .cancelable(false)
                .build();

        presenterResort = new PresenterResort(this, new ConnectionDetector(this));

        new BottomTabsLayout(tabLayoutBottomMain, getBottomMenuPosition(), this);

        // Called last, once the dialog and presenter exist, so any view callback it triggers finds
        // them ready.
        presenterResort.loadResorts(IxberexWeatherSaver.getCurrentAppLocale(this), 0);
    }

    private void initViewPager() {

        SectionResortPagerAdapter mSectionsPagerAdapter
                = new SectionResortPagerAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.resort_types));
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so with the three lists
        // served by getResortItems, swiping does not destroy a tab's view and its receivers.
        mViewPager.setOffscreenPageLimit(2);
        tabLayoutTop.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                sendAnalytics(getScreenName(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // onPageSelected does not fire for the starting page, so page 0 is reported once here.
        sendAnalytics(getScreenName(0));
    }

    private void showToastShort(String str) {
        // Created lazily with the application context; later calls only change its text.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
        }
        toast.setText(str);
        toast.show();
    }

    /**
     * Splits resortItems by rest type, and an item can land in both type lists. For example, A
     * (beach), B (mountain) and C (both) give all [A, B, C], beach [A, C] and mountain [B, C].
     */
    private void sortData() {

        List<ResortItem> allItems = new ArrayList<>();
        List<ResortItem> beachItems = new ArrayList<>();
        List<ResortItem> mountainItems = new ArrayList<>();

        for (ResortItem item : resortItems) {

            allItems.add(item);

            if (item.getResortInfo().getRestTypes().getBeach()) {
                beachItems.add(item);
            }

            if (item.getResortInfo().getRestTypes().getMountain()) {
                mountainItems.add(item);
            }
        }

        // The finished lists replace the old ones whole, so a fragment reading through
        // getResortItems sees only complete lists.
        resortItemsAll = allItems;
        resortBeachItems = beachItems;
        resortMountainItems = mountainItems;

        // The broadcast carries no data; each registered ResortFragment reacts by calling
        // getResortItems for its own position.
        LocalBroadcastManager.getInstance(ResortActivity.this)
                .sendBroadcast(new Intent(ResortFragment.SET_DATA_RECEIVER_KEY));
    }

    /**
     * Positions 0, 1 and 2 map to all, beach and mountain; any other position gets a fresh empty
     * list.
     */
    public List<ResortItem> getResortItems(int position) {

        switch (position) {
            case 0:
                return resortItemsAll;
            case 1:
                return resortBeachItems;
            case 2:
                return resortMountainItems;
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Every fragment with a registered receiver applies the same text to its own list.
     */
    private void changeFilter(String text) {
        Intent intent = new Intent(ResortFragment.UPDATE_INFO_RECEIVER_KEY);
        intent.putExtra(ResortFragment.FILTER_INTENT_KEY, text);
        LocalBroadcastManager.getInstance(ResortActivity.this).sendBroadcast(intent);
    }

    /**
     * Replaces the previous result, then rebuilds the tab lists and notifies the fragments.
     */
    @Override
    public void showData(List<ResortItem> resortItems) {
        this.resortItems = resortItems;
        sortData();
    }

    @Override
    public void showServerError() {
        showToastShort(getString(R.string.server_error));
    }

    @Override
    public void showInternetConnectionError() {
        showToastShort(getString(R.string.no_internet_conn));
    }

    @Override
    public void showProgress() {
        if (dialogLoading != null) {
            dialogLoading.show();
        }
    }

    @Override
    public void hideProgress() {
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_location, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        changeFilter(query);
        // Returning false leaves SearchView's default submit handling in place; the list was
        // already filtered on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        changeFilter(newText);
        return false;
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // Resets the saved bottom-menu position to 0, then finishAffinity closes every
            // activity in this task below and including this one.
            IxberexWeatherSaver.savePreviousBottomMenuPosition(0);
            finishAffinity();
        } else {
            Toast.makeText(this, doubleBackClickStr, Toast.LENGTH_SHORT).show();
            doubleBackToExitPressedOnce = true;
            // Observable.empty() emits nothing and completes after the 2000 ms delay, which clears
            // the flag. By default the delay runs on RxJava's computation scheduler.
            Observable.empty()
                    .delay(2000, TimeUnit.MILLISECONDS)
                    .doOnComplete(() -> doubleBackToExitPressedOnce = false)
                    .subscribe();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenterResort.onStop();
        // Cancels the reused toast so a pending message does not linger once the activity is no
        // longer visible.
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public int getBottomMenuPosition() {
        return 2;
    }

    /**
     * Analytics name per tab; unknown positions fall back to the all-resorts name.
     */
    private String getScreenName(int pos) {
        switch (pos) {
            case 0:
                return getString(R.string.all_resorts_screen_name);
            case 1:
                return getString(R.string.beach_resorts_screen_name);
            case 2:
                return getString(R.string.mounties_resorts_screen_name);
            default:
                return getString(R.string.all_resorts_screen_name);
        }
    }
}
