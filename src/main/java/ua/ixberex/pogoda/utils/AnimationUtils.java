/*
 * Animates views for show, hide and emphasis. The two vertical animations rewrite the view's
 * layout-params height on every frame and request a layout, so neighbouring views move with them.
 * They need the view to already have layout params. expandVertical grows a view from one pixel to
 * its measured height. collapseVertical shrinks it from its current measured height and then hides
 * it. scaleUpAnimation pulses a view to 1.2 times its size and back.
 */
package ua.ixberex.pogoda.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Contains helpers for animation
 */
public class AnimationUtils {

  public static final int DURATION_200 = 200;
  public static final int DURATION_300 = 300;

  public static void expandVertical(final View v, int duration) {
    v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    final int targetHeight = v.getMeasuredHeight();

    v.getLayoutParams().height = 1;
    v.setVisibility(View.VISIBLE);
    Animation a =
        new Animation() {
          @Override
          protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Each frame sets the height to a share of the target, e.g. a target of 400 at time
            // 0.5 gives 200; the last frame switches to WRAP_CONTENT so the view keeps following
            // its content afterwards.
            v.getLayoutParams().height =
                interpolatedTime == 1
                    ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (int) (targetHeight * interpolatedTime);
            v.requestLayout();
          }

          @Override
          public boolean willChangeBounds() {
            return true;
          }
        };

    a.setDuration(duration);
    v.startAnimation(a);
  }

  public static void collapseVertical(final View v, int duration) {
    final int initialHeight = v.getMeasuredHeight();

    Animation a =
        new Animation() {
          @Override
          protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (interpolatedTime == 1) {
              v.setVisibility(View.GONE);
            } else {
              // The height shrinks linearly, e.g. 300 at time 0.25 gives 300 - 75 = 225; the final
              // frame hides the view instead of setting a zero height.
              v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
              v.requestLayout();
            }
          }

          @Override
          public boolean willChangeBounds() {
            return true;
          }
        };

    a.setDuration(duration);
    v.startAnimation(a);
  }

  public static void scaleUpAnimation(View targetImage) {
    float scale = 1.2f;

    ObjectAnimator val =
        ObjectAnimator.ofPropertyValuesHolder(
            targetImage,
            PropertyValuesHolder.ofFloat("scaleX", scale),
            PropertyValuesHolder.ofFloat("scaleY", scale));
    val.setDuration(DURATION_200);
    // One reversed repeat plays the scale back to its starting value, so the pulse lasts 400 ms in
    // total.
    val.setRepeatCount(1);
    val.setRepeatMode(ObjectAnimator.REVERSE);
    val.start();
  }
}
