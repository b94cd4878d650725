/*
 * Wraps ConsumableOrderingFlow.openHelp as a Func0 so a command can trigger it; the call's return
 * value is always null.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import rx.functions.Func0;

public final class OpenHelpCall implements Func0 {
    public final ConsumableOrderingFlow modal;

    public OpenHelpCall(ConsumableOrderingFlow modal) {
        this.modal = modal;
    }

    @Override
    public final Object call() {
        this.modal.openHelp();
        return null;
    }
}
