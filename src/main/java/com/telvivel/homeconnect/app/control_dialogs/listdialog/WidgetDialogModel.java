/*
 * Extends the control dialog contract with access to the cooking zones widget model shown in the
 * dialog.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import com.telvivel.homeconnect.app.control_dialogs.ControlDialogModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.CookingZonesViewModel;

public interface WidgetDialogModel extends ControlDialogModel {
    CookingZonesViewModel getWidgetModel();
}
