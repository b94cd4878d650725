/*
 * Connects a numeric option to the appliance's unit context, so its values and labels are
 * formatted in the unit that context currently holds. Each formatting method passes the property's
 * value type and a compact flag to the unit context. The observable variants follow getValue(),
 * and the refresh trigger follows the context's weight unit, so bound views can re-render when
 * that unit changes.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.services.unit_conversion.FormattedValue;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.McpNumberDataSource;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import rx.Observable;

/**
 * Abstract superclass for {@link Number} option values whose unit is taken from the unit context.
 */
public abstract class AbstractUnitValueViewModel<T extends Number> extends NumericOptionViewModel<T> implements McpNumberDataSource<T> {
    public AbstractUnitValueViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceViewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, optionDescription);
    }

    /**
     * Chooses between two header string resources, depending on DeviceUtils.isDisabledByDefault
     * for the application context, and inserts the unit label into the chosen one.
     */
    private String buildWeightHeader(String weightLabel) {
        return resourceHelper.formatResString(DeviceUtils.isDisabledByDefault(HomeConnectApplication.getContext()) ? R.string.multicontrolpanel_weight_complexview_header_label :
                R.string.multicontrolpanel_weight_complexview_header_iphone_label, weightLabel);
    }

    /**
     * Always formats in the non-compact form, unlike createFormattedValue, which lets the caller
     * choose.
     */
    private FormattedValue buildUnitValue(Number nativeValue) {
        return new FormattedValue<>(nativeValue, applianceViewModel.getHomeApplianceModuleUnitContext().formatValue(nativeValue, property.getValueType(), false));
    }

    @Override
    public Observable<String> observeTemperatureLabels() {
        // Wraps each unit label emitted by the unit context in the header text built by
        // buildWeightHeader.
        return observeLengthLabels().map(this::buildWeightHeader);
    }

    @Override
    public Observable<FormattedValue> observeValues() {
        // Null values are filtered out, so subscribers only see emissions once the option holds a
        // value.
        return getValue().filter(v -> v != null).map(this::buildUnitValue);
    }

    @Override
    public FormattedValue createFormattedValue(Number value, Boolean compact) {
        return new FormattedValue<>(value, applianceViewModel.getHomeApplianceModuleUnitContext().formatValue(value, property.getValueType(), compact));
    }

    @Override
    public Observable<String> observeWeightLabels() {
        // Formats each current value in compact form; observeLiquidLabels is the same stream
        // without compact formatting.
        return applianceViewModel.getHomeApplianceModuleUnitContext().formatObservable(getValue(), property.getValueType(), true);
    }

    @Override
    @Nullable
    public String formatLabel(Number value, Boolean compact) {
        return applianceViewModel.getHomeApplianceModuleUnitContext().formatValue(value, property.getValueType(), compact);
    }

    @Override
    public Observable<String> observeLengthLabels() {
        return applianceViewModel.getHomeApplianceModuleUnitContext().observeUnitLabels();
    }

    @Override
    public Observable<String> observeLiquidLabels() {
        return applianceViewModel.getHomeApplianceModuleUnitContext().formatObservable(getValue(), property.getValueType(), false);
    }

    @Override
    public Observable<?> getRefreshTrigger() {
        // Emits whenever the unit context's weight unit changes, which tells bound views to
        // rebuild their formatted values.
        return applianceViewModel.getHomeApplianceModuleUnitContext().observeWeightUnit().observe();
    }
}
