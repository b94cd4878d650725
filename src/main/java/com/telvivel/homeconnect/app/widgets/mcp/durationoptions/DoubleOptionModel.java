/*
 * Model behind DoubleOptionItem. It is itself a flex-start view model and a duration value. It
 * also exposes a nested duration value, the section list, whether time is enabled, and the
 * selected section as both a stream and a writable value.
 */
package com.telvivel.homeconnect.app.widgets.mcp.durationoptions;

import com.telvivel.homeconnect.app.widgets.mcp.FlexStartViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.property.WritableValue;

import rx.Observable;

public interface DoubleOptionModel extends FlexStartViewModel, DurationValue {
    /**
     * Ids that DoubleOptionItem compares with the selected section to choose the visible view.
     */
    String TIME_SECTION = "SECTION_ID_TIME";
    String DURATION_SECTION = "SECTION_ID_DURATION";

    DurationValue getDurationItem();

    WritableValue<String> getSelection();

    Observable<String> getSelectedSection();

    Observable<Boolean> isTimeEnabled();

    List<ValueControlViewModel> getSections();

}
