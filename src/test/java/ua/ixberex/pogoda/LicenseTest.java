/*
 * Opens the licence screen from the settings screen and returns from it. The licence activity is
 * built from the intent that SettingsActivity started. Then the test checks the toolbar title,
 * whether the licence text is visible, and the effect of the navigation button.
 */
package ua.ixberex.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;

import ua.ixberex.pogoda.screens.license.LicenseActivity;
import ua.ixberex.pogoda.screens.settings.SettingsActivity;

public class LicenseTest extends AppTest {

    /**
     * Searches the view tree depth first for the first view of the given type. When text is
     * non-null, the view must also show exactly that text, and the cast assumes the type is a
     * TextView. It returns null when nothing matches.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void licenceScreenShowsTextAndGoesBack() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.layoutLicense).performClick();
        // Idling the main looper runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();

        Toolbar toolbar = licence.findViewById(R.id.toolbar);
        assertEquals(licence.getString(R.string.licence_screen_name), toolbar.getTitle());
        assertEquals(View.VISIBLE, find(licence.getWindow().getDecorView(), TextView.class,
                licence.getString(R.string.licence_text)).getVisibility());

        // The first ImageButton inside the toolbar is taken as its navigation button; clicking it
        // finishes the licence activity.
        find(toolbar, ImageButton.class, null).performClick();
        assertTrue(licence.isFinishing());
    }
}
