/*
 * Wraps PairingResultViewModel.detachListener in a Func0 so it can run as a command; call returns
 * null every time.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import rx.functions.Func0;

public final class DetachListenerCall implements Func0 {
    public final PairingResultViewModel modal;

    public DetachListenerCall(PairingResultViewModel modal) {
        this.modal = modal;
    }

    @Override
    public final Object call() {
        this.modal.detachListener();
        return null;
    }
}
