/*
 * Contract for a source of setting rows emitted as lists, with shutdown to release whatever the
 * provider holds.
 */
package com.telvivel.homeconnect.app.settings;

import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;

import java.util.List;

import rx.Observable;

public interface SettingItemProvider {
    Observable<List<SettingItemViewModel>> getSettingItems();
    void shutdown();
}
