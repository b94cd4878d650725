/*
 * Adapts a boolean option to the checkbox contract by reading and writing through the base option
 * view model, and treats a missing value as unchecked.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.CheckBoxViewModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import rx.Observable;

public class BooleanOptionViewModel extends BaseOptionViewModel<Boolean> implements CheckBoxViewModel {

    public BooleanOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceViewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, optionDescription);
    }

    public BooleanOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceViewModel, GenericProperty<Boolean> booleanOptionGenericProperty) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, booleanOptionGenericProperty);
    }

    @Override
    public Boolean isChecked() {
        // A null current value reads as false, so the checkbox never receives null from this
        // getter.
        Boolean value = getCurrentValue();
        return value != null ? value : false;
    }

    @Override
    public void setChecked(boolean value) {
        // The primitive is autoboxed and handed to the base setter; this class keeps no checked
        // state of its own.
        setValue(value);
    }

    @Override
    public Observable<Boolean> checkedObservable() {
        // Each null emission becomes false, so subscribers see only true or false, matching
        // isChecked.
        return getValue().map(check -> check != null ? check : false);
    }

}
