/*
 * Adapts PartnerSettingsModal.closeModal to a Func0 so a FunctionCommand can run it; call always
 * returns null.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import rx.functions.Func0;

public final class CloseSettingsCall implements Func0 {
    public final PartnerSettingsModal modal;

    public CloseSettingsCall(PartnerSettingsModal modal) {
        this.modal = modal;
    }

    @Override
    public final Object call() {
        this.modal.closeModal();
        return null;
    }
}
