/*
 * Joins a toggle bound to a Boolean property and confirmed through ConfirmableToggleViewModel with
 * the data of a settings button. The constructor passes the widgets, appliance, property,
 * translator, event bus and feature-toggle provider to the superclass. It keeps only the command,
 * button caption and button type, which the button getters return unchanged.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.List;

import ma.bindings.command.Command;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * A toggle that is automatically bound to a property.
 *
 */
public class PropertyToggleSettingButtonViewModel extends ConfirmableToggleViewModel implements ToggleSettingButtonItemViewModel {

    /**
     * This is the caption for the button part only; the item title returned by getTitle comes from
     * the superclass.
     */
    private final Observable<String> title;
    private final Command action;
    private final ButtonType buttonType;

    public PropertyToggleSettingButtonViewModel(final GenericProperty<Boolean> property, final ResourceHelper translator,
                                                final EventBus eventBus,
                                                @NonNull final FeatureToggleProvider featureToggleProvider,
                                                final HomeApplianceViewModel homeAppliance,
                                                final List<ValueControlViewModel> widgets,
                                                final Command action, final Observable<String> title,
                                                final ButtonType buttonType) {
        // The superclass call must come first in a Java constructor. This class keeps no field of
        // its own for any of the six values passed on here.
        super(widgets, homeAppliance, property, translator, eventBus, featureToggleProvider);
        // These three are stored without null checks, so any null passed in is returned as is by
        // the getter.
        this.action = action;
        this.title = title;
        this.buttonType = buttonType;
    }

    @Override
    public Command getAction() {
        // The command the view runs when the button is pressed.
        return action;
    }

    @Override
    public Observable<String> getButtonTitle() {
        return title;
    }

    @Override
    public ButtonType getButtonType() {
        // This picks the UI template, one of the ButtonType values such as TRANSPARENT,
        // INTERNAL_LINK or SHARE.
        return buttonType;
    }

}
