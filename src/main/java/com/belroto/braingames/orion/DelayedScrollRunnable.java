package com.belroto.braingames.orion;

class DelayedScrollRunnable implements Runnable {

    final LayoutChangeScroller scroller;

    DelayedScrollRunnable(LayoutChangeScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void run() {
        // Passes the scroll difference, scrollTo minus scrollFrom, to adjustForBanner.
        scroller.activity.adjustForBanner(scroller.scrollTo - scroller.scrollFrom);
    }

}
