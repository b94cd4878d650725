/*
 * Gives CoffeeWorldModel callers the coffee maker's chosen program. The shared program view-model
 * base is built from the resource helper and the appliance view model, and the description holder
 * is that view model's chosenProgram property.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ProgramViewModelBase;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.CoffeeWorldModel;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import ma.bindings.property.BaseProperty;

public class CoffeeMakerProgramViewModel extends ProgramViewModelBase<CoffeeMakerViewModel> implements CoffeeWorldModel {
    public CoffeeMakerProgramViewModel(ResourceHelper resourceHelper, CoffeeMakerViewModel applianceViewModel) {
        super(resourceHelper, applianceViewModel);
    }
    @Override
    public BaseProperty<ProgramDescription> getProgramDescriptionHolder() {
        return viewModel.chosenProgram();
    }
}
