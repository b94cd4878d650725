/*
 * Settings row for a numeric appliance property. Min, max and step come from the property's
 * numeric value description, with a missing bound read as 0 and a missing step as 1. The texts are
 * formatted through the appliance's unit context. Values written back are narrowed to int when the
 * property's Java class is Integer.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ValueTypeClassMapper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.NumericValueDescription;
import com.telvivel.homeconnect.hcpservice.ValueType;

import java.util.List;

import rx.Observable;

public class NumericValueItem extends GenericPropertySettingViewModel<Number> implements NumericValueItemViewModel {

    public NumericValueItem(List<ValueControlViewModel> controls, @NonNull HomeApplianceViewModel appliance, @NonNull GenericProperty<Number> property, ResourceHelper translator) {
        super(controls, appliance, property, translator);
    }

    private NumericValueDescription<Number> getNumericDescription() {
        // Requires the property's value description to be a NumericValueDescription; otherwise
        // this cast throws.
        return (NumericValueDescription<Number>) property.getValueDescription();
    }

    @Override
    public Observable<Number> getMin() {
        return getNumericDescription().min().observe().map(o -> o == null ? 0 : o);
    }

    @Override
    protected void scheduleSend(@NonNull Number value) {
        // Example: 3.7 on an Integer-typed property is sent as 3, because intValue truncates
        // toward zero; other types are sent as given.
        super.scheduleSend(ValueTypeClassMapper.toJavaClass(property.getValueType()) == Integer.class ? value.intValue() : value);
    }

    @Override
    public Observable<String> getMinText() {
        return appliance.getHomeApplianceModuleUnitContext().formatObservable(getNumericDescription().min().observe(), property.getValueType(),false);
    }

    @Override
    public Observable<String> getMaxText() {
        return appliance.getHomeApplianceModuleUnitContext().formatObservable(getNumericDescription().max().observe(), property.getValueType(),false);
    }

    @Override
    public void setValue(Number value) {
        super.setValue(value);
    }

    @Override
    public void setValue2(Object value) {
        // Casts to Number, so a non-Number argument throws ClassCastException.
        setValue((Number) value);
    }

    @Override
    public Observable<Number> getStepSize() {
         // INTEGER properties always step by 1, whatever the description says.
         if (property.getValueType() == ValueType.INTEGER) {
            return Observable.just(1);
         } else {
             return getNumericDescription().stepSize().observe().map(o -> o == null ? 1 : o);
         }
    }

    @Override
    public Observable<Number> getMax() {
        return getNumericDescription().max().observe().map(o -> o == null ? 0 : o);
    }

    @Override
    public Observable<String> getValueText() {
        // Null values are dropped, so no text is emitted until a value exists.
        return appliance.getHomeApplianceModuleUnitContext().formatObservable(valueObservable.filter(o -> o != null), property.getValueType(),false);
    }
}
