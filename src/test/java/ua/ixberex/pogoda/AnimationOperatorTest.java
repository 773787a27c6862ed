package ua.ixberex.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLegacyCanvas;

import ua.ixberex.pogoda.screens.forecast.AnimationOperator;

public class AnimationOperatorTest extends AppTest {

    /** The layers AnimationOperator shows for a weather condition: lightning comes with rain or snow, cloudy has none. */
    static int layers(int condition) {
        return condition == 1 || condition == 10 || condition == 11 ? 2 : condition == 2 ? 0 : 1;
    }

    @Test
    public void everyConditionShowsItsLayersUntilItsViewsAreGone() {
        ShadowChoreographer.setPaused(true);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        RelativeLayout layout = new RelativeLayout(activity);
        activity.setContentView(layout);
        AnimationOperator operator = new AnimationOperator(activity, layout, 320, 400);
        ImageView lightning = null;
        for (int condition : new int[] {1, 2, 3, 4, 5, 6, 7, 10, 11, 13, 14, 15, 16}) {
            operator.setAnimation(condition);
            ForecastTest.frames(600);
            assertEquals("condition " + condition, layers(condition), layout.getChildCount());
            if (condition == 1) lightning = layout.getChildAt(0).findViewById(R.id.lightning_main_img);
            layout.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            layout.layout(0, 0, 320, 400);
            // A canvas of the layout's size without pixels (the legacy graphics here can't copy
            // sprites that stand partly outside a bitmap); 30 frames take drops past the bottom.
            Canvas canvas = new Canvas();
            ShadowLegacyCanvas shadowCanvas = Shadow.extract(canvas);
            shadowCanvas.setWidth(320);
            shadowCanvas.setHeight(400);
            for (int frame = 0; frame < 30; frame++) {
                layout.draw(canvas);
            }
        }
        // Long enough for the lightning's flashes and the fog's second band.
        ForecastTest.frames(13000);
        operator.clearAnimation();
        ForecastTest.frames(200);
        assertEquals(0, layout.getChildCount());
        // No loop outlives its views or its screen: the first lightning flashes no more, and once
        // the screen is destroyed nothing is left to come back.
        lightning.setImageDrawable(null);
        ForecastTest.frames(6000);
        assertNull(lightning.getDrawable());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
