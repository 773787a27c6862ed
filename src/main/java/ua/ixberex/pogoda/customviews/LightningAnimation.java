/*
 * Drives a lightning flash by chaining ViewPropertyAnimator runs on the overlay image, each
 * started from the previous run's end action, while the lightning image swaps among frames loaded
 * once in the constructor. The first step raises overlay alpha to 0.4, 0.8 and 1 in three 100 ms
 * runs. The second dips it to 0 and back to 1 in two 150 ms runs. The last fades it to 0 over 800
 * ms and then schedules the next cycle.
 */
package ua.ixberex.pogoda.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import ua.ixberex.pogoda.R;

/**
 * Plays a looping lightning flash: lighterImg steps through frames while lighterOverlapImg fades.
 * One flash lasts 300 + 300 + 800 = 1400 ms, followed by a 4 s pause. The pauses are posted on
 * lighterImg, so the loop ends once the views have left their window.
 */
public class LightningAnimation  {

    private Context context;
    private ImageView lighterImg;
    private ImageView lighterOverlapImg;
    /**
     * Frames are resolved once here and reused on every cycle, so a flash creates no drawables.
     */
    private Drawable lightingDrawable1;
    private Drawable lightingDrawable3;
    private Drawable lightingDrawable4;
    private Drawable lightingDrawable5;
    private Drawable lightingDrawable6;
    private Drawable lightingDrawable7;
    private Drawable lightingDrawable8;
    private Drawable lightingDrawable9;

    public LightningAnimation(Context context, ImageView lighterImg, ImageView lighterOverlapImg) {
        this.context = context;
        this.lighterImg = lighterImg;
        this.lighterOverlapImg = lighterOverlapImg;
        this.lightingDrawable1 = ContextCompat.getDrawable(context, R.drawable.lig1);
        this.lightingDrawable3 = ContextCompat.getDrawable(context, R.drawable.lig3);
        this.lightingDrawable4 = ContextCompat.getDrawable(context, R.drawable.lig4);
        this.lightingDrawable5 = ContextCompat.getDrawable(context, R.drawable.lig5);
        this.lightingDrawable6 = ContextCompat.getDrawable(context, R.drawable.lig6);
        this.lightingDrawable7 = ContextCompat.getDrawable(context, R.drawable.lig7);
        this.lightingDrawable8 = ContextCompat.getDrawable(context, R.drawable.lig8);
        this.lightingDrawable9 = ContextCompat.getDrawable(context, R.drawable.lig9);

        // The first flash waits 4 s, the same pause that later separates cycles.
        lighterImg.postDelayed(() -> startFirstStepAnimation(), 4000);
    }

    private void startFirstStepAnimation() {
        // Each next alpha run starts inside the previous end action, because a new alpha run
        // started back to back on the same view would replace the one still running.
        lighterOverlapImg.animate()
                .alpha(0.4f)
                .setDuration(100)
                .withStartAction(() -> {
                    lighterImg.setImageDrawable(lightingDrawable1);
                    lighterImg.setImageDrawable(lightingDrawable3);
                    lighterImg.setImageDrawable(lightingDrawable4);
                })
                .withEndAction(() -> {
                    lighterImg.setImageDrawable(lightingDrawable6);
                    lighterOverlapImg.animate()
                            .alpha(0.8f)
                            .setDuration(100)
                            .withEndAction(() -> {
                                lighterImg.setImageDrawable(lightingDrawable7);
                                lighterOverlapImg.animate()
                                        .alpha(1f)
                                        .setDuration(100)
                                        .withEndAction(this::startSecondStepAnimation)
                                        .start();
                            })
                            .start();
                })
                .start();
    }

    /**
     * Frame 8 shows while the overlay drops to 0, and frame 9 while it climbs back to 1.
     */
    private void startSecondStepAnimation() {
        lighterImg.setImageDrawable(lightingDrawable8);
        lighterOverlapImg.animate()
                .alpha(0f)
                .setDuration(150)
                .withEndAction(() -> {
                    lighterImg.setImageDrawable(lightingDrawable9);
                    lighterOverlapImg.animate()
                            .alpha(1f)
                            .setDuration(150)
                            .withEndAction(this::startFourthStepAnimation)
                            .start();
                })
                .start();
    }

    private void startFourthStepAnimation() {
        lighterOverlapImg.animate()
                .alpha(0f)
                .setDuration(800)
                .withEndAction(() -> {
                    System.gc();
                    // Reposting here gives a cycle period of 1400 ms of flash plus this 4000 ms
                    // pause, 5400 ms in all.
                    lighterImg.postDelayed(this::startFirstStepAnimation, 4000);
                })
                .start();
    }
}
