/*
 * Contract between a picker widget and its dialog model: labels and selected index go out as
 * streams, and the user's choice comes back through onIndexSelected from the Picker listener.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import com.telvivel.homeconnect.app.control_dialogs.ControlDialogModel;
import com.telvivel.homeconnect.app.widgets.Picker;

import java.util.List;

import rx.Observable;

public interface OptionPicker extends ControlDialogModel, Picker.OnSelectedIndexListener {

  /**
   * Labels are positional; an index from onIndexSelected refers to this same list.
   */
  Observable<List<String>> observeOptionLabels();

  Observable<Integer> observeSelectedIndex();

}
