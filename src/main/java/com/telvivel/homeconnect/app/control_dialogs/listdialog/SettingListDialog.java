/*
 * Marker type for a control dialog model that also serves a list of setting rows.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import com.telvivel.homeconnect.app.control_dialogs.ControlDialogModel;
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsViewModel;

public interface SettingListDialog extends ControlDialogModel, SettingsItemsViewModel {
}
