/*
 * Hosts a swipeable pager of per-location forecasts with a dot indicator and a bottom tab bar.
 * After binding views it waits for the pager's first layout to record its size, then reads the
 * last saved forecast on a worker thread, shows it on the main thread, and asks the presenter for
 * one fresh load per instance. The presenter answers through showData, showEmptyList and the two
 * error callbacks, each of which broadcasts to the fragments to stop their refresh indicator. Two
 * local broadcast receivers let other screens jump to a page or re-run the empty-locations check;
 * they are registered in initDefaultData and unregistered in onDestroy. Fragments pull their data
 * back through getLocationInfoEntity, getPrediction and the content size getters.
 */
package ua.ixberex.pogoda.screens.forecast.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.adapters.pager_adapters.SectionsWeatherPagerAdapter;
import ua.ixberex.pogoda.base.baseActivities.IxberexWeatherBaseActivity;
import ua.ixberex.pogoda.customviews.BottomTabsLayout;
import ua.ixberex.pogoda.model.data.forecast.LocationInfoEntity;
import ua.ixberex.pogoda.model.data.forecast.ResponseWeatherEntity;
import ua.ixberex.pogoda.model.savers.LastForecastSaver;
import ua.ixberex.pogoda.model.savers.LocationIdsSaver;
import ua.ixberex.pogoda.screens.forecast.fragments.ForecastFragment;
import ua.ixberex.pogoda.services.IxberexWeatherLocationManager;
import ua.ixberex.pogoda.utils.ConnectionDetector;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;
import ua.ixberex.pogoda.utils.IxberexWeatherUtils;

public class ForecastActivity extends IxberexWeatherBaseActivity implements IForecastContract.View {

    /**
     * Action names of the two local broadcasts this activity listens for; the page broadcast
     * carries its target index in the "FORECAST_PAGE_KEY" extra.
     */
    public static final String SELECT_FORECAST_KEY_RECEIVER = "SELECT_FORECAST_KEY_RECEIVER";
    public static final String FORECAST_PAGE_KEY_RECEIVER = "FORECAST_PAGE_KEY_RECEIVER";

    private ForecastActivityPresenter presenterWeather;

    /**
     * Locations of the latest shown response, where index i feeds pager page i; showData replaces
     * the whole list and showEmptyList clears it.
     */
    private ArrayList<LocationInfoEntity> locationInfoEntityArrayList = new ArrayList<>();
    private SectionsWeatherPagerAdapter mSectionsPagerAdapter;
    private BottomTabsLayout bottomTabsLayout;
    private boolean isGeoEnabled;
    private LocationIdsSaver locationIdsSaver;
    private LastForecastSaver lastForecastSaver;
    private ResponseWeatherEntity responseWeatherEntity;
    /**
     * Response time of the cache read last; onResume compares it with the saver's current value to
     * notice a newer saved forecast.
     */
    private int lastForecastResponseTime;
    /**
     * Armed by the first back press and cleared 2 s later by the delayed observable in
     * onBackPressed.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private Toast toast;
    /**
     * Keeps the last non-null prediction, so a response without one leaves the previous value in
     * place.
     */
    private String prediction;
    /**
     * Page to select, from the launch intent or a broadcast; it is applied only once an adapter
     * exists and only if it is below the adapter's count.
     */
    private int startPagePosition;
    private int titleBarHeight;
    /**
     * Pager size measured after the first layout; both stay 0 until the posted runnable in
     * onCreate has run.
     */
    private int viewPagerWidth;
    private int viewPagerHeight;
    /**
     * Pending 3-second delay before the interstitial request; disposed in onDestroy so it cannot
     * fire on a destroyed screen.
     */
    private Disposable interstitialTimer;

    @BindView(R.id.bottom_tabs_main)
    TabLayout bottomTabLayoutMain;
    @BindView(R.id.container)
    ViewPager fragmentViewPager;
    @BindView(R.id.mainIndicatorLayout)
    RelativeLayout mainIndicatorLayout;
    @BindView(R.id.loadBar)
    RelativeLayout loadBar;

    @BindString(R.string.double_click_exit)
    String doubleBackClickStr;
    @BindString(R.string.set_locations)
    String string_set_locations;
    @BindString(R.string.forecast_screen_name)
    String screenNameStr;

