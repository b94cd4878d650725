/*
 * Option picker contract: option names and a name-to-value map arrive as Observables, while the
 * chosen index is a bindable property.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import java.util.List;
import java.util.Map;

import ma.bindings.property.BaseProperty;

import rx.Observable;

public interface SelectionViewModel {
    Observable<List<String>> getOptionNames();

    Observable<Map<String, String>> getOptionMap();

    BaseProperty<Integer> getSelectedIndex();
}
