/*
 * Wraps one ControlDialogModel for the event bus. The NonNull annotations mark that construction
 * and getDialog expect a non-null dialog.
 */
package com.telvivel.homeconnect.app.event_bus;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.control_dialogs.ControlDialogModel;

/**
 * Carries a control dialog.
 */
public class ControlDialogEvent implements Event {

    @NonNull
    private final ControlDialogModel dialog;

    public ControlDialogEvent(@NonNull ControlDialogModel dialog) {
        this.dialog = dialog;
    }

    @NonNull
    public ControlDialogModel getDialog() {
        return dialog;
    }

}
