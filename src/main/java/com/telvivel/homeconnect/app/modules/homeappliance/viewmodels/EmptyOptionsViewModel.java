/*
 * Option view model that keeps the numeric property behaviour of DoubleNumericPropertyViewModel
 * but offers no check-box options and no display text. Its two constructors take either an option
 * description or a generic property and pass it straight to the parent.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.McpCheckBoxDataSource;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class EmptyOptionsViewModel extends DoubleNumericPropertyViewModel implements McpCheckBoxDataSource {

    public EmptyOptionsViewModel(ResourceHelper resourceHelper, TrackingManager trackingContext, HomeApplianceViewModel viewModel, OptionDescription option) {
        super(resourceHelper, trackingContext, viewModel, option);
    }

    public EmptyOptionsViewModel(ResourceHelper resourceHelper, TrackingManager trackingContext, HomeApplianceViewModel viewModel, GenericProperty option) {
        super(resourceHelper, trackingContext, viewModel, option);
    }

    @Override
    public List<BooleanOptionViewModel> getOptions() {
        // Each call returns a new, empty, mutable list, so a caller that adds to it affects no
        // other caller.
        return new ArrayList<>();
    }

    @Override
    public Boolean isEditable() {
        // Reports editable whatever the appliance state is.
        return true;
    }

    @Override
    public Observable<CharSequence> getDisplayText() {
        // Emits a single null, which consumers must treat as having no text.
        return Observable.just(null);
    }
}
