/*
 * A Double numeric option with a fixed speed unit label and built-in defaults: range 0 to 1000,
 * step size 1.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import rx.Observable;

public class CentimeterPerSecondViewModel extends NumericPropertyViewModel<Double> {
    public CentimeterPerSecondViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceViewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, optionDescription);
    }

    @Override
    public Observable<String> observeLengthLabels() {
        // The label is read once from resources and emitted as a single value. It does not follow
        // the appliance unit context, so changing units never alters it.
        return Observable.just(resourceHelper.getString(R.string.unit_speed_centimeterpersecond));
    }

    @Override
    protected Double defaultStepSize() {
        return 1d;
    }

    @Override
    protected Double defaultMaximum() {
        return 1000d;
    }

    @Override
    protected Double defaultMinimum() {
        return 0d;
    }
}
