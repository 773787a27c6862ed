/*
 * Builds a full-size layer of falling snowflakes or raindrops for one of six weather types and
 * keeps every image falling in an endless loop. setType writes isWithAngle, isWithVortex and
 * duration before generating views, and addAnimation reads them for each image, so those fields
 * must be set first. Each image gets an evenly spaced column, a start just above the top and an
 * end at the bottom edge. showAnimation then re-runs itself from its end action.
 */
package ua.ixberex.pogoda.customviews;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

import ua.ixberex.pogoda.R;

public class RainAnimationManager {
    private static final int ANGLE = 15;

    /**
     * Horizontal drift per pixel of fall for slanted images; tan 15° is about 0.268.
     */
    private static final double ANGLE_TAN = Math.tan(Math.toRadians(ANGLE));

    // Типы анимации: снег
    public static final int TYPE_SNOW = 1;
    public static final int TYPE_SNOW_LIGHT = 2;
    public static final int TYPE_SNOW_WET = 3;
    // Типы анимации: дождь
    public static final int TYPE_RAIN = 4;
    public static final int TYPE_RAIN_LIGHT = 5;
    public static final int TYPE_RAIN_SHOWER = 6;

    private static final int[] SNOWFLAKES = {R.drawable.snowflake_1, R.drawable.snowflake_2, R.drawable.snowflake_3, R.drawable.snowflake_4, R.drawable.snowflake_5};

    private Context context;
    /**
     * imageHeight is overwritten for each image in addAnimation; duration is the base fall time in
     * ms for the current type.
     */
    private int layoutWidth, layoutHeight, imageHeight, duration;
    private boolean isWithVortex, isWithAngle;
    private Random random;

    public RainAnimationManager(Context context, int layoutWidth, int layoutHeight) {
        this.context = context;
        this.layoutWidth = layoutWidth;
        this.layoutHeight = layoutHeight;
        random = new Random();
    }

    public RelativeLayout createAnimationView(int type) {
        RelativeLayout relativeLayout = new RelativeLayout(context);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);

        relativeLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        setType(type, relativeLayout);

        return relativeLayout;
    }

    private void setType(int type, RelativeLayout relativeLayout) {
        relativeLayout.removeAllViews();
        // A type not listed below adds no images and leaves the flags from any earlier call
        // unchanged.
        switch (type) {
            case TYPE_SNOW:
                isWithAngle = false;
                isWithVortex = true;
                duration = 3000;
                generateImageViews(83, SNOWFLAKES, relativeLayout);
                break;
            case TYPE_SNOW_LIGHT:
                isWithAngle = false;
                isWithVortex = true;
                duration = 3000;
                generateImageViews(30, SNOWFLAKES, relativeLayout);
                break;
            case TYPE_SNOW_WET:
                isWithAngle = true;
                isWithVortex = false;
                duration = 2000;
                generateImageViews(30, R.drawable.snowflake_wet, relativeLayout);
                break;
            case TYPE_RAIN:
                isWithAngle = true;
                isWithVortex = false;
                duration = 1000;
                generateImageViews(50, R.drawable.raindrop, relativeLayout);
                break;
            case TYPE_RAIN_LIGHT:
                isWithAngle = true;
                isWithVortex = false;
                duration = 1000;
                generateImageViews(20, R.drawable.raindrop_light, relativeLayout);
                break;
            case TYPE_RAIN_SHOWER:
                isWithAngle = false;
                isWithVortex = false;
                duration = 1000;
                generateImageViews(75, R.drawable.raindrop_shower, relativeLayout);
                break;
        }
    }

    private void generateImageViews(int count, int imageId, RelativeLayout relativeLayout) {
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imageId);
            addAnimation(i, count, imageView);
            relativeLayout.addView(imageView);
        }
    }

    private void generateImageViews(int count, int[] imageIds, RelativeLayout relativeLayout) {
        for (int i = 0; i < count; i++) {
            // Cycles through the drawables. With 5 flakes, i = 7 uses index 2.
            int index = i % imageIds.length;
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imageIds[index]);
            addAnimation(i, count, imageView);
            relativeLayout.addView(imageView);
        }
    }

    private void addAnimation(int index, int count, ImageView imageView) {
        imageHeight = imageView.getDrawable().getIntrinsicHeight();
        // Spreads images evenly across the width: with width 1000 and count 50, image 10 starts at
        // 1000 × 0.2 + 0.01 = 200.01.
        float position = (layoutWidth * ((float) index / count) + 0.5f / count);
        // With height 2000 and image height 40, the spread widens by 2040 × 0.268 ≈ 547 px, so
        // image 10 of 50 sits near 1547 × 0.2 ≈ 309.
        if (isWithAngle) {
            // Slanted drops start further right so they cover the whole width
            position = (float) ((layoutWidth + (layoutHeight + imageHeight) * ANGLE_TAN) * ((float) index / count) + 0.5f / count);
        }
        // Each image starts one image height above the top, fully hidden, and ends with its top at
        // layoutHeight, just past the bottom edge.
        float translationX = position, translationY = -imageHeight, finalTranslationX = position, finalTranslationY = layoutHeight;
        long animationDuration = duration;

        if (isWithVortex) {
            // nextFloat lies in [0, 1), so the end shifts by a fraction of the width in (−0.25,
            // +0.25]; for width 1000 that is (−250, 250] px.
            finalTranslationX += layoutWidth * (0.25f - random.nextFloat() / 2.0f);
            // Fall time becomes duration plus 0 to duration − 1 ms, so snow takes 3000 to 5999 ms.
            animationDuration += random.nextInt(duration);
        } else if (isWithAngle) {
            animationDuration = duration;
            // The start moves left by the drift, so the image slides back to its column while
            // falling layoutHeight + imageHeight, giving a 15° slant; the 345° rotation tilts the
            // image to match.
            translationX = (float) (position - (layoutHeight + imageHeight) * ANGLE_TAN);
            finalTranslationX = position;
            imageView.setRotation(360 - ANGLE);
        }
        showAnimation(imageView, translationX, translationY, finalTranslationX, finalTranslationY, animationDuration);
    }

    private void showAnimation(ImageView imageView, float translationX, float translationY, float finalTranslationX, float finalTranslationY, long animationDuration) {
        imageView.setX(translationX);
        imageView.setY(translationY);
        imageView.animate()
                .withLayer()
                .translationX(finalTranslationX)
                .translationY(finalTranslationY)
                .setDuration(animationDuration)
                .setStartDelay(random.nextInt((int) animationDuration))
                .withEndAction(() -> showAnimation(imageView, translationX, translationY, finalTranslationX, finalTranslationY, animationDuration))
                .start();
    }
}
