/*
 * Supplies the setting items along with the background color that SettingsItemsView applies on
 * every list update.
 */
package com.telvivel.homeconnect.app.widgets.setting_item_list_view;

import androidx.annotation.ColorInt;

import com.telvivel.homeconnect.app.settings.SettingItemProvider;

public interface SettingsItemsViewModel extends SettingItemProvider {

    @ColorInt
    int getBackgroundColor();

}
