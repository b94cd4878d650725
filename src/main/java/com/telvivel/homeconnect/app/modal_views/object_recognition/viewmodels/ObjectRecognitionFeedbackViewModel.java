/*
 * Contract for the recognition feedback form: read-only label streams plus writable properties
 * that the view binds both ways.
 */
package com.telvivel.homeconnect.app.modal_views.object_recognition.viewmodels;

import com.telvivel.homeconnect.app.modal_views.ModalView;

import ma.bindings.property.BaseProperty;

import rx.Observable;

public interface ObjectRecognitionFeedbackViewModel extends ModalView {


    Observable<String> getMessage();

    /**
     * Both read and written by the view, which observes this value and sets it on every text
     * change.
     */
    BaseProperty<String> getUserNotes();

    Observable<String> getUserNotesTitle();

    Observable<String> getDisclaimer();

    BaseProperty<Boolean> getAgreement();

    Observable<String> getMissingCheckboxText();

    BaseProperty<Boolean> getMissingDetected();

    BaseProperty<Boolean> getIncorrectDetected();

    Observable<String> getIncorrectCheckboxText();
}
