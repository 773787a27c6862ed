/*
 * Inflates the licence layout, installs its toolbar as the action bar with the screen name as
 * title and an up arrow, and reports the screen name to analytics once, on creation.
 */
package ua.ixberex.pogoda.screens.license;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.base.baseActivities.IxberexWeatherBaseActivity;
import ua.ixberex.pogoda.utils.IxberexWeatherUtils;

/**
 * Shows the licence text under a toolbar whose up arrow closes the screen.
 */
public class LicenseActivity extends IxberexWeatherBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindString(R.string.licence_screen_name)
    String screenNameStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and layout inflation, so any locale change it makes applies
        // to the strings and layout loaded afterwards.
        IxberexWeatherUtils.checkApplicationLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(screenNameStr);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        sendAnalytics(screenNameStr);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; every item, this one included, still falls through to
        // super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
