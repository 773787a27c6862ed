/*
 * Animates a sun graphic. The container with three circle images swings 60° about a point on its
 * top edge and then swings back, while the circles scale and fade out and back. The constructor
 * reads the display size, finds the views inside R.id.container_layout and starts the first cycle.
 * startSunAnimation starts every animation together: the 20 s forward turn, the 20 s reverse turn
 * started from its end listener, and the scale and alpha runs.
 */
package ua.ixberex.pogoda.customviews;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ua.ixberex.pogoda.R;

public class SunAnimation  {

    private static final int MAIN_ANIM_DURATION = 20000;

    private ImageView emptyCircleImg;
    private ImageView fillCircleImg;
    private ImageView circlesSetImg;
    private ConstraintLayout imagesContainer;
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * The context is cast to Activity to reach the window manager, so any other Context type
     * throws ClassCastException here.
     */
    public SunAnimation(ConstraintLayout constraintLayout, Context context) {
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        imagesContainer = constraintLayout.findViewById(R.id.container_layout);
        circlesSetImg = imagesContainer.findViewById(R.id.circlesSetImg);
        fillCircleImg = imagesContainer.findViewById(R.id.fillCircleImg);
        emptyCircleImg = imagesContainer.findViewById(R.id.emptyCircleImg);

        imagesContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        circlesSetImg.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        fillCircleImg.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        emptyCircleImg.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        startSunAnimation();
    }

    private void startSunAnimation() {
        // The pivot x is half the screen width, not half the container's width, so it falls at the
        // container's centre only when the container spans the screen.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 60.0f,
                displayMetrics.widthPixels/2,
                0.0f);
        rotateAnimation.setDuration(MAIN_ANIM_DURATION);
        rotateAnimation.setFillEnabled(true);
        // Fill-after holds the container at 60° when the forward turn ends, instead of snapping it
        // back to 0°.
        rotateAnimation.setFillAfter(true);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The reverse turn has no listener, so afterwards the container rests at 0° until
                // the posted restart; only the forward turn is set to linear, and this one keeps
                // Animation's default easing.
                RotateAnimation rotateAnimationReverse = new RotateAnimation(60.0f, 0.0f,
                        displayMetrics.widthPixels/2,
                        0.0f);
                rotateAnimationReverse.setDuration(MAIN_ANIM_DURATION);
                rotateAnimationReverse.setFillEnabled(true);
                rotateAnimationReverse.setFillAfter(true);
                imagesContainer.startAnimation(rotateAnimationReverse);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rotateAnimation.setInterpolator(new LinearInterpolator());
        imagesContainer.startAnimation(rotateAnimation);

        ObjectAnimator scaleAnimationFill = ObjectAnimator.ofPropertyValuesHolder(fillCircleImg,
                PropertyValuesHolder.ofFloat("scaleX", 1.4f),
                PropertyValuesHolder.ofFloat("scaleY", 1.4f));

        // One reversed repeat runs the scale up to 1.4 over 10 s and back down over 10 s, 20 s in
        // all.
        scaleAnimationFill.setRepeatCount(1);
        scaleAnimationFill.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnimationFill.setDuration(MAIN_ANIM_DURATION / 2);
        scaleAnimationFill.start();

        ObjectAnimator scaleAnimationEmpty = ObjectAnimator.ofPropertyValuesHolder(emptyCircleImg,
                PropertyValuesHolder.ofFloat("scaleX", 1.7f),
                PropertyValuesHolder.ofFloat("scaleY", 1.7f));

        scaleAnimationEmpty.setRepeatCount(1);
        scaleAnimationEmpty.setRepeatMode(ValueAnimator.REVERSE);
        // 20000 / 1.5 gives 13333 ms per direction, about 26.7 s in all, which still ends before
        // the 40 s restart.
        scaleAnimationEmpty.setDuration((long) (MAIN_ANIM_DURATION / 1.5));
        scaleAnimationEmpty.start();

        // Given a single value, the animator runs from the view's current alpha to 1 and, when
        // reversed, back to that alpha.
        ObjectAnimator alphaAnimationEmpty = ObjectAnimator.ofPropertyValuesHolder(emptyCircleImg,
                PropertyValuesHolder.ofFloat("alpha", 1.0f));
        alphaAnimationEmpty.setRepeatCount(1);
        alphaAnimationEmpty.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimationEmpty.setDuration(MAIN_ANIM_DURATION / 2);
        alphaAnimationEmpty.start();

        ObjectAnimator alphaAnimationFill = ObjectAnimator.ofPropertyValuesHolder(fillCircleImg,
                PropertyValuesHolder.ofFloat("alpha", 1.0f));
        alphaAnimationFill.setRepeatCount(1);
        alphaAnimationFill.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimationFill.setDuration(MAIN_ANIM_DURATION / 2);
        alphaAnimationFill.start();

        ObjectAnimator alphaAnimationCirclesSet = ObjectAnimator.ofPropertyValuesHolder(circlesSetImg,
                PropertyValuesHolder.ofFloat("alpha", 0.8f));
        alphaAnimationCirclesSet.setRepeatCount(1);
        alphaAnimationCirclesSet.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimationCirclesSet.setDuration(MAIN_ANIM_DURATION / 2);
        alphaAnimationCirclesSet.start();

        // Restarts the whole set every 40 s. Posted on the container, so it stops once the
        // container has left its window.
        imagesContainer.postDelayed(this::startSunAnimation, MAIN_ANIM_DURATION * 2);
    }
}
