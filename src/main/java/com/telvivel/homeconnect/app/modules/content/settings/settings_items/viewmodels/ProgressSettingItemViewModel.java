/*
 * Shows a numeric property as a progress bar and attaches a command button described by a
 * CommandDescription. The bar value, text and color all derive from the property's observed value.
 * The button title, enabled state and action come from the command's key through the appliance and
 * the CommandSettingButtonItemViewModel helpers. getAction creates a new command on each call.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.CommandDescription;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.ValueType;

import java.util.List;

import ma.bindings.command.Command;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class ProgressSettingItemViewModel extends GenericPropertySettingViewModel<Number> implements NumberSettingItemViewModel {

    private final CommandDescription<?> command;
    private final EventBus eventBus;
    @NonNull
    private final FeatureToggleProvider valueFormat;

    public ProgressSettingItemViewModel(List<ValueControlViewModel> modules,
                                        HomeApplianceViewModel appliance,
                                        EventBus eventBus,
                                        @NonNull FeatureToggleProvider valueFormat,
                                        ResourceHelper helper,
                                        GenericProperty<Number> property,
                                        CommandDescription<?> command) {
        super(modules, appliance, property, helper);
        this.eventBus = eventBus;
        this.command = command;
        this.valueFormat = valueFormat;
    }

    @Override
    public Command getAction() {
        // The enable condition is this class's isEnabled override, so the button follows the
        // command's executability rather than the property.
        return CommandSettingButtonItemViewModel.createCommand(translator, eventBus, valueFormat, command, appliance, isEnabled());
    }

    @Override
    public Observable<String> getButtonTitle() {
        return Observable.just(appliance.getFeatureKeyTitle(command.getKey()));
    }

    @Override
    public SettingButtonItemViewModel.ButtonType getButtonType() {
        return SettingButtonItemViewModel.ButtonType.TRANSPARENT;
    }

    @Override
    public Observable<Integer> progressColor() {
        return getProgress().map(this::progressColorFor);
    }

    @Override
    public Observable<String> progressText() {
        // Formats the raw property value as a percentage through the appliance's unit context.
        return appliance.getHomeApplianceModuleUnitContext().formatObservable(property.value().observe(), ValueType.PERCENT, false);
    }

    @Override
    public Observable<Integer> getProgress() {
        // Null becomes 0; other values are truncated by intValue, so 94.9 becomes 94.
        return property.value().observe().map(value -> {
            if (value == null) {
                value = 0;
            }
            return value.intValue();
        });
    }

    private Integer progressColorFor(Integer progress) {
        // progress is an integer, so the 94.5 threshold means 95 and above use the error color: 94
        // gives primaryColor and 95 gives errorColor.
        return (progress > 94.5) ?
                translator.getColorInt(R.attr.errorColor) :
                translator.getColorInt(R.attr.primaryColor);
    }

    @Override
    public Observable<Boolean> isEnabled() {
        // Replaces the base enable state with whether the command's key is executable on the
        // appliance.
        return CommandSettingButtonItemViewModel.isExecutable(appliance, command.getKey());
    }
}
