/*
 * Runs the menu screen: a current-location row, the list of saved cities with an edit mode, and
 * shortcuts to other screens. onCreate binds views, and then init builds the stores and the
 * presenter, sets up the list and starts obtainCacheData. That method reads the last stored
 * forecast on a worker thread, shows it on the main thread, then asks the presenter to reload. The
 * presenter answers through showData, showEmptyList or the error methods. Edit mode is flipped on
 * the adapter and mirrored on screen by setEditStates.
 */
package ua.ixberex.pogoda.screens.menu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.adapters.list_adapters.MenuCityRecyclerAdapter;
import ua.ixberex.pogoda.base.baseActivities.IxberexWeatherBaseActivity;
import ua.ixberex.pogoda.customviews.BottomTabsLayout;
import ua.ixberex.pogoda.listeners.OnCityListChangedListener;
import ua.ixberex.pogoda.model.data.SaverItem;
import ua.ixberex.pogoda.model.data.forecast.LocationInfoEntity;
import ua.ixberex.pogoda.model.data.forecast.ResponseWeatherEntity;
import ua.ixberex.pogoda.model.data.menu.MenuCityItem;
import ua.ixberex.pogoda.model.savers.LastForecastSaver;
import ua.ixberex.pogoda.model.savers.LocationIdsSaver;
import ua.ixberex.pogoda.screens.addlocation.AddLocationActivity;
import ua.ixberex.pogoda.screens.resort.activity.ResortActivity;
import ua.ixberex.pogoda.screens.route.RouteActivity;
import ua.ixberex.pogoda.screens.settings.SettingsActivity;
import ua.ixberex.pogoda.services.IxberexWeatherLocationManager;
import ua.ixberex.pogoda.utils.ConnectionDetector;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;
import ua.ixberex.pogoda.utils.IxberexWeatherUtils;

public class MenuActivity extends IxberexWeatherBaseActivity implements IMenuContract.View {

	/**
	 * Intent extra set when this screen relaunches itself after settings; initDefaultData reads it
	 * to tell the bottom tabs that the forecast screen must be restarted.
	 */
	private static final String IS_NEED_RESTART_FORECAST = "is_need_restart_forecast_activity";

	@BindView(R.id.menu_bottom_overlay)
	LinearLayout bottomOverlayLayout;
	@BindView(R.id.menu_city_recycler_view)
	RecyclerView menuCityRecyclerView;
	@BindView(R.id.menu_city_location_layout)
	LinearLayout cityLocationLayout;

	@BindView(R.id.menu_top_overlay)
	LinearLayout topOverlayLayout;

	@BindView(R.id.menu_resort_txt)
	TextView menuResortTxt;
	@BindView(R.id.menu_resort_img)
	ImageView menuResortImg;
	@BindView(R.id.menu_route_txt)
	TextView menuRouteTxt;
	@BindView(R.id.menu_route_img)
	ImageView menuRouteImg;
	@BindView(R.id.menu_add_location_txt)
	TextView menuAddLocationTxt;
	@BindView(R.id.menu_add_location_img)
	ImageView menuAddLocationImg;
	@BindView(R.id.menu_settings_txt)
	TextView menuSettingsTxt;
	@BindView(R.id.menu_settings_img)
	ImageView menuSettingsImg;
	@BindView(R.id.city_location_name)
	TextView cityLocationName;
	@BindView(R.id.city_location_temperature)
	TextView cityLocationTemperature;
	@BindView(R.id.city_location_weather_icon)
	ImageView cityLocationWeatherIcon;
	@BindView(R.id.menu_edit_layout)
	LinearLayout menuEdit;
	@BindView(R.id.textViewEdit)
	TextView editTxt;


	@BindString(R.string.edit)
	String editStr;
	@BindString(R.string.edit_end_str)
	String editEndStr;
	@BindString(R.string.menu_screen_name)
	String screenNameStr;
	@BindString(R.string.double_click_exit)
	String doubleBackClickStr;
	@BindString(R.string.set_locations)
	String string_set_locations;

