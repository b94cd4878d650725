package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import rx.Observable;

/**
 * Extension of {@link SettingDetailItemViewModel} which exposes a single value.
 * @param <T>       Type of the value.
 */
public interface ValueSettingItemViewModel<T> extends SettingDetailItemViewModel {

    Observable<T> observable();

    /**
     * Current value, synchronous counterpart to observable().
     */
    T getValue();

    void setValue(T value);

    /**
     * Meant to be called when the item is no longer used.
     */
    void shutdown();
}
