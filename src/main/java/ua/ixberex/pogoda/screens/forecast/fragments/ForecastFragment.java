/*
 * Shows one location's forecast page inside the forecast activity. The arguments give the page its
 * position, title bar height and prediction text. The location data is fetched from the host
 * activity on a worker thread and then applied by loadWeather on the main looper. loadWeather
 * fills the header, the horizontal list, the month grid and the prediction block, and after a
 * short delay fills the week list and may start the weather animation. Whichever of loadWeather's
 * delayed task and onResume first finds both data and visibility starts the animation, and onPause
 * stops it and clears the flag. Local broadcasts ask the page to reload its data or to stop the
 * refresh spinner; they are registered when the view is created and unregistered when it is
 * destroyed.
 */
package ua.ixberex.pogoda.screens.forecast.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.tabs.TabLayout;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.adapters.list_adapters.ForecastHorizontalAdapter;
import ua.ixberex.pogoda.adapters.list_adapters.ForecastMonthAdapter;
import ua.ixberex.pogoda.customviews.TextViewWithoutPaddings;
import ua.ixberex.pogoda.logger.IxberexLogger;
import ua.ixberex.pogoda.model.data.forecast.LocationInfoEntity;
import ua.ixberex.pogoda.model.data.forecast.WeatherEntity;
import ua.ixberex.pogoda.model.data.forecast.WeatherTopLvlEntity;
import ua.ixberex.pogoda.screens.forecast.AnimationOperator;
import ua.ixberex.pogoda.screens.forecast.ForecastWeekManager;
import ua.ixberex.pogoda.screens.forecast.activity.ForecastActivity;

/**
 * The fragment must be hosted by ForecastActivity, because initContentContainerHeight casts
 * getActivity() without a check, so any other host fails with ClassCastException when the view is
 * created. The fragment is also its own tab listener and swipe-refresh listener.
 */
