/*
 * Builds a comma-separated summary of a coffee program for display. observeFormattedText parses a
 * program key that starts with "{" into a feature key and an option map, then collects one
 * observable string per summary part and combines their latest values. toTitle turns each option
 * value into text through the view model; only fill quantity goes through the asynchronous unit
 * formatter. Any other program key produces a single empty string.
 */
package com.telvivel.homeconnect.app.coffeemaker.details;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.appliancecontrol.CommandValidator;
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerViewModel;
import com.telvivel.homeconnect.app.services.unit_conversion.FormattedValue;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.StringUtils;
import com.telvivel.homeconnect.hcpservice.ValueType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class OptionSummaryProvider extends CommandValidator<CoffeeMakerViewModel> {
    /**
     * Only these options are read from the parsed map, and their text appears in this order. Both
     * the Celsius and the Fahrenheit hot-water keys are listed, so both show when both are
     * present.
     */
    private static final List<String> summaryOptionKeys = ListUtils.listOf("ConsumerProducts.CoffeeMaker.Option.BaseBeverage",
            "ConsumerProducts.CoffeeMaker.Option.BeanAmount",
            "ConsumerProducts.CoffeeMaker.Option.FillQuantity",
            "ConsumerProducts.CoffeeMaker.Option.MultipleBeverages",
            "ConsumerProducts.CoffeeMaker.Option.HotWaterTemperature",
            "ConsumerProducts.CoffeeMaker.Option.HotWaterTemperatureFahrenheit");

    public OptionSummaryProvider(@NonNull CoffeeMakerViewModel viewModel, @NonNull ResourceHelper resourceHelper) {
        super(viewModel, resourceHelper);
    }

    @Nullable
    private Observable<String> toTitle(@NonNull String key, @Nullable Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return Observable.just(viewModel.getFeatureKeyTitle((String) value));
        } else if (value instanceof Boolean && Boolean.TRUE.equals(value)) {
            return Observable.just(viewModel.getFeatureKeyTitle(key));
        } else if (value instanceof Number) {
            if ("ConsumerProducts.CoffeeMaker.Option.FillQuantity".equals(key)) {
                return viewModel.getHomeApplianceModuleUnitContext().observeFormattedList(ListUtils.listOf(((Number) value).intValue()), ValueType.LIQUID_VOLUME, false)
                        .map(fvs -> fvs.get(0)).map(FormattedValue::getText);
            }
            return null;
        }
        return null;
    }

    @NonNull
    @Override
    public Observable<String> observeFormattedText(@NonNull String programKey, @Nullable String programName, @Nullable String subText) {
        // Program keys not starting with "{" carry no options to parse and fall through to the
        // empty result.
        if (!StringUtils.isEmpty(programKey) && programKey.startsWith("{")) {
            String featureKey = CommandValidator.parseFeatureKey(programKey);
            List<Observable<String>> list = new ArrayList<>();
            //add feature name
            if (!viewModel.isMyCoffeeProgram(featureKey)) {
                list.add(Observable.just(viewModel.getFeatureKeyTitle(featureKey)));
            }

            //add selected values of options
            Map<String, Object> settings = CommandValidator.parseOptions(programKey);

            for (String key : summaryOptionKeys) {
                Observable<String> text = toTitle(key, settings.get(key));
                if (text != null) {
                    list.add(text);
                }
            }

            // combineLatest emits only once every part has emitted at least once. The array of
            // latest values is joined in list order, for example "title, bean amount title,
            // formatted volume".
            return Observable.combineLatest(list, iterable -> StringUtils.joinIterable(", ", Arrays.asList(iterable)));
        }
        return Observable.just("");
    }
}
