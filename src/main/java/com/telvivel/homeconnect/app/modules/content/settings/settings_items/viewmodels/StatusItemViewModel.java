/*
 * Contract for a detail row showing a status text stream with a color attribute and a status-only
 * flag.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import rx.Observable;

public interface StatusItemViewModel extends SettingDetailItemViewModel {
    boolean isStatusOnly();

    Observable<Integer> getColorAttr();

    Observable<String> getStatus();
}
