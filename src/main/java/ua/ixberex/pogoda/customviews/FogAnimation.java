/*
 * Plays a repeating drifting fog effect on two views found inside the given FrameLayout. Each view
 * gets its own AnimationSet, which slides it sideways while fading it in and out over 25 seconds,
 * and startFogAnimation restarts that set every cycle. The second view starts 12.5 seconds later,
 * half a cycle, so the two drifts overlap out of step.
 */
package ua.ixberex.pogoda.customviews;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import ua.ixberex.pogoda.R;

/**
 * Class starts two views fog animation.
 * View must be placed in FrameLayout.
 */
public class FogAnimation {

    public FogAnimation(FrameLayout frameLayout) {
        View image1 = frameLayout.findViewById(R.id.fog_image1);
        View image2 = frameLayout.findViewById(R.id.fog_image2);
        startFogAnimation(createFogAnimationSet(), image1);

        image2.postDelayed(() -> startFogAnimation(createFogAnimationSet(), image2), 12500);
    }

    private AnimationSet createFogAnimationSet() {
        // Passing true makes the three animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);

        // X runs from half the parent width left of the view's position to a fifth of the parent
        // width right of it, while Y stays fixed.
        Animation toRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.5f,
                Animation.RELATIVE_TO_PARENT, 0.2f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        toRight.setDuration(25000);

        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(4000);

        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(4000);
        // Starts at 21 s and lasts 4 s, so the fade-out ends at 25 s together with the slide.
        fadeOutAnimation.setStartOffset(21000);

        set.addAnimation(toRight);
        set.addAnimation(fadeInAnimation);
        set.addAnimation(fadeOutAnimation);

        return set;
    }

    private void startFogAnimation(AnimationSet set, View view) {
        // Only INVISIBLE is switched to VISIBLE; a GONE view keeps its visibility.
        if (view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(set);
        // Restarts the same set every 25 s, the length of one drift, until the view has left its
        // window.
        view.postDelayed(() -> startFogAnimation(set, view), 25000);
    }
}
