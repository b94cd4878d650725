/*
 * Contract for a detail row whose content is an integer stream.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import rx.Observable;

public interface IntegerValueItemViewModel extends SettingDetailItemViewModel {

    Observable<Integer> getIntegerValue();
}
