/*
 * Marker contract for a button row with no members beyond SettingButtonItemViewModel.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

public interface PlainButtonItemViewModel extends SettingButtonItemViewModel {
}
