/*
 * A ViewPager that keeps the page listener it is given and repeats onPageSelected with the current
 * page after each layout.
 */
package com.mivorio.dev658525.app786028;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager. ViewPager tells no listener the page it opens on, so the listener set here
 * is told that page when the pager is laid out, until the screen clears onPageChangeListener.
 */
public class PhotoViewPager extends ViewPager {
    ViewPager.OnPageChangeListener onPageChangeListener;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        // The listener is also kept here, so clearing the field stops the layout-time calls while
        // swipes still reach the listener through ViewPager.
        onPageChangeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (onPageChangeListener != null) {
            // onLayout runs on every layout pass, so the same page can be reported more than once.
            onPageChangeListener.onPageSelected(getCurrentItem());
        }
    }
}
