/*
 * Status row for an appliance property. getStatus combines the property's value with the liquid
 * volume unit stream and formats each value as text. Known counter and countdown keys with Integer
 * values get plural-aware strings; other numbers go through the unit context, and anything else
 * uses toString. A null value is shown as 0.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.List;

import rx.Observable;

public class StatusItem extends GenericPropertySettingViewModel<Object> implements StatusItemViewModel {

    public StatusItem(List<ValueControlViewModel> controls, ResourceHelper resources, @NonNull HomeApplianceViewModel appliance, @NonNull GenericProperty<Object> property) {
        super(controls, appliance, property, resources);
    }

    private String formatStatus(Object value) {
        if (value == null) {
            // Null becomes 0 here, so formatValue below never sees null.
            value = 0;
        }
        String text = formatPluralText(property.getKey(), value);
        return text == null ? formatValue(value) : text;
    }

    @Nullable
    private String formatPluralText(String key, Object value) {
        // Only Integer values get plurals; a Long or Double with a listed key falls through to
        // formatValue.
        if (value instanceof Integer) {

            int pluralsResId;
            switch (key) {
                case "ConsumerProducts.CoffeeMaker.Status.BeverageCountdownWaterfilter":
                case "ConsumerProducts.CoffeeMaker.Status.BeverageCountdownCalcNClean":
                case "ConsumerProducts.CoffeeMaker.Status.BeverageCountdownCleaning":
                case "ConsumerProducts.CoffeeMaker.Status.BeverageCountdownDescaling":
                    pluralsResId = R.plurals.settings_status_property_estimated_cups_plural;
                    break;
                case "ConsumerProducts.CoffeeMaker.Status.BeverageCounterCoffee":
                case "ConsumerProducts.CoffeeMaker.Status.BeverageCounterHotMilk":
                case "ConsumerProducts.CoffeeMaker.Status.BeverageCounterCoffeeAndMilk":
                case "ConsumerProducts.CoffeeMaker.Status.BeverageCounterFrothyMilk":
                case "ConsumerProducts.CoffeeMaker.Status.BeverageCounterRistrettoEspresso":
                case "ConsumerProducts.CoffeeMaker.Status.BeverageCounterPowderCoffee":
                    pluralsResId = R.plurals.settings_status_property_cups_plural;
                    break;
                case "ConsumerProducts.CleaningRobot.Status.StatisticFinishedPrograms":
                    pluralsResId = R.plurals.settings_status_completed_programs;
                    break;
                default:
                    // Zero marks a key without a plural resource; the method then returns null.
                    pluralsResId = 0;
                    break;
            }

            if (pluralsResId != 0) {
                // The value is both the quantity that picks the plural form and the format
                // argument. Example: BeverageCounterCoffee with 5 gives the cups plural for 5.
                return translator.getQuantityString(pluralsResId, (Integer) value, value);
            }
        }
        return null;
    }

    private Observable<Object> observeValue() {
        // Re-emits the latest value whenever the unit stream emits, so the text is formatted again
        // after a unit change. Nothing is emitted until both streams have emitted once.
        return Observable.combineLatest(appliance.getHomeApplianceModuleUnitContext().observeLiquidVolumeUnit().observe(), property.value().observe(), LiquidVolumeSelector.INSTANCE);
    }

    @Nullable
    private String formatValue(Object value) {
        if (value instanceof Number) {
            return appliance.getHomeApplianceModuleUnitContext().formatValue((Number) value, property.getValueType(),false);
        }

        // Any non-Number value is shown with toString.
        return value.toString();
    }

    @Override
    public boolean isStatusOnly() {
        return false;
    }

    @Override
    public Observable<Integer> getColorAttr() {
        // The color is resolved once, when this method is called.
        return Observable.just(translator.getColorInt(R.attr.onBackgroundColor2));
    }

    @NonNull
    @Override
    public Observable<String> getStatus() {
        return observeValue().map(this::formatStatus);
    }
}
