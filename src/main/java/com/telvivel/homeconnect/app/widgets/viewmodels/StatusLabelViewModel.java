package com.telvivel.homeconnect.app.widgets.viewmodels;

import rx.Observable;

/**
 * Text, background colour (a colour int) and visibility (View.VISIBLE, INVISIBLE or GONE) of a
 * status label.
 */
public interface StatusLabelViewModel {

    Observable<String> getText();

    /**
     * A colour int, not a colour resource id.
     */
    Observable<Integer> getBackgroundColor();

    Observable<Integer> getVisibility();
}
