/*
 * Contract for an on/off settings option: observable checked, available, enabled, visible and
 * selected state, plus a synchronous read and a setter of the checked flag.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.widgets.viewmodels.SettingsViewModel;

import rx.Observable;

public interface ToggleOptionViewModel extends SettingsViewModel {
    Observable<Boolean> observeChecked();

    Observable<Boolean> observeAvailable();

    Observable<Boolean> observeEnabled();

    Observable<Boolean> isVisible();

    boolean isChecked();

    void setChecked(boolean checked);

    Observable<Boolean> observeSelected();
}
