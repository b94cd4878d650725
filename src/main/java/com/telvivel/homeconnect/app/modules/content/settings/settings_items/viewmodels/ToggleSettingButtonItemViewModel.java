package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

/**
 * A toggle that is automatically bound to a property and has a confirmation alert.
 *
 * @see ConfirmableToggleViewModel
 */
public interface ToggleSettingButtonItemViewModel extends BooleanSettingViewModel, SettingButtonItemViewModel {
}
