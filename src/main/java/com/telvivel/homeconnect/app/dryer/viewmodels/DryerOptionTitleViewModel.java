/*
 * An enum option view model whose simple-view title is the appliance's feature-key title for the
 * option's own property key.
 */
package com.telvivel.homeconnect.app.dryer.viewmodels;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.EnumOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import rx.Observable;

public class DryerOptionTitleViewModel extends EnumOptionViewModel {

    public DryerOptionTitleViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel viewModel, OptionDescription option) {
        super(resourceHelper, trackingManager, viewModel, option);
    }

    @Override
    public Observable<String> getSimpleViewTitle() {
        // Observable.just emits the title once, computed when this method is called, so an
        // existing subscriber does not see later title changes.
        return Observable.just(applianceViewModel.getFeatureKeyTitle(getPropertyKey()));
    }
}
