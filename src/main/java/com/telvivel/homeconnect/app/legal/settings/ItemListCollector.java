/*
 * Single-argument function bound to one setting item: given a list of items, it passes the held
 * item and that list to LegalSettingsProvider.access$3300 and returns the same list, so it can sit
 * inside an Observable map.
 */
package com.telvivel.homeconnect.app.legal.settings;

import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;

import java.util.List;

import rx.functions.Func1;

public final class ItemListCollector implements Func1 {
    public final SettingItemViewModel item;

    public ItemListCollector(SettingItemViewModel settingItemViewModel) {
        this.item = settingItemViewModel;
    }

    @Override
    public final Object call(Object t) {
        SettingItemViewModel securityDoorLockItem = this.item;
        List<SettingItemViewModel> settingItemModels = (List) t;
        LegalSettingsProvider.access$3300(securityDoorLockItem, settingItemModels);
        return settingItemModels;
    }
}
