/*
 * Public contract for streaming formatted values and per-quantity unit labels, plus formatting a
 * single number into text or a FormattedValue with the unit optionally included.
 */
package com.telvivel.homeconnect.app.services.unit_conversion;

import rx.Observable;

public interface UnitDisplayProvider {

    Observable<FormattedValue> observeValues();

    Observable<String> observeWeightLabels();

    Observable<String> observeTemperatureLabels();

    Observable<String> observeLiquidLabels();

    Observable<String> observeLengthLabels();

    String formatLabel(Number value, Boolean includeUnit);

    FormattedValue createFormattedValue(Number value, Boolean includeUnit);
}
