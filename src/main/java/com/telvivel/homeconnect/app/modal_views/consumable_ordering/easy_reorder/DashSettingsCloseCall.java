/*
 * Adapts AmazonDashReorderModal.closeModal to a Func0 for use in a FunctionCommand; the call
 * result is always null.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import rx.functions.Func0;

public final class DashSettingsCloseCall implements Func0 {
    public final AmazonDashReorderModal modal;

    public DashSettingsCloseCall(AmazonDashReorderModal modal) {
        this.modal = modal;
    }

    @Override
    public final Object call() {
        this.modal.closeModal();
        return null;
    }
}
