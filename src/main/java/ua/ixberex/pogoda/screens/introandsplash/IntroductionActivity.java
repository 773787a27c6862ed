/*
 * First screen for a user with no saved setup, offering two routes to the forecast: grant location
 * permissions, or pick a city in AddLocationActivity. Both routes end in startForecastActivity. It
 * opens ForecastActivity, closes this screen and saves a flag: true for the location route, false
 * for the city route. Permission answers come back through onRequestPermissionsResult and the
 * chosen city through onActivityResult; each is matched by its own request code.
 */
package ua.ixberex.pogoda.screens.introandsplash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.screens.addlocation.AddLocationActivity;
import ua.ixberex.pogoda.screens.forecast.activity.ForecastActivity;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;
import ua.ixberex.pogoda.utils.IxberexWeatherUtils;

public class IntroductionActivity extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult; it is separate from
     * ADD_LOCATION_REQUEST_CODE, which is matched in onActivityResult.
     */
    private final int REQUEST_LOCATION_PERMISSIONS = 123;
    private static final int ADD_LOCATION_REQUEST_CODE = 1;

    /**
     * Filled by the generated binding during ButterKnife.bind and shown as a toast when permission
     * is refused.
     */
    @BindString(R.string.access_denied)
    String accessDenied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IxberexWeatherUtils.checkApplicationLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        // Must follow setContentView, because the binding looks up both buttons in the inflated
        // window views.
        ButterKnife.bind(this);
        showInterstitial();
    }

    @OnClick(R.id.button_enable_geo)
    public void enableGeo() {
        // Runtime permissions exist only from API 23; on older devices they are granted at
        // install, so the forecast opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };

            // Stops at the first permission not held. For example, with coarse granted and fine
            // not granted, permissionsOk becomes false and both permissions are requested
            // together.
            boolean permissionsOk = true;
            for (String perm : permissions) {
                if (ActivityCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    permissionsOk = false;
                    ActivityCompat.shouldShowRequestPermissionRationale(this, perm);
                    break;
                }
            }
            if (permissionsOk) {
                startForecastActivity(true);
            } else {
                // The answer arrives later and on its own, in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permissions, REQUEST_LOCATION_PERMISSIONS);
            }
        } else {
            startForecastActivity(true);
        }
    }

    @OnClick(R.id.button_choose_city)
    public void addLocation(View view) {
        startActivityForResult(new Intent(this, AddLocationActivity.class), ADD_LOCATION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSIONS) {
            // Starts false for an empty result, as when the request is interrupted, and every
            // entry must be granted for the forecast to open.
            boolean permissionsGranted = grantResults.length > 0;
            for (int res : grantResults) {
                if (res != PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = false;
                    break;
                }
            }
            if (permissionsGranted) {
                startForecastActivity(true);
            } else {
                Toast.makeText(getApplicationContext(), accessDenied, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * isGeoEnabled is true on the permission route and false on the city route.
     */
    private void startForecastActivity(boolean isGeoEnabled) {
        Intent intent = new Intent(IntroductionActivity.this, ForecastActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the forecast does not
        // return here.
        finish();
        IxberexWeatherSaver.saveIsGeoEnabled(isGeoEnabled);
    }

    private void showInterstitial() {
        Handler handler = new Handler();
        handler.postDelayed(() -> {}, 3000 );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled city choice leaves the user on this screen.
        if (resultCode == RESULT_OK && requestCode == ADD_LOCATION_REQUEST_CODE) {
            startForecastActivity(false);
        }
    }
}
