/*
 * Swaps weather animations inside one RelativeLayout. setAnimation fades the layout out over 500
 * ms, clears it, then builds one or two animated views chosen by an integer icon code. Each new
 * view goes through addAnimationView, which makes the layout opaque again and fades the view in
 * over 1000 ms. Rain and snow come from SnowOrRainView fed with decoded, scaled or rotated
 * bitmaps, or from the RainAnimationManager built in the constructor. Fog, lightning, sun and star
 * views are inflated or created and passed to their animation classes.
 */
package ua.ixberex.pogoda.screens.forecast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.customviews.FogAnimation;
import ua.ixberex.pogoda.customviews.LightningAnimation;
import ua.ixberex.pogoda.customviews.RainAnimationManager;
import ua.ixberex.pogoda.customviews.StarAnimation;
import ua.ixberex.pogoda.customviews.SunAnimation;
import ua.ixberex.pogoda.rain_snow_elements.SnowOrRainView;
import ua.ixberex.pogoda.utils.DpPxUtils;

public class AnimationOperator {

    /**
     * Built once from the width and height given to the constructor and reused for each snow view,
     * so those sizes stay fixed for this operator's lifetime.
     */
    private final RainAnimationManager rainAnimationManager;
    private Context context;
    private RelativeLayout mainLayout;
    private int contentWidth;
    /**
     * Used as the height of the lightning overcast image and of the sun layout.
     */
    private int containerHeight;

    private int previousIndex = -1;

    public AnimationOperator(Context context, RelativeLayout mainLayout, int contentWidth, int containerHeight) {
        this.context = context;
        this.mainLayout = mainLayout;
        this.contentWidth = contentWidth;
        this.containerHeight = containerHeight;
        this.rainAnimationManager = new RainAnimationManager(context, contentWidth, containerHeight);
    }


    /**
     * Views are swapped only in the fade-out's end action, so the old animation stays visible
     * while it fades. A code with no case leaves the layout empty and at alpha 0; for example,
     * icon 2 clears the screen and nothing fades back in. When a case adds two views, as code 10
     * does, the second is drawn above the first because it is added later.
     */
    public void setAnimation(int icon) {
        previousIndex = icon;
        mainLayout.animate()
                .alpha(0f)
                .setDuration(500)
                .withEndAction(() -> {
                    mainLayout.removeAllViews();
                    mainLayout.removeAllViewsInLayout();
                    switch (icon) {
                        case 3:
                            addRainLightAnimation();
                            break;
                        case 4:
                            addSnowWetAnimation();
                            break;
                        case 5:
                            addSnowLightAnimation();
                            break;
                        case 6:
                            addShowerAnimation();
                            break;
                        case 7:
                            addSnowAnimation();
                            break;
                        case 10:
                            addLightningAnimation();
                            addRainAnimation();
                            break;
                        case 13:
                            addFogAnimation();
                            break;
                        case 14:
                        case 15:
                            addSunAnimation();
                            break;
                        case 16:
                            addStarAnimation();
                            break;
                        case 1:
                            addLightningAnimation();
                            addSnowAnimation();
                            break;
                        case 11:
                            addLightningAnimation();
                            addSnowWetAnimation();
                            break;
                    }
                });
    }

    /**
     * Uses a quicker 100 ms fade and removes the views without adding any; the layout stays
     * transparent until addAnimationView sets its alpha back to 1.
     */
    public void clearAnimation() {
        mainLayout.animate()
                .alpha(0f)
                .setDuration(100)
                .withEndAction(() -> mainLayout.removeAllViews());
    }

    /**
     * The parent becomes fully opaque at once while only the new child fades from 0 to 1, which
     * also undoes the fade-out left by setAnimation or clearAnimation.
     */
    public void addAnimationView(View animationView) {
        animationView.setAlpha(0f);
        mainLayout.setAlpha(1f);
        mainLayout.addView(animationView);
        // The view just added is the last child, so this index selects it for the fade-in.
        int lastIndex = mainLayout.getChildCount() - 1;
        if (lastIndex > -1) {
            mainLayout.getChildAt(lastIndex).animate().setDuration(1000).alpha(1f).start();
        }
    }

    private void addFogAnimation() {
        // Inflating with a null parent drops the root's XML layout params, so params are set here:
        // full width, aligned to the bottom of mainLayout.
        FrameLayout animationLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.animation_layout_fog, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        animationLayout.setLayoutParams(params);
        // The FogAnimation object is only constructed with the layout and is not kept.
        new FogAnimation(animationLayout);
        addAnimationView(animationLayout);
    }

