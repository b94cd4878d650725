/*
 * Contract for a duration picker dialog: it exposes range, step and current duration streams and,
 * as a listener, receives the picker's changes.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import com.telvivel.homeconnect.app.control_dialogs.ControlDialogModel;
import com.telvivel.homeconnect.app.widgets.ComplexDurationPicker;

import rx.Observable;

public interface DurationDialogViewModel extends ControlDialogModel, ComplexDurationPicker.DurationChangedListener {

    Observable<Integer> minimum();

    Observable<Integer> maximum();

    Observable<Integer> increment();

    Observable<Integer> duration();
}
