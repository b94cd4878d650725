/*
 * Numeric setting model that also exposes editability, available units, availability, label and
 * unit as observable streams, for display with unit conversion.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import com.telvivel.homeconnect.app.services.unit_conversion.FormattedValue;
import com.telvivel.homeconnect.app.services.unit_conversion.UnitDisplayProvider;

import java.util.List;

import rx.Observable;

public interface NumericViewModel<T extends Number> extends NumericSettingModel<T>, UnitDisplayProvider {
    Boolean isEditable();
    Observable<List<FormattedValue>> getAvailableUnits();
    Observable<Boolean> isAvailableObservable();
    Observable<String> getLabelObservable();
    Observable<String> getUnitObservable();
}
