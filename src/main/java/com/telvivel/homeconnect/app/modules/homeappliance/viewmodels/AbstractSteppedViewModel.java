/*
 * Derives a short list of formatted values for a stepped numeric property: the minimum, one
 * default step above it, one default step below the maximum, and the maximum. Each candidate is
 * kept only when it lies inside the range and on the step grid counted from the minimum. The list
 * is recomputed from the latest maximum, minimum and step size and is formatted through the
 * appliance unit context.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.services.unit_conversion.FormattedValue;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;

/**
 * Abstract super class for Mcp view models with stepped output values. The step size depends on the difference
 * between min and max and on additional information like the step value.
 */
public abstract class AbstractSteppedViewModel extends DoubleNumericPropertyViewModel {
    AbstractSteppedViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceViewModel, GenericProperty valueDescription) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, valueDescription);
    }

    private Observable<List<FormattedValue>> computeStepValues(Double maxValue, Double minValue, Double stepSize) {
        List<Double> values = ListUtils.listOf();

        // The span is taken from the integer parts only. A span under 4 uses a default step of 1,
        // otherwise 2, and a missing step size counts as 1.
        double interval = Math.abs(maxValue.intValue() - minValue.intValue());
        double defaultStep = interval < 4 ? 1 : 2;
        final double step = stepSize != null ? stepSize : 1;

        Set<Double> stepSet = new LinkedHashSet<>();

        // The LinkedHashSet keeps candidate order and removes duplicates. For example, min 0 and
        // max 2 give 0, 1, 1, 2, which become 0, 1, 2.
        stepSet.addAll(ListUtils.listOf(minValue, minValue + defaultStep, maxValue - defaultStep, maxValue));

        for (Double potentialStep : stepSet) {
            if (potentialStep >= minValue && potentialStep <= maxValue) {
                values.add(potentialStep);
            }
        }

        // For example, min 30, max 90 and step 5 give candidates 30, 32, 88, 90. Only 30 and 90
        // survive, because 2 % 5 and 58 % 5 are not 0.
        values = ListUtils.filterToList(values, (v) -> (v.intValue() - minValue.intValue()) % step == 0);
        return applianceViewModel.getHomeApplianceModuleUnitContext().observeFormattedList(values, property.getValueType(), true);
    }

    @Override
    public Observable<List<FormattedValue>> getAvailableUnits() {
        // switchOnNext drops the pending formatted list whenever maximum, minimum or step size
        // emits a new value.
        return Observable.switchOnNext(Observable.combineLatest(getMaximum(), getMinimum(), getStepSize(), this::computeStepValues));
    }
}