	@BindColor(R.color.active_edit_mode_img)
	int iconsBlueActiveColor;
	@BindColor(R.color.menu_icons_active_color)
	int iconsGrayActiveColor;
	@BindColor(R.color.inactive_edit_mode_img)
	int inactiveColor;


	private static final int ADD_LOCATION_REQUEST_CODE = 1;
	private static final int SETTINGS_REQUEST_CODE = 2;

	private BottomTabsLayout bottomTabsLayout;


	private Toast toast;

	/**
	 * Set by the first back press and cleared 2000 ms later, so a second press inside that window
	 * exits.
	 */
	private boolean doubleBackToExitPressedOnce = false;

	@BindView(R.id.adview_bottom)
	PublisherAdView adViewBottom;
	@BindView(R.id.bottom_tabs_main)
	TabLayout tabLayoutMain;

	private ResponseWeatherEntity responseWeatherEntity;

	private MenuCityRecyclerAdapter cityRecyclerAdapter;
	/**
	 * Created during construction on the main thread, so runnables posted from the cache thread
	 * run on the UI thread and may touch views.
	 */
	private Handler cacheObtainerHandler = new Handler();
	private LocationIdsSaver locationIdsSaver;
	private LastForecastSaver lastForecastSaver;
	private boolean isGeoEnabled;
	private MenuActivityPresenter presenterWeather;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, so whatever locale it applies is in
		// place before the layout and the bound strings are resolved.
		IxberexWeatherUtils.checkApplicationLocale(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		// Must come before init, which reads the bound views and strings.
		ButterKnife.bind(this);
		init();
		sendAnalytics(screenNameStr);

		// The banner is shown only once an ad has loaded and is hidden when the request fails.
		adViewBottom.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				adViewBottom.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				adViewBottom.setVisibility(View.GONE);
			}
		});
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		adViewBottom.loadAd(adRequest);
	}

	private void init() {
		// setStatusBarColor only takes effect when the translucent flag is cleared and the window
		// draws system bar backgrounds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.blue));
		}

		// Order matters: initDefaultData creates the stores and presenter that initRecycler and
		// obtainCacheData use; the first load is forced.
		initDefaultData();
		initRecycler();
		obtainCacheData(true);
	}

	private void initDefaultData() {
		// Tab index 3 is the same value getBottomMenuPosition returns for this screen.
		bottomTabsLayout = new BottomTabsLayout(tabLayoutMain, 3, MenuActivity.this);
		Intent i = getIntent();
		if (i != null) {
			boolean needRestartActivity = getIntent().getBooleanExtra(IS_NEED_RESTART_FORECAST, false);
			bottomTabsLayout.setNeedRestartForecastActivity(needRestartActivity);
		}

		isGeoEnabled = IxberexWeatherSaver.getIsGeoEnabled();
		locationIdsSaver = new LocationIdsSaver(this);
		lastForecastSaver = new LastForecastSaver(this);

		presenterWeather = new MenuActivityPresenter(
				this,
				locationIdsSaver,
				new IxberexWeatherLocationManager(this),
				lastForecastSaver,
				new ConnectionDetector(this));

		// With geolocation off the current-location row is hidden; otherwise a name passed in the
		// intent fills it until showData replaces it.
		if (!isGeoEnabled) {
			cityLocationLayout.setVisibility(View.GONE);
		} else if (getIntent().hasExtra("KEY_CURRENT_LOCATION_NAME")) {
			cityLocationName.setText(getIntent().getStringExtra("KEY_CURRENT_LOCATION_NAME"));
		}

		// The overlays are visible only in edit mode, so touching either one leaves edit mode;
		// returning false lets the touch carry on.
		bottomOverlayLayout.setOnTouchListener((v, event) -> {
			if (cityRecyclerAdapter != null && cityRecyclerAdapter.isEditMode()) {
				disableEditMode();
			}
			return false;
		});
		topOverlayLayout.setOnTouchListener((v, event) -> {
			if (cityRecyclerAdapter != null && cityRecyclerAdapter.isEditMode()) {
				disableEditMode();
			}
			return false;
		});
	}

	/**
	 * The stored forecast is read off the main thread and handed through the field to the posted
	 * runnable. The presenter is asked to load even when nothing is stored; forceLoad is true on
	 * create and false after a location is added.
	 */
	private void obtainCacheData(boolean forceLoad) {
		new Thread(() -> {
			responseWeatherEntity = lastForecastSaver.getResponseWeatherEntity();

			cacheObtainerHandler.post(() -> {
				if (responseWeatherEntity != null) {
					showData(responseWeatherEntity);
				}
				presenterWeather.loadWeatherAll(isGeoEnabled, IxberexWeatherSaver.getCurrentAppLocale(MenuActivity.this), forceLoad);
			});
		}).start();
	}

	// Edit button states
	private void setEditStates(boolean isOn) {
		// On: overlays show, the button reads the end-edit text, and labels and icons turn to
		// inactiveColor. Off: overlays hide, labels go black and each icon gets its own colour
		// back.
		if (isOn) {
			bottomOverlayLayout.setVisibility(View.VISIBLE);
			topOverlayLayout.setVisibility(View.VISIBLE);
			editTxt.setText(editEndStr);
		} else {
			bottomOverlayLayout.setVisibility(View.GONE);
			topOverlayLayout.setVisibility(View.GONE);
			editTxt.setText(editStr);
		}

		setTxtActiveState(isOn, menuAddLocationTxt);
		setTxtActiveState(isOn, menuRouteTxt);
		setTxtActiveState(isOn, menuResortTxt);
		setTxtActiveState(isOn, menuSettingsTxt);
		setTxtActiveState(isOn, cityLocationName);

		setImgActiveState(isOn, iconsGrayActiveColor, menuRouteImg);
		setImgActiveState(isOn, iconsGrayActiveColor, menuResortImg);
		// The add-location icon goes back to a literal colour rather than a bound colour resource.
		setImgActiveState(isOn, Color.parseColor("#2c2c30"), menuAddLocationImg);
		setImgActiveState(isOn, iconsBlueActiveColor, menuSettingsImg);
	}

	private void setTxtActiveState(boolean argIsOn, TextView txt) {
		if (argIsOn)
			txt.setTextColor(inactiveColor);
		else
			txt.setTextColor(Color.BLACK);
	}

	private void setImgActiveState(boolean argIsOn, int argDefaultColor, ImageView img) {
		if (argIsOn)
			img.setColorFilter(inactiveColor);
		else
			img.setColorFilter(argDefaultColor);
	}

	private void initRecycler() {
		cityRecyclerAdapter = new MenuCityRecyclerAdapter(this,
				locationIdsSaver,
				menuEdit,
				this,
				new OnCityListChangedListener() {
					@Override
					public void onCityChanged(int changedCityPosition) {
						// Any city change means the forecast screen must be rebuilt.
						if (bottomTabsLayout != null) {
							bottomTabsLayout.setNeedRestartForecastActivity(true);
						}

						// The position indexes the adapter's current data list.
						MenuCityItem menuCityItem = cityRecyclerAdapter.getData().get(changedCityPosition);
						Integer itemCityId = -1;
						// Removes every stored forecast entry whose id matches the changed city
						// and saves only if something was removed. For example, entries with ids
						// 5, 7, 5 and changed city 7 go from size 3 to 2 and are saved; a null
						// item or saver item removes nothing.
						if (menuCityItem != null && menuCityItem.getSaverItem() != null) {
							itemCityId = menuCityItem.getSaverItem().getId();
							ResponseWeatherEntity oldResponseWeatherEntity = lastForecastSaver.getResponseWeatherEntity();
							int sizeBefore = oldResponseWeatherEntity.getLocations().size();

							Iterator<LocationInfoEntity> iterator = oldResponseWeatherEntity.getLocations().iterator();
							while (iterator.hasNext()) {
								LocationInfoEntity cityInfoItem = iterator.next();
								// Comparing intValue compares the numbers rather than the Integer
								// objects.
								if (cityInfoItem.getItemLocation().getId().intValue() == itemCityId.intValue()) {
									iterator.remove();
								}
							}

							if (sizeBefore != oldResponseWeatherEntity.getLocations().size()) {
								lastForecastSaver.setResponseWeatherEntity(oldResponseWeatherEntity);
							}
						}
					}

					@Override
					public void onEditModeFinished() {
						// Keeps the screen styling in step with the adapter's own edit state.
						setEditStates(cityRecyclerAdapter.isEditMode());
					}
				});

		menuCityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		menuCityRecyclerView.setAdapter(cityRecyclerAdapter);
	}

	/**
	 * This toggles, so it leaves edit mode only when called while edit mode is on, which the
	 * overlay listeners check first.
	 */
	public void disableEditMode() {
		onClickEdit();
	}

	/**
	 * True when geolocation is on or at least one city is saved; otherwise a toast asks for
	 * locations and the result is false.
	 */
	public boolean isHasCities() {
		if (isGeoEnabled || locationIdsSaver.count() != 0) {
			return true;
		}
		showToastShort(string_set_locations);
		return false;
	}

	// Method to show toast message
	private void showToastShort(String aMsg) {
		// One Toast is reused and its text replaced, so rapid messages update a single toast
		// instead of queueing several.
		if (toast == null)
			toast = Toast.makeText(getApplicationContext(), aMsg, Toast.LENGTH_SHORT);
		toast.setText(aMsg);
		toast.show();
	}


	@OnClick(R.id.menu_edit_layout)
	public void onClickEdit() {
		cityRecyclerAdapter.setEditMode(!cityRecyclerAdapter.isEditMode());
		setEditStates(cityRecyclerAdapter.isEditMode());
	}

	@OnClick(R.id.menu_add_location_img)
	public void onClickAddCity() {
		// Edit mode is always left before opening the add screen or showing the limit toast.
		cityRecyclerAdapter.setEditMode(false);
		setEditStates(cityRecyclerAdapter.isEditMode());

		// Adding is allowed only while fewer than 15 cities are saved.
		if (locationIdsSaver.count() < 15) {
			Intent i = new Intent(this, AddLocationActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(i, ADD_LOCATION_REQUEST_CODE);
		} else
			showToastShort(getString(R.string.ids_location_count));

	}

	@OnClick(R.id.menu_route_img)
	public void onClickRoute() {
		Intent i = new Intent(this, RouteActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		// Route and resort replace this screen instead of stacking on top of it.
		finish();
	}

	@OnClick(R.id.menu_resort_img)
	public void onClickResort() {
		Intent i = new Intent(this, ResortActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		finish();
	}

	@OnClick(R.id.menu_settings_img)
	public void onClickSettings() {
		cityRecyclerAdapter.setEditMode(false);
		setEditStates(cityRecyclerAdapter.isEditMode());
		// The result is handled in onActivityResult, which rebuilds this screen.
		startActivityForResult(new Intent(this, SettingsActivity.class), SETTINGS_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled. After adding a city the stored data is shown again
		// without a forced load, and the forecast is flagged for restart if the extra says a
		// location was added.
		if (resultCode == RESULT_OK) {
			if (requestCode == ADD_LOCATION_REQUEST_CODE) {
				obtainCacheData(false);

				if (data.getBooleanExtra(AddLocationActivity.IS_LOCATION_ADDED, false)) {
					if (null != bottomTabsLayout) {
						bottomTabsLayout.setNeedRestartForecastActivity(true);
					}
				}
			} else if (requestCode == SETTINGS_REQUEST_CODE) {
				// After settings, this screen relaunches itself from its own intent with the
				// restart flag, so it is rebuilt from onCreate and the bottom tabs learn to
				// restart the forecast screen.
				Intent i = getIntent();
				// Transitions are suppressed both around finish and around startActivity, so the
				// relaunch shows no animation.
				overridePendingTransition(0, 0);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				i.putExtra(IS_NEED_RESTART_FORECAST, true);
				finish();

				overridePendingTransition(0, 0);
				startActivity(i);
			}
		}
	}

	@Override
	public int getBottomMenuPosition() {
		return 3;
	}

	@Override
	public void showData(ResponseWeatherEntity responseWeatherEntity) {
		// With geolocation on, the first location is the current position. It fills the header and
		// is then removed, so the rest line up with the saved ids. The removal changes the passed
		// entity itself. The header opens forecast page 0.
		if (isGeoEnabled) {
			cityLocationLayout.setOnClickListener(v -> openForecast(0, false));
			if (responseWeatherEntity.getLocations().size() > 0 && responseWeatherEntity.getLocations().get(0) != null) {
				cityLocationName.setText(responseWeatherEntity.getLocations().get(0).getItemLocation().getName());
				cityLocationTemperature.setText(getString(R.string.temp_with_degrees, responseWeatherEntity.getLocations().get(0).getWeatherTopLvlEntity().getCurrentWeather().getTemp().getCurrent()));
				IxberexWeatherUtils.setWeatherIcon(getApplicationContext(), cityLocationWeatherIcon, responseWeatherEntity.getLocations().get(0).getWeatherTopLvlEntity().getCurrentWeather().getIcon());

				// Remove first item which is current location
				responseWeatherEntity.getLocations().remove(0);
			}
		}
		prepareIdsWeather(responseWeatherEntity.getLocations());
	}

	/**
	 * Pairs saved cities with forecast locations by index. Item i gets a name, an icon and a
	 * temperature only when both ids are present and equal; otherwise it keeps just the saved
	 * data. For example, saved ids [5, 7] with locations [5, 9] fill item 0 only. refresh reloads
	 * the ids first, and apply stores the names written back.
	 */
	private void prepareIdsWeather(ArrayList<LocationInfoEntity> locations) {
		ArrayList<MenuCityItem> dataList = new ArrayList<>();
		locationIdsSaver.refresh();

		for (int i = 0; i < locationIdsSaver.count(); i++) {
			SaverItem saverItem = locationIdsSaver.getIdsArray().get(i);

			MenuCityItem item = new MenuCityItem();
			item.setSaverItem(saverItem);

			if (i < locations.size()) {
				if (saverItem.getId() != null && locations.get(i).getItemLocation().getId() != null &&
						saverItem.getId().equals(locations.get(i).getItemLocation().getId())) {
					saverItem.setName(locations.get(i).getItemLocation().getName());
					item.setIconId(locations.get(i).getWeatherTopLvlEntity().getCurrentWeather().getIcon());
					item.setTemperature(locations.get(i).getWeatherTopLvlEntity().getCurrentWeather().getTemp().getCurrent());
				}
			}

			dataList.add(item);
		}
		locationIdsSaver.apply();
		cityRecyclerAdapter.setData(dataList);
	}

	@Override
	public void showEmptyList() {
		cityRecyclerAdapter.setData(new ArrayList<>());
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
	public void onBackPressed() {
		// A second press within the window stores bottom position 0 and closes every activity in
		// the task.
		if (doubleBackToExitPressedOnce) {
			IxberexWeatherSaver.savePreviousBottomMenuPosition(0);
			finishAffinity();
		} else {
			showToastShort(doubleBackClickStr);
			doubleBackToExitPressedOnce = true;

			// The empty Observable completes after the delay, and completing clears the flag; the
			// subscription is not kept.
			Observable.empty()
					.delay(2000, TimeUnit.MILLISECONDS)
					.doOnComplete(() -> doubleBackToExitPressedOnce = false)
					.subscribe();
		}
	}


	@Override
	public void openForecast(int position, boolean isLocation) {
		// A list position counts only saved cities; with geolocation on, forecast pages start with
		// the current location, so it shifts by one. For example, list position 2 opens page 3.
		if (isLocation && isGeoEnabled) {
			position++;
		}

		if (null != bottomTabsLayout) bottomTabsLayout.selectForecastWithPage(position);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the presenter and cancels any visible toast when the screen is destroyed.
		if (presenterWeather != null) {
			presenterWeather.onStop();
		}

		if (toast != null) {
			toast.cancel();
		}
	}
}
