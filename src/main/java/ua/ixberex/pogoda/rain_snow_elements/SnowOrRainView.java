/*
 * A View that fills itself with SnowDropItems whenever its size changes and redraws them in a
 * loop. onDraw draws every item, which also moves it, then posts invalidate after 5 ms to ask for
 * the next frame. The three-bitmap constructor makes a layered mix: countElements split into
 * thirds at different speeds, plus 20 sine-moving flakes from a drawable. The single-icon
 * constructor makes countElements items, all at the given speed. All items made in one resize
 * share one Random and one Paint.
 */
package ua.ixberex.pogoda.rain_snow_elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import ua.ixberex.pogoda.R;

public class SnowOrRainView extends View {
    private Bitmap icon;

    private Bitmap icon2, icon3;

    private int countElements;

    private float speed;

    private float angle;

    private ArrayList<SnowDropItem> animationElements;

    private Context context;

    /**
     * One Runnable is kept and posted on every frame, so a new object is not made for each frame.
     */
    private Runnable runnable = this::invalidate;

    public SnowOrRainView(Context context, Bitmap icon, float angle, int countElements, float speed) {
        super(context);
        this.icon = icon;
        animationElements = new ArrayList<>();
        this.countElements = countElements;
        this.speed = speed;
        this.angle = angle;
        this.context = context;
    }

    public SnowOrRainView(Context context, Bitmap icon, Bitmap icon2, Bitmap icon3, float angle, int countElements, float speed) {
        super(context);
        this.icon = icon;
        this.icon2 = icon2;
        this.icon3 = icon3;
        animationElements = new ArrayList<>();
        this.countElements = countElements;
        this.speed = speed;
        this.angle = angle;
        this.context = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Items are rebuilt only when the size really changes.
        if (w != oldw || h != oldh) {
            resize(w, h);
        }
    }

    private void resize(int width, int height) {
        // Items placed for the old size are replaced, not added to.
        animationElements.clear();

        Random r = new Random();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // Whether icon2 is set picks between the layered mix and the single-icon set.
        if (icon2 != null) {
            // The thirds come from integer division. For countElements 10, items 0–2 use icon at
            // speed ×1.7, items 3–5 use icon2 at ÷1.5, and items 6–9 use icon3 at ÷1.4, so the
            // leftover items go to the last group.
            for (int i = 0; i < countElements / 3; i++) {
                animationElements.add(new SnowDropItem(r, paint, width, height, icon, angle, speed * 1.7f, false));
            }

            for (int i = countElements / 3; i < countElements * 2 / 3; i++) {
                animationElements.add(new SnowDropItem(r, paint, width, height, icon2, angle, speed / 1.5f, false));
            }

            for (int i = countElements * 2 / 3; i < countElements; i++) {
                animationElements.add(new SnowDropItem(r, paint, width, height, icon3, angle, speed / 1.4f, false));
            }
            // This bitmap is decoded again on every resize. Its 20 sine-moving items are added on
            // top of countElements.
            Bitmap snowflake4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.snowflake_4);
            for (int i = 0; i < 20; i++) {
                animationElements.add(new SnowDropItem(r, paint, width, height, snowflake4, angle, speed / 1.5f, true));
            }
        } else {
            for (int i = 0; i < countElements; i++) {
                animationElements.add(new SnowDropItem(r, paint, width, height, icon, angle, speed, false));
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (SnowDropItem item : animationElements) {
            item.draw(canvas);
        }

        // Each frame schedules the next one, so the animation keeps going for as long as the view
        // is drawn.
        this.getHandler().postDelayed(runnable, 5);
    }
}