    /**
     * A broadcast without the extra selects page 0; if no adapter exists yet, the position is only
     * stored and showData applies it later.
     */
    private BroadcastReceiver menuPageSelectBroadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startPagePosition = intent.getIntExtra("FORECAST_PAGE_KEY", 0);
            setPagerPosition();
        }
    };

    /**
     * Re-running the check may show a toast and switch the bottom bar to its fourth tab.
     */
    private BroadcastReceiver checkEmptyCitiesBroadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isEmptyCities();
        }
    };

    /**
     * Created on the main thread in field initialisation, so it hands the worker thread's cache
     * results back to the UI thread.
     */
    private Handler cacheObtainerHandler = new Handler();
    /**
     * Stays false until the first cache read is delivered; it gates the single presenter load in
     * obtainCacheData and the staleness check in onResume.
     */
    private boolean isNotFirstLaunchCache = false;

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        IxberexWeatherUtils.checkApplicationLocale(this);
        super.onCreate(savedInstanceState);
        // A restored instance is replaced by a fresh task instead of being rebuilt
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, ForecastActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            return;
        }
        IxberexWeatherSaver.setIsForecastAlive(true);
        setContentView(R.layout.activity_forecast);
        ButterKnife.bind(this);
        initDefaultData();
        // The posted runnable runs after the current main-thread work, when layout has normally
        // given the pager its size, so loading starts only once getContentWidth and
        // getContentHeight return real values.
        fragmentViewPager.post(() -> {
            viewPagerWidth = fragmentViewPager.getWidth();
            viewPagerHeight = fragmentViewPager.getHeight();
            fillWeatherData();
        });
        sendAnalytics(screenNameStr);
        // The interstitial is requested only when launched from the splash, 3 s later on the main
        // thread, unless the screen is destroyed before then.
        if(getIntent().getBooleanExtra("from_splash", false)){
            interstitialTimer = Completable.timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(this::showInterstitial);
        }
    }

    /**
     * Must run after ButterKnife.bind, because BottomTabsLayout is built around the bound
     * bottomTabLayoutMain.
     */
    private void initDefaultData() {
        locationIdsSaver = new LocationIdsSaver(this);
        lastForecastSaver = new LastForecastSaver(this);
        presenterWeather = new ForecastActivityPresenter(this, locationIdsSaver,
                new IxberexWeatherLocationManager(this), lastForecastSaver, new ConnectionDetector(this));
        LocalBroadcastManager.getInstance(this).registerReceiver(menuPageSelectBroadReceiver,
                new IntentFilter(FORECAST_PAGE_KEY_RECEIVER)
        );
        LocalBroadcastManager.getInstance(this).registerReceiver(checkEmptyCitiesBroadReceiver,
                new IntentFilter(SELECT_FORECAST_KEY_RECEIVER)
        );

        // The start page is overridden only when the extra is present; otherwise it stays 0.
        if (getIntent().hasExtra("FORECAST_PAGE_KEY"))
            startPagePosition = getIntent().getIntExtra("FORECAST_PAGE_KEY", 0);
        titleBarHeight = titleBarHeight();
        isGeoEnabled = IxberexWeatherSaver.getIsGeoEnabled();
        bottomTabsLayout = new BottomTabsLayout(bottomTabLayoutMain, getBottomMenuPosition(), this);
    }

    private void fillWeatherData() {
            if (!isEmptyCities())
                obtainCacheData();
    }

    /**
     * Locations count as empty only when geolocation is off and no location ids are saved, so with
     * geolocation on this always returns false; on true it also shows a toast and selects tab
     * index 3 if the tab exists.
     */
    private boolean isEmptyCities() {
        if (!isGeoEnabled && locationIdsSaver.count() == 0) {
            showToastShort(string_set_locations);
            if(bottomTabLayoutMain.getTabAt(3) != null)
            bottomTabLayoutMain.getTabAt(3).select();
            return true;
        }
        return false;
    }

    /**
     * One Toast is reused, so a new message replaces the text of the current one instead of
     * queueing another.
     */
    private void showToastShort(String message) {
        if (toast == null)
            toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

    /**
     * The saved time and entity are read off the main thread, then posted to the handler so
     * showData and the presenter run on the UI thread. Only the first delivery asks the presenter
     * for a full load with askLocations true; later calls from onResume or getLocationInfoEntity
     * just redisplay the cache.
     */
    public void obtainCacheData() {
        new Thread(() -> {
                lastForecastResponseTime = lastForecastSaver.getResponseTime();
                responseWeatherEntity = lastForecastSaver.getResponseWeatherEntity();
                cacheObtainerHandler.post(() -> {
                    if (responseWeatherEntity != null) {
                        showData(responseWeatherEntity);
                    }
                    if (!isNotFirstLaunchCache)
                        presenterWeather.loadWeatherAll(isGeoEnabled, IxberexWeatherSaver.getCurrentAppLocale(this), true);
                    isNotFirstLaunchCache = true;
                });
        }).start();
    }

    /**
     * Returns the status bar height in pixels, from the platform "status_bar_height" dimension, on
     * API 21 and above, and 0 on older versions.
     */
    private int titleBarHeight() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Example: startPagePosition 3 with 2 locations leaves the current page unchanged.
     */
    private void setPagerPosition() {
        if (mSectionsPagerAdapter != null && startPagePosition < mSectionsPagerAdapter.getCount())
            fragmentViewPager.setCurrentItem(startPagePosition, false);
    }

    /**
     * Used when the adapter already exists, so fragments already created re-read their data after
     * the count changes.
     */
    private void updateCurrentFragmentsData() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ForecastFragment.UPDATE_INFO_RECEIVER_KEY));
    }

    /**
     * Re-attached on every data or empty update so the dot count follows the pager adapter.
     */
    private void createIndicator() {
        TabLayout tabLayout = findViewById(R.id.tabDots);
        tabLayout.setupWithViewPager(fragmentViewPager, true);
    }

    /**
     * If locations count as empty (which may also show the toast) or the list has no entry for the
     * position, an empty list starts a cache read and returns null, and otherwise page 0's entity
     * is returned. Example: 2 locations and position 4 gives entry 0.
     */
    public LocationInfoEntity getLocationInfoEntity(int curPosition) {
        if (!isEmptyCities() && locationInfoEntityArrayList.size() > curPosition)
            return locationInfoEntityArrayList.get(curPosition);
        else if (locationInfoEntityArrayList.size() == 0){
            obtainCacheData();
            return null;
        }
        else
            return locationInfoEntityArrayList.get(0);
    }

    public String getPrediction() {
        return prediction;
    }

    /**
     * Reloads with the current geolocation setting and app locale; askLocations is passed to the
     * presenter unchanged.
     */
    public void reloadWeather(boolean askLocations) {
        presenterWeather.loadWeatherAll(isGeoEnabled, IxberexWeatherSaver.getCurrentAppLocale(this), askLocations);
    }

    public int getContentWidth() {
        return viewPagerWidth;
    }

    public int getContentHeight() {
        return viewPagerHeight;
    }

    /**
     * A new ad is built on each call and shown from onAdLoaded, so it appears only once loading
     * completes; load failures are ignored.
     */
    private void showInterstitial() {
        PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));
        interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
            @Override
            public void onAdFailedToLoad(int i) {

            }
        });
    }

    /**
     * Skipped while finishing. The first call creates the adapter with the location count,
     * prediction and status bar height, keeps 2 pages offscreen on each side and applies the
     * pending start page; later calls only update the count and broadcast an update to existing
     * fragments. Both paths then hide the loading overlay, drop its first child's background and
     * stop the fragments' refresh.
     */
    @Override
    public void showData(ResponseWeatherEntity responseWeatherEntity) {
        if (!isFinishing()) {
            locationInfoEntityArrayList = responseWeatherEntity.getLocations();
            if (mSectionsPagerAdapter == null) {
                mSectionsPagerAdapter = new SectionsWeatherPagerAdapter(getSupportFragmentManager(),
                        locationInfoEntityArrayList.size(), responseWeatherEntity.getPrediction(), titleBarHeight);
                fragmentViewPager.setAdapter(mSectionsPagerAdapter);
                fragmentViewPager.setOffscreenPageLimit(2);
                setPagerPosition();
            } else {
                mSectionsPagerAdapter.setCount(locationInfoEntityArrayList.size());
                updateCurrentFragmentsData();
            }
            if (responseWeatherEntity.getPrediction() != null) {
                prediction = responseWeatherEntity.getPrediction();
            }
            createIndicator();
            loadBar.setVisibility(View.GONE);
            if(loadBar.getChildAt(0) != null)
                loadBar.getChildAt(0).setBackground(null);
            setRefreshingFalse();
        }
    }

    @Override
    public void showEmptyList() {
        // With the list empty, getLocationInfoEntity returns null and starts a new cache read.
        locationInfoEntityArrayList.clear();
        createIndicator();
        setRefreshingFalse();
    }

    @Override
    public void showServerError() {
        showToastShort(getString(R.string.server_error));
        setRefreshingFalse();
    }

    @Override
    public void showInternetConnectionError() {
        showToastShort(getString(R.string.no_internet_conn));
        setRefreshingFalse();
    }

    /**
     * Fragments listen for this broadcast to stop their pull-to-refresh indicator.
     */
    public void setRefreshingFalse() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ForecastFragment.SET_REFRESHING_FALSE_KEY));
    }

    @Override
    public int getBottomMenuPosition() {return 0;}

    /**
     * The first press shows a toast and arms the flag; a second press within 2 s resets the saved
     * bottom menu position to 0 and finishes every activity in the task.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            IxberexWeatherSaver.savePreviousBottomMenuPosition(0);
            finishAffinity();
        } else {
            showToastShort(doubleBackClickStr);
            doubleBackToExitPressedOnce = true;
            Observable.empty().delay(2000, TimeUnit.MILLISECONDS).doOnComplete(() -> doubleBackToExitPressedOnce = false).subscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the cache only after the first read was delivered and the saver's response time
        // has changed since, then always re-checks for empty locations.
        if(isNotFirstLaunchCache && lastForecastResponseTime != lastForecastSaver.getResponseTime())
            fillWeatherData();
        isEmptyCities();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenterWeather.onStop();
        if (toast != null)
            toast.cancel();
    }

    /**
     * Reverses onCreate: resets the saved bottom position and the alive flag, cancels any pending
     * interstitial and unregisters both receivers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bottomTabsLayout = null;
        IxberexWeatherSaver.savePreviousBottomMenuPosition(0);
        IxberexWeatherSaver.setIsForecastAlive(false);
        if (interstitialTimer != null)
            interstitialTimer.dispose();
        if (menuPageSelectBroadReceiver != null)
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(menuPageSelectBroadReceiver);
        if (checkEmptyCitiesBroadReceiver != null)
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(checkEmptyCitiesBroadReceiver);
    }
}
