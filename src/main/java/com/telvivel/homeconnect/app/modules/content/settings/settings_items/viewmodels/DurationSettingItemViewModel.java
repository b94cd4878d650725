/*
 * Shows a numeric appliance property, treated as a number of seconds, as an mm:ss or hh:mm:ss
 * button title, and edits it through a duration dialog. The single action is built in the
 * constructor and gated by isEnabled(). When run, it builds a ComplexDurationDialogViewModel from
 * the item's max, min and step streams and its current value, then posts it in a
 * ControlDialogEvent. The dialog receives setValue as its callback.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.ComplexDurationDialogViewModel;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;

/**
 * Extension of {@link NumericValueItem} which exposes a {@link Number} and offers functionality
 * to change its value by opening a {@link ComplexDurationDialogViewModel}.
 */
public class DurationSettingItemViewModel
        extends NumericValueItem
        implements SettingButtonItemViewModel {

    private final Command action;

    public DurationSettingItemViewModel(List<ValueControlViewModel> modules,
                                        HomeApplianceViewModel appliance,
                                        GenericProperty<Number> property, ResourceHelper helper,
                                        EventBus eventBus) {
        super(modules, appliance, property, helper);

        // isEnabled() is called once here, so the command keeps that stream for its whole
        // lifetime.
        action = new FunctionCommand(() -> openDialog(eventBus, helper), isEnabled());
    }

    /**
     * The cast requires the value to be an Integer. Example: 3725 gives hours 1, minutes (3725 -
     * 3600) / 60 = 2 and seconds 5, so "01:02:05". 125 gives hours 0 and therefore "02:05". Null
     * gives an empty title.
     */
    private String formatDuration(Number duration) {
        if (duration != null) {
            Integer totalSeconds = (Integer) duration;
            int hours = totalSeconds.intValue() / 3600;
            int minutes = (totalSeconds.intValue() - hours * 3600) / 60;
            int seconds = totalSeconds.intValue() - hours * 3600 - minutes * 60;
            if (hours > 0) {
                return translator.format("%1$02d:%2$02d:%3$02d", hours, minutes, seconds);
            }
            return translator.format("%1$02d:%2$02d", minutes, seconds);
        }
        return "";
    }

    @Override
    public Command getAction() {
        return action;
    }

    @Override
    public Observable<String> getButtonTitle() {
        return observable().map(this::formatDuration);
    }

    @Override
    public SettingButtonItemViewModel.ButtonType getButtonType() {
        return SettingButtonItemViewModel.ButtonType.ENUM;
    }

    private Observable openDialog(EventBus eventBus, ResourceHelper helper) {
        Number value = getValue();
        // A null value opens the dialog at 0.
        int newValue = value != null ? value.intValue() : 0;
        // Max, min and step are converted with intValue, which drops any fractional part; for
        // example, a step of 1.5 becomes 1.
        Func1<Number, Integer> convert = Number::intValue;
        ComplexDurationDialogViewModel dialog =
                new ComplexDurationDialogViewModel(helper, eventBus,
                        getMax().map(convert), getMin().map(convert), getStepSize().map(convert), null,
                        this::setValue,
                        Observable.just(translator.getFmfTitleFor(property.getKey(), appliance.getHomeApplianceData())),
                        Observable.just(translator.getFmfDescriptionFor(property.getKey(), appliance.getHomeApplianceData())),
                        Observable.just(helper.getString(R.string.controldialog_dismiss_button_title)),
                        Observable.just(helper.getString(R.string.timealertview_revert_button_title)),
                        Observable.just(helper.getString(R.string.controldialog_done_button_title)), newValue);
        eventBus.post(new ControlDialogEvent(dialog));

        return Observable.empty();
    }

}
