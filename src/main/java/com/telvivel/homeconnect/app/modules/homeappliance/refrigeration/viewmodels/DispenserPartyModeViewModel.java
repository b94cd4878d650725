/*
 * Drives a checkbox row for the dispenser party mode setting. Visibility, enablement, icon, title
 * and checked state are all tied to that one feature key through the appliance view model.
 * Checking the box writes the new value through changeProperty. While the value is true, the
 * displayed text switches to the setting's title-with-description.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.PropertyIconViewModel;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import rx.Observable;

public class DispenserPartyModeViewModel extends PropertyIconViewModel {

    private static final String DISPENSER_PARTY_MODE_FEATURE_KEY =
            "Refrigeration.Common.Setting.Dispenser.PartyMode";

    public DispenserPartyModeViewModel(ResourceHelper resourcesHelper, TrackingManager trackingManager, HomeApplianceViewModel item, OptionDescription data) {
        super(resourcesHelper, trackingManager, item, data);
    }

    /**
     * Called only with values from isChecked, which never emits null. False yields null, so the
     * combined text falls back to the default.
     */
    private Spanned toPartyModeText(Boolean value) {
        return value ? resourceHelper.getTitleWithDescription(DISPENSER_PARTY_MODE_FEATURE_KEY, applianceViewModel.getHomeApplianceData()) : null;
    }

    @Override
    public Observable<Boolean> isCheckBoxVisible() {
        return applianceViewModel.isPropertyReadable(DISPENSER_PARTY_MODE_FEATURE_KEY);
    }

    @Override
    public Observable<Drawable> getCheckBoxIcon() {
        return applianceViewModel.getFeatureKeyIcon(DISPENSER_PARTY_MODE_FEATURE_KEY);
    }

    @Override
    public String getCheckBoxText() {
        return resourceHelper.getFmfTitleFor(DISPENSER_PARTY_MODE_FEATURE_KEY, applianceViewModel.getHomeApplianceData());
    }

    @Override
    public Observable<Spanned> getSpannedText() {
        Observable<Spanned> partyModeText = isChecked().map(this::toPartyModeText);

        // combineLatest first emits after both the parent text and the party-mode text have
        // emitted, then again on each change of either.
        return Observable.combineLatest(super.getSpannedText(), partyModeText, (defaultText, partyModeTextResult) -> {
            // The null produced for an unchecked box counts as empty here, so the default text is
            // used.
            if (!TextUtils.isEmpty(partyModeTextResult)) {
                return partyModeTextResult;
            }

            return defaultText;
        });
    }

    @Override
    public void setChecked(boolean value) {
        applianceViewModel.changeProperty(DISPENSER_PARTY_MODE_FEATURE_KEY, value);
    }

    @Override
    public Observable<Boolean> isCheckBoxEnabled() {
        return applianceViewModel.isPropertyWritable(DISPENSER_PARTY_MODE_FEATURE_KEY);
    }

    @Override
    public Observable<Boolean> isChecked() {
        // A missing value counts as unchecked, so a null from the appliance shows an empty box.
        return applianceViewModel.getValueObservable(DISPENSER_PARTY_MODE_FEATURE_KEY).map(v -> v != null && (boolean) v);
    }
}
