package com.solvatra.android.input.simeji.theme.fragments;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the setup flow: its pages turn only by setCurrentItem, never by
 * a swipe.
 */
public class CATransitionViewPager extends ViewPager {

    public CATransitionViewPager(Context context) {
        super(context);
    }

    public CATransitionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
