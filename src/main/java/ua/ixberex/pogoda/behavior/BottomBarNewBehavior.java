/*
 * Slides a TabLayout bottom bar down and up in step with vertical nested scrolling inside a
 * CoordinatorLayout. onStartNestedScroll accepts vertical scrolls, so the coordinator then passes
 * each consumed scroll distance to onNestedScroll. onNestedScroll adds that distance to the bar's
 * translationY and clamps the result to between zero and the bar's height.
 */
package ua.ixberex.pogoda.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.tabs.TabLayout;

public class BottomBarNewBehavior extends CoordinatorLayout.Behavior<TabLayout> {

    public BottomBarNewBehavior() {
        super();
    }

    public BottomBarNewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, TabLayout child, View dependency) {
        // Any NestedScrollView sibling is registered as a dependency, but no dependency callback
        // is overridden here, so the bar moves only through the nested scroll callbacks below.
        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, TabLayout child,
                                       View directTargetChild, View target, int axes) {
        // Ensure we react to vertical scrolling
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild,
                target, axes);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, TabLayout child, MotionEvent ev) {
        return super.onTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, TabLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // Move the bar with the scroll, keeping its offset between 0 (fully shown) and its height (fully hidden)
        if (child.getTranslationY() + dyConsumed >= 0 && child.getTranslationY() + dyConsumed <= child.getHeight()) {
            child.setTranslationY(child.getTranslationY() + dyConsumed);
        } else if (child.getTranslationY() + dyConsumed < 0) {
            child.setTranslationY(0);
        } else if (child.getTranslationY() + dyConsumed > child.getHeight()) {
            child.setTranslationY(child.getHeight());
        }
    }
}
