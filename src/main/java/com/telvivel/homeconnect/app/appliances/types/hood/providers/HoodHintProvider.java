/*
 * Feeds ApplianceHintProvider the hood's three hint streams, in order: the active-program hint, a
 * program hint for the boost option, and the hint for remote start being allowed.
 */
package com.telvivel.homeconnect.app.appliances.types.hood.providers;

import com.telvivel.homeconnect.app.appliances.types.hood.HoodViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.services.hints.Hint;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import rx.Observable;

public class HoodHintProvider extends ApplianceHintProvider<HoodViewModel> {

    public HoodHintProvider(ResourceHelper resources, HoodViewModel viewModel) {
        super(resources, viewModel);
    }

    private Observable<Hint> boostHint() {
        return getProgramHint("Cooking.Common.Option.Hood.Boost", true);
    }

    /**
     * Builds a new list on each call; only these three streams are supplied for hoods.
     */
    @Override
    protected List<Observable<Hint>> getHintObservables() {
        return ListUtils.listOf(activeProgram(),
                boostHint(),
                remoteControlStartAllowedSince());
    }
}
