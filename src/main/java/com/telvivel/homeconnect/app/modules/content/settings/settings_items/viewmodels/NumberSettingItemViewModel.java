package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import rx.Observable;

/**
 * Extension of {@link ValueSettingItemViewModel} which exposes a {@link Number}.
 */
public interface NumberSettingItemViewModel extends ValueSettingItemViewModel<Number>, SettingButtonItemViewModel {

    Observable<Integer> progressColor();
    Observable<String> progressText();

    /**
     * Integer progress value; the colour and text helpers derive from it.
     */
    Observable<Integer> getProgress();

}
