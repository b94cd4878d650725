/*
 * Public entry point for unit handling, joining the package-private conversion, unit settings and
 * formatting contracts and adding formatting chosen by ValueType for single values, streams and
 * lists.
 */
package com.telvivel.homeconnect.app.services.unit_conversion;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.hcpservice.ValueType;

import java.util.Calendar;
import java.util.List;

import rx.Observable;

public interface UnitConversionService extends UnitConverter, UnitSettings, NumberFormatter {
    <T extends Number> Observable<List<FormattedValue>> observeFormattedList(List<T> values, ValueType valueType, boolean appendUnit);

    @Nullable
    String formatValue(Number rawValue, ValueType valueType, boolean withUnit);

    @Override
    @Nullable
    String formatDateTime(@NonNull Calendar calendar, @Nullable Long duration, int flags);

    @Override
    @Nullable
    String formatDate(@NonNull Calendar calendar, @Nullable Long duration);

    /**
     * Same method as NumberFormatter.formatTimeSpan; only the boolean parameter's name differs,
     * and ApplianceUnitConverter passes its unit flag there.
     */
    @Override
    @Nullable
    String formatTimeSpan(@Nullable Number duration, boolean listMode);

    Observable<UnitEnum.LiquidVolumeUnit> observeCurrentLiquidVolumeUnit();

    <T extends Number> Observable<String> formatObservable(Observable<T> values, ValueType type, boolean displayUnit);
}
