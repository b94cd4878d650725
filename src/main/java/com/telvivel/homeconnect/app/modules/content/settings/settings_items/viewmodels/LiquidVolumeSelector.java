/*
 * Stateless singleton combiner that ignores the liquid volume unit and returns the second
 * argument. StatusItem uses it with combineLatest, so each unit emission re-emits the current
 * property value.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import com.telvivel.homeconnect.app.services.unit_conversion.UnitEnum;

import rx.functions.Func2;

public final class LiquidVolumeSelector implements Func2<UnitEnum.LiquidVolumeUnit, Object, Object> {

    public static final LiquidVolumeSelector INSTANCE = new LiquidVolumeSelector();

    private LiquidVolumeSelector() {}

    @Override
    public final Object call(UnitEnum.LiquidVolumeUnit t1, Object t2) {
        return t2;
    }
}
