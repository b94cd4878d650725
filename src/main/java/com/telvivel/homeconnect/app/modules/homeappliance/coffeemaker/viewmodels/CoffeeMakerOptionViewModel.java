/*
 * Specializes the enum option view model for coffee makers: construction is reused unchanged, and
 * only the simple-view icon stream differs, so that it never emits an icon.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.EnumOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import rx.Observable;

public class CoffeeMakerOptionViewModel extends EnumOptionViewModel {
    public CoffeeMakerOptionViewModel(final ResourceHelper resourceHelper,
                                      final TrackingManager trackingManager,
                                      final HomeApplianceViewModel applianceViewModel,
                                      final OptionDescription optionDescription) {
        // All four dependencies go straight to EnumOptionViewModel, and this subclass keeps no
        // state of its own.
        super(resourceHelper, trackingManager, applianceViewModel, optionDescription);
    }
    /**
     * Subscribers to this stream complete at once without receiving an item, so a binding waiting
     * for an icon gets none.
     */
    @Override
    public Observable<Drawable> getSimpleViewIcon() {
        // Returns Observable.empty() here in place of the icon observable that EnumOptionViewModel
        // would otherwise supply.
        return Observable.empty();
    }
}
