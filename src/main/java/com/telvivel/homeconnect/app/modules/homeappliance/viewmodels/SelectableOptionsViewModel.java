/*
 * Stepped numeric view model that also carries a list of boolean options. Its display text is
 * built from whichever option most recently emitted a checked state.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.McpSelectableModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.List;

import rx.Observable;

public class SelectableOptionsViewModel extends AbstractSteppedViewModel implements McpSelectableModel {
    final List<BooleanOptionViewModel> optionList;

    public SelectableOptionsViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceViewModel, GenericProperty valueDescription, List<BooleanOptionViewModel> optionList) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, valueDescription);
        this.optionList = optionList;
    }

    @Override
    public Observable<CharSequence> getDisplayText() {
        // Each option's checked stream is mapped, through a BooleanSetAction built for that
        // option, to a BooleanOptionViewModel. Merging the streams means the text reflects the
        // latest emitter only, not every checked option.
        final List<Observable<BooleanOptionViewModel>> checkedOptionObservables = ListUtils.mapToList(optionList, p -> p.checkedObservable().map(new BooleanSetAction(p)));

        return Observable.merge(checkedOptionObservables).map(this::buildOptionText);
    }

    /**
     * A checked option shows its title with its description as the subtitle. An unchecked or null
     * state falls back to this model's own description.
     */
    private CharSequence buildOptionText(BooleanOptionViewModel option) {
        final Boolean checked = option.isChecked();
        if (checked != null && checked) {
            return resourceHelper.formatTitleWithSubtitle(option.getTitle(), option.getDescription());
        } else {
            return SelectableOptionsViewModel.super.getDescription();
        }
    }

    @Override
    public List<BooleanOptionViewModel> getOptions() {
        // Returns the list given to the constructor itself, so changes made by a caller affect
        // this model.
        return optionList;
    }
}
