/*
 * Moves one bitmap down the canvas a step per frame and draws it. Each draw first advances the
 * position, either along a fixed angle or on a sine path. An item that falls below the bottom edge
 * goes back to just above the top at a new random x.
 */
package ua.ixberex.pogoda.rain_snow_elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.Random;

public class SnowDropItem {

    private final Paint paint;

    private final Random random;

    private final Point position;


    private int posXOnStart;

    private int speed;

    private Bitmap bitmap;

    private float angle;

    private boolean isSinusMoving;

    private double angleInRadians;

    public SnowDropItem(Random random, Paint paint, int width, int height, Bitmap bitmap, float angle, float speedRange, boolean isSinusMoving) {
        this.random = random;
        this.paint = paint;
        // The start point is random across the whole area, so the first frame is already filled.
        // Width and height must be positive for nextInt.
        this.position = new Point(random.nextInt(width), random.nextInt(height));
        this.posXOnStart = position.x;
        this.bitmap = bitmap;
        this.angle = angle;
        // The speed is cut to an int, so any speed below 1 gives 0 and the item stays still.
        this.speed = (int) speedRange;
        this.isSinusMoving = isSinusMoving;
        angleInRadians = Math.toRadians(angle);
    }

    private void move(int width, int height) {
        double newX, newY;
        if (isSinusMoving) {
            // The sine path ignores the angle. The steady x column is posXOnStart, which reset
            // never changes. With speed 4, y goes from 10 to 11.6, which is cut back to 11.
            newY = position.y + speed/2.5;
            // x swings up to 25 px either side of the start column, with one full swing about
            // every 377 px of fall (2π·60).
            newX = posXOnStart + 25 * Math.sin(newY/60);
        } else {
            // The angle is measured from vertical: 0 falls straight down and a positive angle
            // drifts right. With 30° and speed 10 the step is dx 5 and dy 8.66, cut to 8.
            newX = position.x + speed * Math.sin(angleInRadians);
            newY = position.y + speed * Math.cos(angleInRadians);
        }
        position.set((int) newX, (int) newY);

        if (!isInside(width, height)) {
            reset(width, height);
        }
    }

    /**
     * Only the bottom edge counts, so an item that leaves sideways keeps falling until it passes
     * the bottom.
     */
    boolean isInside(int width, int height) {
        return position.y < height;
    }

    void reset(int width, int height) {
        // sin(a)/sin(π/2−a) is tan(a), so this is the x shift over a full fall of the view's
        // height. For height 1000 and 10° it is about 176 px.
        double horizontalDrift =  height * Math.sin(angleInRadians) / Math.sin(Math.PI / 2 - angleInRadians);

        int leftRightWidth = (int) horizontalDrift;
        // x is picked from [−drift, width), so a slanted item can start off the left edge and
        // drift into view.
        position.x = random.nextInt(width + leftRightWidth) - leftRightWidth;
        position.y = -1;
    }

    void draw(Canvas canvas) {
        move(canvas.getWidth(), canvas.getHeight());
        canvas.drawBitmap(bitmap, position.x, position.y, paint);
    }

}