public class ForecastFragment extends Fragment implements TabLayout.OnTabSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "ForecastFragment";

    /**
     * Action of the local broadcast that makes each registered page read its location and
     * prediction again from the activity.
     */
    public static final String UPDATE_INFO_RECEIVER_KEY = "update_info_receiver";
    /**
     * Action of the local broadcast that stops the refresh spinner before the 20-second fallback
     * in onRefresh runs.
     */
    public static final String SET_REFRESHING_FALSE_KEY = "SET_REFRESHING_FALSE_KEY";

    @BindDimen(R.dimen.status_and_toolbar_height) float statusAndToolbarHeight;
    @BindString(R.string.dont_updapte) String dontUpdate;
    @BindColor(R.color.black) int black;
    @BindView(R.id.forecast_recycler_horizontal) RecyclerView horizontalRecyclerView;
    @BindView(R.id.people_forecast_container) LinearLayout forecastContainer;
    @BindView(R.id.people_forecast_bottom_shadow) LinearLayout peopleForecastBottomShadow;
    @BindView(R.id.people_forecast_top_shadow) LinearLayout peopleForecastTopShadow;
    @BindView(R.id.forecast_main_image) ImageView mainImageView;
    @BindView(R.id.forecast_city_name) TextView cityNameTextView;
    @BindView(R.id.forecast_current_temp) TextViewWithoutPaddings currentTempTextView;
    @BindView(R.id.forecast_current_temp_max) TextView currentTempMaxTextView;
    @BindView(R.id.forecast_current_temp_min) TextView currentTempMinTextView;
    @BindView(R.id.forecast_current_temp_desc) TextView currentTempDescTextView;
    @BindView(R.id.people_forecast_text) TextView peopleForecastTextView;
    @BindView(R.id.layout_tab_week_or_month) TabLayout tabLayout;
    @BindView(R.id.forecast_recycler_month) RecyclerView monthRecyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.mainNestedScrollView) NestedScrollView mainNestedScrollView;
    @BindView(R.id.bar_layout_background) View bar_layout_background;
    @BindView(R.id.bar_layout) RelativeLayout barLayout;
    @BindView(R.id.animation_layout) RelativeLayout animationLayout;
    @BindView(R.id.forecast_container_week) LinearLayout containerWeatherWeek;
    @BindView(R.id.forecast_content_container) RelativeLayout contentContainer;
    @BindView(R.id.forecast_weather_info_container) FrameLayout weatherInfoContainer;
    @BindView(R.id.adview_center) PublisherAdView adViewCenter;
    @BindView(R.id.adview_bottom) PublisherAdView adViewBottom;

    private ForecastMonthAdapter forecastMonthAdapter;
    private ForecastWeekManager forecastWeekManager;
    private int titleBarHeight;
    @Nullable private LocationInfoEntity locationInfoEntity;
    private String prediction;
    private ForecastHorizontalAdapter forecastHorizontalAdapter;
    /**
     * Scroll offset relative to main_weather_padding_top, recomputed on every scroll and turned
     * into the alpha of the bar background.
     */
    private int offsetY;
    /**
     * Draws the weather animation into animationLayout; it is built in init from the computed
     * content size.
     */
    private AnimationOperator animationOperator;
    /**
     * True between onResume and onPause; the delayed task in loadWeather starts the animation only
     * while this is set.
     */
    private boolean isFragmentVisible = false;
    /**
     * Limits the animation to one start per visible period; whichever path starts it sets this,
     * and both onPause and the update broadcast clear it.
     */
    private boolean isAnimationWasStarted = false;
    @Nullable private WeatherEntity weatherCurrentEntity;//need on resume animation
    /**
     * Full content height minus horizontal_list_height, in pixels; it sizes the image, animation
     * and content containers and the animation operator.
     */
    private float contentHeightWithoutHorizontalList;
    private int contentFullHeight;
    private int contentWidth;

    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Index of this page's location in the activity; it is used for the location lookup and to
     * tell reloadWeather whether this is the first page.
     */
    private int position;
        /**
         * On an update broadcast, the location and prediction are read again from the activity on
         * a worker thread; the activity is taken here, on the main thread, while the fragment is
         * attached. The fields and the animation flag are set on the main looper, together with
         * loadWeather, so the delayed task in loadWeather starts the animation again, and only if
         * the fragment is still attached by then.
         */
        private BroadcastReceiver broadReceiverUpdateInfo = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This receiver is registered only for this action, so the check is a second
                // guard.
                if (intent.getAction().equals(UPDATE_INFO_RECEIVER_KEY)) {
                    Handler uiHandler = new Handler(Looper.getMainLooper());
                    Activity activity = getActivity();
                    Thread pullThread = new Thread(() -> {
                        if (activity instanceof ForecastActivity) {
                            LocationInfoEntity newLocationInfoEntity = ((ForecastActivity) activity).getLocationInfoEntity(position);
                            String newPrediction = ((ForecastActivity) activity).getPrediction();
                            uiHandler.post(() -> {
                                if (isAdded()) {
                                    locationInfoEntity = newLocationInfoEntity;
                                    prediction = newPrediction;
                                    isAnimationWasStarted = false;
                                    loadWeather();
                                }
                            });
                        }
                    });
                    pullThread.start();
                }
            }
        };

        private BroadcastReceiver broadReceiverRefreshingFalse = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The view field is checked in case it is null when the broadcast arrives.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        };

    /**
     * Packs the page's position, prediction and title bar height into the arguments, so they
     * survive when the framework recreates the fragment; the keys must match the ones read in
     * onCreate.
     */
    public static ForecastFragment newInstance(int position, String prediction, int titleBarHeight) {
        ForecastFragment fragment = new ForecastFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_FORECAST_FRAGMENT_POSITION", position);
        args.putString("key_prediction", prediction);
        args.putInt("KEY_TITLE_BAR_HEIGHT", titleBarHeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are assumed present, as newInstance sets them; a fragment created without them
        // fails here with a NullPointerException.
        Bundle args = getArguments();
        this.position = args.getInt("KEY_FORECAST_FRAGMENT_POSITION");
        this.prediction = args.getString("key_prediction");
        this.titleBarHeight = args.getInt("KEY_TITLE_BAR_HEIGHT");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater localInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = localInflater.inflate(R.layout.fragment_forecast, container, false);
        ButterKnife.bind(this, view);

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // initContentContainerHeight must run before init, because init builds the
        // AnimationOperator from contentWidth and contentHeightWithoutHorizontalList, which are
        // computed there.
        initContentContainerHeight();
        init();

        // The location lookup runs off the main thread. Its result is applied by posting
        // loadWeather to the main looper, while the fragment is still attached.
        if (getActivity() != null && getActivity() instanceof ForecastActivity) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            ForecastActivity forecastActivity = (ForecastActivity) getActivity();
            Thread pullThread = new Thread(() -> {
                LocationInfoEntity newLocationInfoEntity = forecastActivity.getLocationInfoEntity(position);
                uiHandler.post(() -> {
                    if (isAdded()) {
                        locationInfoEntity = newLocationInfoEntity;
                        loadWeather();
                    }
                });
            });
            pullThread.start();
        }

        // Both receivers are registered each time a view is created and removed in onDestroyView,
        // so they live as long as the view does.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadReceiverUpdateInfo, new IntentFilter(UPDATE_INFO_RECEIVER_KEY));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadReceiverRefreshingFalse, new IntentFilter(SET_REFRESHING_FALSE_KEY));

        return view;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each ad view is made visible when its ad loads and GONE when loading fails, so a failed
        // slot takes no space; one request is sent per view creation.
        adViewCenter.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adViewCenter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adViewCenter.setVisibility(View.GONE);
            }
        });
        adViewCenter.loadAd(new PublisherAdRequest.Builder().build());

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
        adViewBottom.loadAd(new PublisherAdRequest.Builder().build());
    }

    /**
     * Sizes the top area from the activity's content size. For example, a content height of 1600
     * px and a horizontal_list_height of 200 px give 1400 px for the content container, the
     * animation layout and the main image; with a status_and_toolbar_height of 240 px, the weather
     * info gets 1160 px of top padding.
     */
    private void initContentContainerHeight() {
        contentFullHeight = ((ForecastActivity) getActivity()).getContentHeight();
        contentWidth = ((ForecastActivity) getActivity()).getContentWidth();
        float horizontalBar = getResources().getDimension(R.dimen.horizontal_list_height);
        contentHeightWithoutHorizontalList = contentFullHeight - horizontalBar;

        // One LayoutParams instance is set on all three views, so they all take the same height.
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        contentParams.height = (int) contentHeightWithoutHorizontalList;
        contentContainer.setLayoutParams(contentParams);
        animationLayout.setLayoutParams(contentParams);
        mainImageView.setLayoutParams(contentParams);
        weatherInfoContainer.setPadding(
                weatherInfoContainer.getPaddingLeft(),
                (int) (contentHeightWithoutHorizontalList - statusAndToolbarHeight),
                weatherInfoContainer.getPaddingRight(),
                weatherInfoContainer.getPaddingBottom());
    }

    private void init() {
        forecastWeekManager = new ForecastWeekManager(getActivity(), containerWeatherWeek);
        setTabLayout();
        animationOperator = new AnimationOperator(getActivity(), animationLayout, contentWidth, (int) contentHeightWithoutHorizontalList);
        initForecastHorizontalList();
        initForecastMonthList();

        swipeRefreshLayout.setOnRefreshListener(this);

        // The bar background's alpha follows the scroll: offsetY = scrollY -
        // main_weather_padding_top + 100, and alpha = offsetY / 100. With a 600 px padding,
        // scrollY 500 gives alpha 0, 550 gives 0.5 and 600 gives 1; smaller scrolls give negative
        // values and larger ones give values above 1.
        mainNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                offsetY = scrollY - getResources().getDimensionPixelOffset(R.dimen.main_weather_padding_top) + 100;
                bar_layout_background.setAlpha(offsetY / 100f);
            }
        });
    }

    private void initForecastHorizontalList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        forecastHorizontalAdapter = new ForecastHorizontalAdapter(getActivity());
        horizontalRecyclerView.setLayoutManager(layoutManager);
        horizontalRecyclerView.setAdapter(forecastHorizontalAdapter);
    }

    private void initForecastMonthList() {
        // Uses seven columns per row. Nested scrolling is off, so the grid does not scroll on its
        // own inside the NestedScrollView and moves with the page instead.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 7);
        forecastMonthAdapter = new ForecastMonthAdapter(getActivity());
        monthRecyclerView.setNestedScrollingEnabled(false);
        monthRecyclerView.setLayoutManager(layoutManager);
        monthRecyclerView.setAdapter(forecastMonthAdapter);
    }

    private void setTabLayout() {
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.black));
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * Does nothing until locationInfoEntity is set; it is called only on the main looper, after a
     * lookup or an update broadcast. It assumes the location has a top-level weather entity with a
     * current weather.
     */
    private void loadWeather() {
        if (locationInfoEntity != null) {
            WeatherTopLvlEntity weatherTopLvlEntity = locationInfoEntity.getWeatherTopLvlEntity();
            weatherCurrentEntity = weatherTopLvlEntity.getCurrentWeather();

            // The refresh layout is shown only once there is data to display.
            swipeRefreshLayout.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load(weatherCurrentEntity.getBackgroundLink())
                    .centerCrop()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .placeholder(R.drawable.splash_background)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mainImageView);

            cityNameTextView.setText(locationInfoEntity.getItemLocation().getName());

            // The current temperature view is written only when its text differs, by equals, from
            // the new value, so a reload with the same value leaves the view as it is.
            if (!currentTempTextView.getText().toString().equals(weatherCurrentEntity.getTemp().getCurrent())) {
                currentTempTextView.setText(weatherCurrentEntity.getTemp().getCurrent());
            }
            currentTempMaxTextView.setText(weatherCurrentEntity.getTemp().getMax() + "°");
            currentTempMinTextView.setText(weatherCurrentEntity.getTemp().getMin() + "°");
            currentTempDescTextView.setText(weatherCurrentEntity.getDescription());
            forecastHorizontalAdapter.setData(weatherTopLvlEntity.getDayWeatherList());
            forecastMonthAdapter.setData(weatherTopLvlEntity.getMonthWeatherList());
            setPrediction(prediction);

            // Stopping the spinner here ends a pull-to-refresh as soon as new data has been
            // applied.
            swipeRefreshLayout.setRefreshing(false);

            // The Handler is created on the main thread here, so the task runs on the main looper
            // about 500 ms later with the weatherTopLvlEntity captured now; addWeekList is called
            // once on each run of loadWeather.
            new Handler().postDelayed(() -> {
                    forecastWeekManager.addWeekList(weatherTopLvlEntity.getWeekWeatherList());
                    // Starts the animation only if the page is visible and neither onResume nor an
                    // earlier task has already started it.
                    if (isFragmentVisible && !isAnimationWasStarted) {
                        animationOperator.setAnimation(weatherCurrentEntity.getAnimationId());
                        isAnimationWasStarted = true;
                    }
                }
            , 500);
        }
    }

    /**
     * After each call exactly one of the week container and the month grid is visible.
     */
    private void choseWeekOrMonth(boolean isWeek) {
        if (isWeek) {
            monthRecyclerView.setVisibility(View.GONE);
            containerWeatherWeek.setVisibility(View.VISIBLE);
        } else {
            containerWeatherWeek.setVisibility(View.GONE);
            monthRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null prediction hides the text block and both shadows; otherwise the text is parsed as
     * HTML, so its tags are rendered as formatting.
     */
    private void setPrediction(String prediction) {
        if (prediction != null) {
            peopleForecastTextView.setText(Html.fromHtml(prediction));
            forecastContainer.setVisibility(View.VISIBLE);
            peopleForecastBottomShadow.setVisibility(View.VISIBLE);
            peopleForecastTopShadow.setVisibility(View.VISIBLE);
        } else {
            forecastContainer.setVisibility(View.GONE);
            peopleForecastBottomShadow.setVisibility(View.GONE);
            peopleForecastTopShadow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // reloadWeather receives true only for the page at position 0.
        if (getActivity() instanceof ForecastActivity) {
            ((ForecastActivity) getActivity()).reloadWeather(position == 0);
        }

        // Fallback that stops the spinner after 20 seconds if neither loadWeather nor the
        // SET_REFRESHING_FALSE_KEY broadcast has stopped it first; each refresh posts another such
        // task.
        new Handler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 20000);//refresh time
    }

    @Override
    public void onResume() {
        super.onResume();
        isFragmentVisible = true;
        // Starts the animation on return to the screen when data is already loaded; if data
        // arrives later, loadWeather's delayed task starts it instead.
        if (animationOperator != null && weatherCurrentEntity != null && !isAnimationWasStarted) {
            IxberexLogger.showLog("setAnimation from onFragmentVisible");
            animationOperator.setAnimation(weatherCurrentEntity.getAnimationId());
            isAnimationWasStarted = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentVisible = false;
        // If no operator exists yet, one is built from the stored sizes only to clear the
        // animation layout.
        if (animationOperator != null) {
            animationOperator.clearAnimation();
        } else {
            animationOperator = new AnimationOperator(getActivity(), animationLayout, contentWidth, (int) contentHeightWithoutHorizontalList);
            animationOperator.clearAnimation();
        }
        // Resetting the flag lets the next onResume, or newly loaded data, start the animation
        // again.
        isAnimationWasStarted = false;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 shows the week list and tab 1 the month grid; any other position is ignored.
        switch (tab.getPosition()) {
            case 0:
                choseWeekOrMonth(true);
                break;
            case 1:
                choseWeekOrMonth(false);
                break;
        }
    }

    @Override public void onTabUnselected(TabLayout.Tab tab) {}

    @Override public void onTabReselected(TabLayout.Tab tab) {}

    /**
     * Pairs with the receiver registration in onCreateView, and releases the ad views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adViewCenter.destroy();
        adViewBottom.destroy();
        if (getActivity() != null && broadReceiverUpdateInfo != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadReceiverUpdateInfo);
        }

        if (getActivity() != null && broadReceiverRefreshingFalse != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadReceiverRefreshingFalse);
        }
    }
}
