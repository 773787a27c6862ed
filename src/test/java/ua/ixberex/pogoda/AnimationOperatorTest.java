package ua.ixberex.pogoda;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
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
    public void everyConditionShowsItsLayersAndKeepsRunning() {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        activity.setContentView(layout);
        AnimationOperator operator = new AnimationOperator(activity, layout, 320, 400);
        for (int condition : new int[] {1, 2, 3, 4, 5, 6, 7, 10, 11, 13, 14, 15, 16}) {
            operator.setAnimation(condition);
            ForecastTest.frames(600);
            assertEquals("condition " + condition, layers(condition), layout.getChildCount());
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
        // The animations go on after their views are removed: long enough for the lightning's
        // flashes and the fog's second band.
        ForecastTest.frames(13000);
        operator.clearAnimation();
        ForecastTest.frames(200);
        assertEquals(0, layout.getChildCount());
    }
}
