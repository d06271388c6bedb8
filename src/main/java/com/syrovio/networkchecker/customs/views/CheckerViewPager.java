/*
 * Both touch entry points run the same check, and a false result skips the ViewPager handling
 * entirely.
 */
package com.syrovio.networkchecker.customs.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that does not let the user swipe forward
 * while the second-to-last page is shown.
 */
public final class CheckerViewPager extends ViewPager {
    private float startX;

    public CheckerViewPager(Context context) {
        super(context);
    }

    public CheckerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false without calling super means the pager neither starts a drag nor takes
        // the gesture from its children.
        return shouldHandleSwipe(event) ? super.onInterceptTouchEvent(event) : false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return shouldHandleSwipe(event) ? super.onTouchEvent(event) : false;
    }

    /**
     * Only ACTION_DOWN resets startX, so each move is measured from the press point. A leftward
     * move (diff below zero) is refused when the current index equals count minus 2: with 5 pages,
     * leftward drags on index 3 are dropped. Every other action, including ACTION_UP and rightward
     * moves, passes through.
     */
    private boolean shouldHandleSwipe(MotionEvent event) {
        boolean allowed = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            allowed = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float diff = event.getX() - startX;
            allowed = true;
            if (diff < 0) {
                int currentItem = getCurrentItem();
                PagerAdapter adapter = getAdapter();
                allowed = currentItem != adapter.getCount() - 2;
            }
        }
        return allowed;
    }
}
