/*
 * Wraps ConsumableOrderingFlow.openPartnerSettings as a Func0 so a command can trigger it; the
 * call's return value is always null.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import rx.functions.Func0;

public final class OpenPartnerSettingsCall implements Func0 {
    public final ConsumableOrderingFlow modal;

    public OpenPartnerSettingsCall(ConsumableOrderingFlow modal) {
        this.modal = modal;
    }

    @Override
    public final Object call() {
        this.modal.openPartnerSettings();
        return null;
    }
}
