package com.sylarex.newthinker.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off. Two switches must both be on for a swipe: the scan
 * switch (turned off for a while, e.g. during editing or a drag) and the scroll switch (off when
 * there is nothing to swipe to). setCurrentItem works either way.
 */
public class CommonViewPager extends ViewPager {

    private boolean scanScroll = true;
    private boolean scrollEnable = true;

    public CommonViewPager(Context context) {
        super(context);
    }

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scanScroll && scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && scrollEnable && super.onTouchEvent(ev);
    }
}
