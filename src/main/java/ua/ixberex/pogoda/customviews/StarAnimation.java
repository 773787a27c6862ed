/*
 * Builds five AnimationSets once. Each moves the star 500 px left and 500 px down over 2 s from a
 * random horizontal start while fading it out. startStarAnimation plays the sets in rotation and
 * reposts itself after each start.
 */
package ua.ixberex.pogoda.customviews;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Replays five precomputed shooting-star sets in turn, one every 10 s, until the star image has
 * left its window.
 */
public class StarAnimation  {

    private ArrayList<AnimationSet> animationSetArrayList = new ArrayList<>();
    private ImageView starImageView;
    private int currentTranslate;

    public StarAnimation(ImageView starImageView) {
        this.starImageView = starImageView;
        createAnimationSetArrayList(5);
    }

    private void createAnimationSetArrayList(int count) {
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            AnimationSet animationSet = new AnimationSet(true);
            // Holds the last frame, fully transparent, after each run, so the star stays hidden
            // between runs instead of reappearing at its layout position.
            animationSet.setFillAfter(true);

            // r is 50 to 549; for r = 100 the star moves from x 600 to x 100 while y goes from
            // −200 to 300.
            int randomNumber = random.nextInt(500) + 50;
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 500 + randomNumber, Animation.ABSOLUTE, randomNumber, Animation.ABSOLUTE, -200f, Animation.ABSOLUTE, 300f);
            translateAnimation.setDuration(2000);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(1000);
            // The fade fills the second half of the run and ends together with the translation at
            // 2000 ms.
            alphaAnimation.setStartOffset(1000);

            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);

            animationSetArrayList.add(animationSet);
        }

        startStarAnimation();
    }

    private void startStarAnimation() {
        starImageView.startAnimation(animationSetArrayList.get(currentTranslate));

        currentTranslate++;
        // Wraps the index back to 0 after the fifth set, so it stays within 0 to 4.
        if (currentTranslate >= animationSetArrayList.size()) {
            currentTranslate = 0;
        }

        starImageView.postDelayed(this::startStarAnimation, 10000);
    }
}
