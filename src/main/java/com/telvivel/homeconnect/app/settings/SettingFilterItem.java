/*
 * Contract for a filterable settings page: title, subtitle, description and visibility streams,
 * the filter chips, an action event source, the selected filter id as a property, an identifier,
 * and shutdown.
 */
package com.telvivel.homeconnect.app.settings;

import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;
import java.util.UUID;

import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;

import rx.Observable;

public interface SettingFilterItem extends SettingsItemsViewModel {
    Observable<String> getTitle();
    Observable<String> getSubtitle();
    Observable<String> getDescription();

    Observable<Boolean> isVisible();

    Observable<List<ValueControlViewModel>> getFilterItems();

    EventSource getActionCommand();

    BaseProperty<String> getSearchText();

    UUID getIdentifier();

    @Override
    void shutdown();
}
