/*
 * Contract for a setting control that can act as a range slider, an option picker or a switch:
 * range, step, options and current value are read as Observables, while user changes are pushed
 * back through the setter methods.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import java.util.List;

import rx.Observable;

public interface SettingsViewModel {
    Observable<Boolean> isVisible();

    Observable<String> getUnitText();

    Observable<Boolean> isReadOnly();

    Observable<Boolean> isSwitchEnabled();

    Observable<Float> getMinValue();

    Observable<Float> getMaxValue();

    Observable<Float> getStepSize();

    Observable<Integer> getSelectedOption();

    Observable<String> getSelectedValueId();

    Observable<List<PickerItem>> getOptions();

    Observable<Float> getCurrentValue();

    /**
     * Returns the index synchronously, unlike the Observable getters above.
     */
    int getSelectedIndex();

    void setCurrentValue(Float value);

    void setSelectedOption(Integer selectedValue);

    void setChecked(boolean isChecked);

    void setLabel(String label);

    void setSelectedValue(Integer selectedValue);

}
