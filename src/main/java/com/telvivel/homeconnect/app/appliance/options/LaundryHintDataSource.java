/*
 * Supplies hint streams for laundry appliances on top of ApplianceHintProvider, for subclasses to
 * pick from. The gentle dryer and VarioPerfect hints hand an option key to the inherited
 * getProgramHint, and the VarioPerfect ones also pass the enum value they match. The load
 * recommendation hint instead maps the view model's integer value stream into a formatted blue
 * hint.
 */
package com.telvivel.homeconnect.app.appliance.options;

import android.text.TextUtils;

import com.telvivel.homeconnect.app.appliance.base.LaundryCareViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.services.hints.Hint;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.ValueType;

import rx.Observable;

public abstract class LaundryHintDataSource<T extends LaundryCareViewModel> extends ApplianceHintProvider<T> {

    protected LaundryHintDataSource(ResourceHelper resourceHelper, T viewModel) {
        super(resourceHelper, viewModel);
    }

    protected Observable<Hint> getGentleDryerHint() {
        return getProgramHint("LaundryCare.Dryer.Option.Gentle");
    }

    protected Observable<Hint> observeLoadRecommendationHint() {
        return viewModel.<Integer>getValueObservable("LaundryCare.Common.Option.LoadRecommendation").map(this::createLoadRecommendationHint);
    }

    /**
     * Gives null when the recommendation is null or its title format resolves empty, and the
     * mapped stream then emits that null. Otherwise the weight is formatted by the appliance's
     * unit context and put into the format, so a format of "Load: %s" with a formatted weight of
     * "4 kg" gives "Load: 4 kg".
     */
    private Hint createLoadRecommendationHint(Integer loadRecommendation) {
        Hint hint = null;

        String recommendationFormat = resourceHelper.getString(getHintTitleResourceId("LaundryCare.Common.Option.LoadRecommendation"));
        if(loadRecommendation != null && !TextUtils.isEmpty(recommendationFormat)) {
            String recommendationTitle = String.format(recommendationFormat, viewModel.getHomeApplianceModuleUnitContext().formatValue(loadRecommendation, ValueType.WEIGHT, false));

            hint = new Hint(recommendationTitle, Hint.Style.BLUE);
        }

        return hint;
    }

    protected Observable<Hint> getVarioPerfectEcoHint() {
        return getProgramHint("LaundryCare.Common.Option.VarioPerfect", "LaundryCare.Common.EnumType.VarioPerfect.EcoPerfect");
    }

    protected Observable<Hint> getVarioPerfectSpeedHint() {
        return getProgramHint("LaundryCare.Common.Option.VarioPerfect", "LaundryCare.Common.EnumType.VarioPerfect.SpeedPerfect");
    }
}
