/*
 * Marker contract joining a Boolean value setting with a status-and-button row.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

public interface BooleanSwitchItemViewModel extends ValueSettingItemViewModel<Boolean>, StatusButtonItemViewModel {
}
