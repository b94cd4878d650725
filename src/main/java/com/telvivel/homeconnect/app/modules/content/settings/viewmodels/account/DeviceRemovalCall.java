/*
 * Wraps one pending appliance removal as an RxJava Func0: the constructor captures the view model
 * and the appliance, and each call() passes that appliance to removeAppliance and returns null, so
 * the command yields no value.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.account;

import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;

import rx.functions.Func0;

/**
 * Confirms the removal of the given appliance on the view model.
 */
public final class DeviceRemovalCall implements Func0 {

    public final AppliancesSettingsViewModel viewModel;
    public final HomeApplianceData homeApplianceData;

    public DeviceRemovalCall(AppliancesSettingsViewModel viewModel, HomeApplianceData homeApplianceData) {
        this.viewModel = viewModel;
        this.homeApplianceData = homeApplianceData;
    }

    @Override
    public final Object call() {
        this.viewModel.removeAppliance(this.homeApplianceData);
        return null;
    }
}
