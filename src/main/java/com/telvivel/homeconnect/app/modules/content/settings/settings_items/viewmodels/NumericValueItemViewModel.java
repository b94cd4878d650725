/*
 * Contract for a numeric setting row: bounds and step as streams, formatted texts for min, max and
 * value, and two setters, one typed and one taking Object.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import rx.Observable;

public interface NumericValueItemViewModel extends ValueSettingItemViewModel<Number> {
    Observable<Number> getMin();

    Observable<String> getMinText();

    Observable<String> getMaxText();

    void setValue(Number value);

    Observable<Number> getStepSize();

    Observable<Number> getMax();

    Observable<String> getValueText();

    void setValue2(Object value);
}
