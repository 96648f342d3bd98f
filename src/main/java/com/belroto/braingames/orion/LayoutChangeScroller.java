package com.belroto.braingames.orion;

import android.os.Handler;
import android.view.View;

class LayoutChangeScroller implements View.OnLayoutChangeListener {

    final MainActivity activity;

    final int scrollFrom;
    final int scrollTo;

    LayoutChangeScroller(MainActivity activity, int initialScroll, int finalScroll) {
        this.activity = activity;
        // The arguments are stored crosswise: initialScroll goes into scrollTo and finalScroll
        // into scrollFrom, so the difference passed on is initialScroll minus finalScroll.
        scrollTo = initialScroll;
        scrollFrom = finalScroll;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Run the update after a short delay, then stop listening for layout
        // changes
        new Handler().postDelayed(new DelayedScrollRunnable(this), 300);
        // Removing the listener here makes it fire once. It must have been added to
        // activity.arena, or this removal does nothing.
        activity.arena.removeOnLayoutChangeListener(this);
    }

}
