/*
 * Func0 wrapper: each call runs onClose on the stored CleaningRobotAreaDialog and returns null.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import rx.functions.Func0;

public final class RemoveItemAction implements Func0 {
    public final CleaningRobotAreaDialog action;

    public RemoveItemAction(CleaningRobotAreaDialog cleaningRobotAreaDialog) {
        this.action = cleaningRobotAreaDialog;
    }

    @Override
    public final Object call() {
        this.action.onClose();
        return null;
    }
}
