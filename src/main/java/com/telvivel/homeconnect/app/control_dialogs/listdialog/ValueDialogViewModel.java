/*
 * Control dialog contract that also exposes the dialog's current value as a string stream.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import com.telvivel.homeconnect.app.control_dialogs.ControlDialogModel;

import rx.Observable;

public interface ValueDialogViewModel extends ControlDialogModel {

    Observable<String> value();
}
