/*
 * Contract for the full-screen image view model: an image URL stream, control visibility, and edge
 * callbacks.
 */
package com.telvivel.homeconnect.app.modal_views.object_recognition.viewmodels;

import com.telvivel.homeconnect.app.modal_views.ModalView;

import rx.Observable;

public interface FullScreenImageViewModel extends ModalView {

    Observable<String> getImageUrl();

    void toggleControls();

    void showControls();

    void onLeftEdgeReached();

    void onRightEdgeReached();
}
