package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

/**
 * Interface with no additional members, but for type differentiation.
 */
public interface SettingItemContentViewModel extends SettingItemViewModel {
}
