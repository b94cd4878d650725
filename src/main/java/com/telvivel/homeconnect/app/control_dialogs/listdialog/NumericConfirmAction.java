/*
 * Adapts NumericDialogViewModel.onConfirm to an RxJava Func0 so it can serve as a command body;
 * call confirms and returns null.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import rx.functions.Func0;

public final class NumericConfirmAction implements Func0 {
    public final NumericDialogViewModel action;

    public NumericConfirmAction(NumericDialogViewModel numericDialogViewModel) {
        this.action = numericDialogViewModel;
    }

    @Override
    public final Object call() {
        this.action.onConfirm();
        return null;
    }
}
