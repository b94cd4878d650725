/*
 * Extends a setting button item view model with an observable selected state.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import rx.Observable;

public interface SettingButtonWithStateViewModel extends SettingButtonItemViewModel {

    /**
     * Emits the selected state as Boolean values.
     */
    Observable<Boolean> observeSelected();
}
