/*
 * Func0 wrapper: each call runs onConfirm on the stored CleaningRobotAreaDialog and returns null.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import rx.functions.Func0;

public final class OpenDetailsAction implements Func0 {
    public final CleaningRobotAreaDialog action;

    public OpenDetailsAction(CleaningRobotAreaDialog cleaningRobotAreaDialog) {
        this.action = cleaningRobotAreaDialog;
    }

    @Override
    public final Object call() {
        this.action.onConfirm();
        return null;
    }
}
