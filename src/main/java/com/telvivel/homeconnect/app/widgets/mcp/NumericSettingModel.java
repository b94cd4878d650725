/*
 * Describes a numeric setting: bounds, step, default and current value as direct getters and as
 * streams, plus the labels and selected index a picker shows, and setters by value or by index.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import java.util.List;

import rx.Observable;

public interface NumericSettingModel<T extends Number> extends McpItemModel {

    Observable<T> getMaximum();

    T getCurrentValue();

    T getMaximumValue();

    T getMinimumValue();

    T getStepValue();

    Observable<List<String>> getItems();

    Observable<Integer> getSelectedIndex();

    void setValue(T newValue);

    void selectIndex(int index);

    Observable<T> getMinimum();

    boolean isShowOnlyCurrentValue();

    Observable<T> getDefaultValue();

    Observable<T> getStepSize();

    Observable<T> getValue();

    Observable<String> getLabel();

    Observable<?> getRefreshTrigger();
}
