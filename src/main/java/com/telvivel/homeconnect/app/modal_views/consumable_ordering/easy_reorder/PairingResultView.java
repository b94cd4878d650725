/*
 * Contract for a modal that reports a pairing result: it supplies a title, description and graphic
 * as Observables, plus a hook to move on after a pause.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.modal_views.ModalView;

import rx.Observable;

public interface PairingResultView extends ModalView {

    void proceedAfterDelay();

    Observable<String> getHeaderTitle();

    Observable<String> getDescription();

    Observable<Drawable> getGraphic();
}
