/*
 * A ViewPager that ignores all touch input, so pages change only from code. Through reflection, it
 * swaps the private mScroller field for a scroller that always animates over 350 ms with
 * deceleration. If the field cannot be found or set, the exception is printed and the default
 * scroller stays in place.
 */
package com.dalranix.gofabcnc.system.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initScroller();
    }

    //Not allow swiping
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting leaves child views their touches, while returning false from
        // onTouchEvent stops the pager itself from dragging.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    // Replace the pager's scroller with one of fixed duration
    private void initScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller =
                    new FixedDurationScroller(getContext());
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class FixedDurationScroller extends Scroller {

        public FixedDurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        // Customize scrolling duration
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            final int FIXED_DURATION = 350; // ms
            // The caller's duration is ignored, so every smooth page change takes 350 ms whatever
            // the distance.
            super.startScroll(startX, startY, dx, dy, FIXED_DURATION);
        }

    }
}
