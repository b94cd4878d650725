/*
 * Marker contract joining the button row and status row contracts.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

public interface StatusButtonItemViewModel extends SettingButtonItemViewModel, StatusItemViewModel {
}
