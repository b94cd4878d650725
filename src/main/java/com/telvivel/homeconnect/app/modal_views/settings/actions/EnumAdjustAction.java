/*
 * Func0 used as the body of EnumAdjustModal's open command; each call invokes executeOpenCommand
 * on the held modal and returns null.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import rx.functions.Func0;

public final class EnumAdjustAction implements Func0 {
    public final EnumAdjustModal enumAdjustModal;

    public EnumAdjustAction(EnumAdjustModal enumAdjustModal) {
        this.enumAdjustModal = enumAdjustModal;
    }

    @Override
    public final Object call() {
        this.enumAdjustModal.executeOpenCommand();
        return null;
    }
}
