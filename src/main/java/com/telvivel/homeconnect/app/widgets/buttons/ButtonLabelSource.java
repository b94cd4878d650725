package com.telvivel.homeconnect.app.widgets.buttons;

import rx.Observable;

/**
 * Provides text and text-colors for the associated view.
 */
public interface ButtonLabelSource extends ButtonCommandSource {

    /**
     * Label text; each emission replaces the shown text.
     */
    Observable<String> getText();

    /**
     * Color state list resource id for the label text.
     */
    Observable<Integer> getTextColorStateList();

}
