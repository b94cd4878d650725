/*
 * Package-private formatting contract that UnitConversionService extends. Plain methods turn one
 * number into text, the Observable variants do the same for each emitted value, and the
 * observe…Labels methods stream unit label text. ApplianceUnitConverter passes its unit flag
 * straight through as the boolean argument of the plain methods it calls.
 */
package com.telvivel.homeconnect.app.services.unit_conversion;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;

import rx.Observable;

interface NumberFormatter {
    /**
     * Unlike the other stream formatters this one takes Observable<Number> rather than a generic
     * subtype, so an Observable<Integer> cannot be passed to it directly.
     */
    Observable<String> formatMemoryValues(Observable<Number> values, boolean displayUnit);

    <T extends Number> Observable<String> formatWeightValues(Observable<T> weight, boolean displayUnit);

    <T extends Number> Observable<String> formatWeightPoundValues(Observable<T> weight, boolean displayUnit);

    <T extends Number> Observable<String> formatSpeedValues(Observable<T> values, boolean displayUnit);

    <T extends Number> Observable<String> formatPercentValues(Observable<T> values, boolean displayUnit);

    <T extends Number> Observable<String> formatFahrenheitValues(Observable<T> values, boolean displayUnit);

    <T extends Number> Observable<String> formatCelsiusValues(Observable<T> values, boolean displayUnit);

    <T extends Number> Observable<String> formatLiquidVolumeValues(Observable<T> values, boolean displayUnit);

    @Nullable
    String formatDateTime(@NonNull Calendar calendar, @Nullable Long duration, int flags);

    @Nullable
    String formatDate(@NonNull Calendar calendar, @Nullable Long duration);

    String formatWeight(Number value, boolean displayUnit);

    /**
     * Nullable on both ends; ApplianceUnitConverter screens out null elements itself before
     * calling it from streams and passes its unit flag as the boolean.
     */
    @Nullable
    String formatTimeSpan(@Nullable Number duration, boolean colonSeparated);

    String formatFahrenheit(Number value, boolean displayUnit);

    String formatCelsius(Number value, boolean displayUnit);

    String formatLiquidVolume(Number value, boolean displayUnit);

    String formatLength(Number value, boolean displayUnit);

    String formatMemory(Number value, boolean displayUnit);

    String formatPound(Number value, boolean displayUnit);

    String formatPercent(Number value, boolean displayUnit);

    String formatSpeed(Number value, boolean displayUnit);

    Observable<String> observeUnitLabels();

    Observable<String> observeTemperatureLabels();

    Observable<String> observeLiquidVolumeLabels();
}
