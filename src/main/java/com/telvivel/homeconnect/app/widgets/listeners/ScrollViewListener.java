package com.telvivel.homeconnect.app.widgets.listeners;

import com.telvivel.homeconnect.app.widgets.alertview.ScrollListener;

/**
 * A scroll listener that is also told when the scroll view's layout changed without scrolling.
 */
public interface ScrollViewListener extends ScrollListener {

    /**
     * The scroll view only reports offset changes, so the start of a scroll needs no handling.
     */
    @Override
    default void onScrollStart() {
    }

    /**
     * Reports a layout change that came with no change of offset.
     */
    void scrollViewLayoutChanged();
}
