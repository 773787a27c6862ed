/*
 * Launch screen that waits one second and then routes the user. If the preferences contain
 * IS_GEO_ENABLED_KEY, it opens ForecastActivity with FROM_SPLASH set; otherwise it opens
 * IntroductionActivity. Either way it finishes itself with a fade-out. An instance that is not the
 * task root closes at once without showing anything.
 */
package ua.ixberex.pogoda.screens.introandsplash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.screens.forecast.activity.ForecastActivity;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;
import ua.ixberex.pogoda.utils.IxberexWeatherUtils;

public class SplashActivity extends AppCompatActivity {

    /**
     * Extra key put on the forecast intent to mark that it was started from this screen.
     */
    public static final String FROM_SPLASH = "from_splash";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IxberexWeatherUtils.checkApplicationLocale(this);
        super.onCreate(savedInstanceState);
        //проверка чтоб не обновлялось активити при перезаходе
        if (!isTaskRoot()) {
            // On a relaunch, for example from the launcher icon, the task already has activities,
            // so this instance closes before loading a layout or starting the timer, and the
            // existing screens stay in front.
            finish();
            return;
        }

        hideStatusBar();
        setContentView(R.layout.activity_splash);
        startTimer();
    }

    private void hideStatusBar(){
        // Applied only on API 21 and above; older devices keep the normal status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status bar
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void startTimer() {
        Handler timerHandler = new Handler();
        Runnable timerRunnable = () -> {
            // The delayed task still runs if the user pressed Back during the wait; this guard
            // stops it from opening the next screen then.
            if(!isFinishing()) {
                Intent intent;

                // Presence of the key alone decides the route, so a saved false value, from the
                // city route, still leads to the forecast.
                if (IxberexWeatherSaver.getSharedPreferences().contains("IS_GEO_ENABLED_KEY")) {
                    intent = new Intent(SplashActivity.this, ForecastActivity.class);
                    intent.putExtra(FROM_SPLASH, true);
                } else {
                    intent = new Intent(SplashActivity.this, IntroductionActivity.class);
                }

                startActivity(intent);
                finish();
                // Called after finish to replace the transition: no enter animation for the next
                // screen, and a fade-out for this one.
                overridePendingTransition(0, R.anim.my_splash_fade_out);

                System.gc(); //вызов сборщика мусора для освобождения памяти
            }
        };
        // Routing happens 1000 ms after onCreate.
        timerHandler.postDelayed(timerRunnable, 1000 );
    }
}
