/*
 * Runs the settings screen: a geolocation switch, a language picker, a license link and three rows
 * that open other apps. Turning the switch on checks the two location permissions on Android 6.0
 * and later. If one is missing it requests both, and onRequestPermissionsResult then sets both the
 * switch and the saved flag. Every path that stores the geo flag goes through saveIsGeo, which
 * also sets RESULT_OK for the activity that started this screen. ButterKnife binding must run in
 * onCreate before initStartValues, since that method reads the bound views.
 */
package ua.ixberex.pogoda.screens.settings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.base.baseActivities.IxberexWeatherBaseActivity;
import ua.ixberex.pogoda.customviews.BottomTabsLayout;
import ua.ixberex.pogoda.screens.license.LicenseActivity;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;
import ua.ixberex.pogoda.utils.IxberexWeatherUtils;

public class SettingsActivity extends IxberexWeatherBaseActivity {

	/**
	 * Request code sent with the location permission request; onRequestPermissionsResult handles
	 * only this code itself.
	 */
	private static final int REQUEST_LOCATION_PERMISSIONS = 123;

	@BindString(R.string.settings_screen_name)
	String screenNameStr;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.bottom_tabs_main)
	TabLayout tabLayoutMain;

	@BindView(R.id.geoSwitch)
	SwitchCompat geoSwitch;
	@BindString(R.string.access_denied)
	String accessDenied;

	private BottomTabsLayout bottomTabsLayout;

	@Override
	public int getBottomMenuPosition() {
		// Same tab index that initStartValues passes to BottomTabsLayout.
		return 3;
	}

	@OnCheckedChanged(R.id.geoSwitch)
	public void onGeoCheckedChanged(boolean checked) {
		// bottomTabsLayout is created in initStartValues after binding, so a checked change before
		// then skips the flag. Any change, on or off, marks the forecast screen for restart.
		if (bottomTabsLayout != null)
			bottomTabsLayout.setNeedRestartForecastActivity(true);
		if (checked) {
			//Проверка геолокационного доступа

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				boolean permissionsOk = true;
				String[] permissions = {
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION
				};
				// Stops at the first permission not granted; both are requested together anyway.
				for (String permission : permissions) {
					if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
						permissionsOk = false;
						ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
						break;
					}
				}

				if (permissionsOk) {
					saveIsGeo(true);
				} else {
					// The switch stays checked and nothing is saved until the result reaches
					// onRequestPermissionsResult.
					ActivityCompat.requestPermissions(this, permissions, REQUEST_LOCATION_PERMISSIONS);
				}
			} else {
				saveIsGeo(checked);
			}
		} else {
			saveIsGeo(checked);
		}
	}

	/**
	 * Persists the flag and returns RESULT_OK with an empty intent, so the caller sees that
	 * settings may have changed.
	 */
	private void saveIsGeo(boolean checked) {
		IxberexWeatherSaver.saveIsGeoEnabled(checked);
		setResult(RESULT_OK, new Intent());
	}

	@OnClick(R.id.layoutLanguage)
	public void onClickLanguage(View view) {
		// Single-choice dialog over R.array.languages, preselecting the stored locale index.
		new MaterialDialog.Builder(this)
				.title(R.string.language)
				.items(R.array.languages)
				.itemsCallbackSingleChoice(IxberexWeatherSaver.getCurrentAppLocaleIndex(), (dialog, itemView, which, text) -> {
					// Picking the already active language does nothing.
					if (which != IxberexWeatherSaver.getCurrentAppLocaleIndex()) {
						IxberexWeatherSaver.saveCurrentAppLocaleIndex(which);
						// The new locale is applied to the application context before the restart,
						// so the recreated screen loads its strings in that language.
						IxberexWeatherUtils.setLocale(getApplicationContext(), IxberexWeatherSaver.getCurrentAppLocale(getApplicationContext()));
						//restart activity
						Intent intent = getIntent();
						// The screen restarts with its own intent: it finishes and starts again,
						// with transitions zeroed around both calls so no animation plays. The
						// result is set first, so the caller also receives RESULT_OK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						setResult(RESULT_OK, intent);
						overridePendingTransition(0, 0);
						finish();
						overridePendingTransition(0, 0);
						startActivity(intent);
					}
					return false;
				})
				.negativeText(R.string.cancel)
				.widgetColorRes(R.color.blue)
				.negativeColorRes(R.color.blue)
				.show();
	}

	@OnClick(R.id.layoutLicense)
	public void onClickLicense(View view) {
		Intent intent = new Intent(this, LicenseActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.layout_1_1)
	public void onClickOnePlusOne(View view) {
		startAnotherApplication(PACKAGE_ONE_PLUS_ONE);
	}

	@OnClick(R.id.layout_tsn)
	public void onClickTSN(View view) {
		startAnotherApplication(PACKAGE_TSN);
	}

	@OnClick(R.id.layout_ixberex)
	public void onClickIxberex(View view) {
		startAnotherApplication(PACKAGE_IXBEREX);
	}

	/**
	 * Opens the app if it is installed. Otherwise it tries the Play Store market: link, and if
	 * starting that throws, for example because nothing handles the scheme, it falls back to the
	 * web store page.
	 */
	private void startAnotherApplication(String packageName) {
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(launchIntent);
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}

	/**
	 * Package ids opened by the three app rows.
	 */
	private static final String PACKAGE_ONE_PLUS_ONE = "oneplusone.video";
	private static final String PACKAGE_TSN = "ua.tsn.TCH_3";
	private static final String PACKAGE_IXBEREX = "ua.ixberex";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The locale is checked before super.onCreate and inflation, so the layout and the bound
		// strings use the chosen language.
		IxberexWeatherUtils.checkApplicationLocale(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// Creates SettingsActivity_ViewBinding; all bound fields are null before this call.
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
		initStartValues();
		// screenNameStr is filled by the binding above.
		sendAnalytics(screenNameStr);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only the location request above is handled here; other codes go to the superclass.
		if (requestCode == REQUEST_LOCATION_PERMISSIONS) {
			// An interrupted request returns no results, which grants nothing.
			boolean allIsGranted = grantResults.length > 0;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					allIsGranted = false;
					break;
				}
			}
			if (!allIsGranted) {
				Toast.makeText(getApplicationContext(), accessDenied, Toast.LENGTH_SHORT).show();
			}
			// The switch and the saved flag end up true only when results came back and every one
			// is granted. A change of checked state here fires onGeoCheckedChanged again through the
			// bound listener.
			geoSwitch.setChecked(allIsGranted);
			saveIsGeo(allIsGranted);
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		// The toolbar up arrow acts like the back button.
		onBackPressed();
		return true;
	}

	private void initStartValues() {
		// Must come before the setChecked below, so the listener fired by that call finds
		// bottomTabsLayout set.
		bottomTabsLayout = new BottomTabsLayout(tabLayoutMain, 3, this);
		// The switch listener is already attached. If the stored value differs from the switch's
		// current state, this runs onGeoCheckedChanged, which marks the forecast for restart and,
		// when the value is true, re-checks permissions.
		geoSwitch.setChecked(IxberexWeatherSaver.getIsGeoEnabled());
	}
}