    private void addLightningAnimation() {
        RelativeLayout animationLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.lightning_animation_layout, null);
        // Drawn into a hardware layer, as the sun layout is.
        animationLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ImageView lightningImage = animationLayout.findViewById(R.id.lightning_main_img);
        ImageView overcastImage = animationLayout.findViewById(R.id.lightning_main_overcast_img);
        // The cast means the overcast image's parent in the lightning layout must be a
        // RelativeLayout; the image's height is then stretched to containerHeight.
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) overcastImage.getLayoutParams();
        imgParams.height = containerHeight;
        overcastImage.setLayoutParams(imgParams);
        new LightningAnimation(context, lightningImage, overcastImage);
        addAnimationView(animationLayout);
    }

    private void addSnowAnimation() {
        View snowAnimation = rainAnimationManager.createAnimationView(RainAnimationManager.TYPE_SNOW);
        addAnimationView(snowAnimation);
    }

    private void addSnowLightAnimation() {
        View snowAnimation = rainAnimationManager.createAnimationView(RainAnimationManager.TYPE_SNOW_LIGHT);
        addAnimationView(snowAnimation);

    }

    private void addSnowWetAnimation() {
        // Integer division halves the snowflake, so a 64x48 bitmap gives a 32x24 small flake, and
        // both sizes go to the view. The raindrop is rotated by -15 degrees with filtering while
        // +15 is passed as the angle, so both come from the one angleDeg.
        int allSnowPercent = 100;
        int snowFlakeSize = 2;
        Bitmap snowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.snowflake_wet);
        Bitmap smallSnowBitmap = Bitmap.createScaledBitmap(snowBitmap, snowBitmap.getWidth() / snowFlakeSize, snowBitmap.getHeight() / snowFlakeSize, false);
        float rainSize = 8;
        Bitmap rainBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.raindrop);

        Matrix matrix = new Matrix();
        int angleDeg = 15;

        matrix.postRotate(-angleDeg);

        Bitmap rotatedRainBitmap = Bitmap.createBitmap(rainBitmap, 0, 0, rainBitmap.getWidth(), rainBitmap.getHeight(),
                matrix, true);

        // rainSize is given in dp and goes through DpPxUtils.dpToPx before reaching the view.
        View snowView = new SnowOrRainView(context, rotatedRainBitmap, snowBitmap, smallSnowBitmap, angleDeg, allSnowPercent, DpPxUtils.dpToPx(context, rainSize));
        addAnimationView(snowView);
    }

    /**
     * Uses the same 15-degree tilt as wet snow but a larger size and 90 as the percentage
     * argument; code 10 layers this over lightning.
     */
    private void addRainAnimation() {
        float rainSize = 12;
        int allRainPercent = 90;
        Bitmap dropBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.raindrop);
        Matrix matrix = new Matrix();
        int angleDeg = 15;
        matrix.postRotate(-angleDeg);
        dropBitmap = Bitmap.createBitmap(dropBitmap, 0, 0, dropBitmap.getWidth(), dropBitmap.getHeight(),
                matrix, true);

        View rainView = new SnowOrRainView(context, dropBitmap, angleDeg, allRainPercent, DpPxUtils.dpToPx(context, rainSize));
        addAnimationView(rainView);
    }

    /**
     * Uses a lighter drop image, a smaller size and 20 as the percentage argument.
     */
    private void addRainLightAnimation() {
        float rainSize = 10;
        int allRainPercent = 20;
        Bitmap dropBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.raindrop_light);
        Matrix matrix = new Matrix();
        int angleDeg = 15;
        matrix.postRotate(-angleDeg);
        dropBitmap = Bitmap.createBitmap(dropBitmap, 0, 0, dropBitmap.getWidth(), dropBitmap.getHeight(),
                matrix, true);

        View rainView = new SnowOrRainView(context, dropBitmap, angleDeg, allRainPercent, DpPxUtils.dpToPx(context, rainSize));
        addAnimationView(rainView);
    }

    /**
     * The shower drop is not rotated and the angle passed is 0, so the drops keep the drawable's
     * own orientation.
     */
    private void addShowerAnimation() {
        float rainSize = 20;
        int allRainPercent = 120;
        Bitmap dropBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.raindrop_shower);
        View rainView = new SnowOrRainView(context, dropBitmap, 0, allRainPercent, DpPxUtils.dpToPx(context, rainSize));
        addAnimationView(rainView);

    }

    private void addSunAnimation() {
        ConstraintLayout animationLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.animation_layout_sun, null);
        animationLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The height comes from containerHeight rather than from the inflated layout.
        animationLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight));
        new SunAnimation(animationLayout, context);
        addAnimationView(animationLayout);
    }

    private void addStarAnimation() {
        ImageView starImage = new ImageView(context);
        // The star is turned 45 degrees before StarAnimation receives it.
        starImage.setRotation(45);
        starImage.setImageResource(R.drawable.star);
        new StarAnimation(starImage);
        addAnimationView(starImage);
    }


}
