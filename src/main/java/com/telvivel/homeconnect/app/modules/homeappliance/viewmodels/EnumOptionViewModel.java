/*
 * Enum option view model that adds a simple-view icon and title on top of the shared enum picker
 * behaviour.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.EnumItemModel;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import rx.Observable;

public class EnumOptionViewModel extends AbstractEnumOptionViewModel implements EnumItemModel {
    public EnumOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceViewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, optionDescription);
    }

    @Override
    public Observable<Drawable> getSimpleViewIcon() {
        // Unlike getIcon, this uses the untinted feature-key icon for the raw current value, with
        // no off-value substitution and no caching. switchOnNext keeps only the latest value's
        // icon stream.
        return Observable.switchOnNext(getValue().map(applianceViewModel::getFeatureKeyIcon));
    }

    @Override
    public Observable<String> getSimpleViewTitle() {
        // The simple-view title is the localized title of the current value, exactly as getText
        // produces it.
        return super.getText();
    }
}
