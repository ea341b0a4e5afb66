/*
 * Provides a ViewPager that ignores all touch input and animates page changes made from code over
 * a fixed 350 ms.
 */
package com.dalranix.gofabcnc.viewpager;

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
        replaceScroller();
    }

    private void replaceScroller() {
        try {
            Class<?> vpClass = ViewPager.class;
            // Reflection puts a FixedSpeedScroller into ViewPager's private field k. If lookup or
            // assignment fails, the exception is printed and the pager keeps its default.
            Field scroller = vpClass.getDeclaredField("k");
            scroller.setAccessible(true);
            Scroller fixedSpeedScroller = new FixedSpeedScroller(getContext());
            scroller.set(this, fixedSpeedScroller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class FixedSpeedScroller extends Scroller {

        public FixedSpeedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        /* Always scroll with a fixed duration of 350 ms */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Any requested duration is replaced, so short and long page jumps take equally long.
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means the pager neither intercepts nor handles
        // touches. Child views still receive them, but pages cannot be dragged.
        return false;
    }
}
