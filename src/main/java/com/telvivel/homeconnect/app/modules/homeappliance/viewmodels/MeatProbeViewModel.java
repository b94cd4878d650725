/*
 * Numeric option view model for an oven's meat probe that also supplies an icon. The icon is
 * looked up through the owning appliance view model under the meat-probe-plugged status key.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.DrawableValueModel;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import rx.Observable;

public class MeatProbeViewModel extends DoubleNumericPropertyViewModel implements DrawableValueModel {
    public MeatProbeViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceViewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, optionDescription);
    }

    @Override
    public Observable<Drawable> getIconDrawable() {
        // The drawable comes from the appliance view model's feature-key icon lookup rather than
        // from this option's own key.
        return applianceViewModel.getFeatureKeyIcon("Cooking.Oven.Status.MeatprobePlugged");
    }
}
