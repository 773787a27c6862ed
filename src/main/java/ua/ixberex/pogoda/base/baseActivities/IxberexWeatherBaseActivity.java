/*
 * Base activity whose onCreate passes through unchanged, whose analytics hook does nothing and
 * whose bottom menu position is always 0, leaving subclasses to override these.
 */
package ua.ixberex.pogoda.base.baseActivities;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class IxberexWeatherBaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    public void sendAnalytics(String currentScreenName) {

    }

    public int getBottomMenuPosition() {
        return 0;
    }
}
