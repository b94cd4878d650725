/*
 * Extends a stepped value view model so its label can also show the text of a companion selector.
 * When both texts are non-empty, they are joined into one formatted label. The selector is stored
 * as given, returned by both option getters, and may be null. In that case the options title is
 * null and the base label is shown alone.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.text.TextUtils;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.OptionsSourceContract;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import rx.Observable;

public class TemperatureHumidityViewModel extends AbstractSteppedViewModel implements OptionsSourceContract {

    private final SelectorOptionViewModel options;

    public TemperatureHumidityViewModel(ResourceHelper resourceHelper,
                                        TrackingManager trackingManager,
                                        HomeApplianceViewModel homeApplianceViewModel,
                                        GenericProperty genericProperty, SelectorOptionViewModel options) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, genericProperty);
        this.options = options;
    }

    @Override
    public Observable<String> getLabel() {
        return Observable.combineLatest(super.getLabel(), getOptionsTitle(), this::formatDualLabel);
    }

    /**
     * Falls back to label1 even when label1 is null or empty, so label2 is never shown on its own.
     */
    private String formatDualLabel(String label1, String label2) {
        if (!TextUtils.isEmpty(label1) && !TextUtils.isEmpty(label2)) {
            return resourceHelper.formatResString(R.string.temperature_and_humidity_label_format, label1, label2);
        } else {
            return label1;
        }
    }

    @Override
    public SelectorOptionViewModel getOptions() {
        return options;
    }

    @Override
    public SelectorOptionViewModel getSelectorOptions() {
        return options;
    }

    @Override
    public Observable<String> getOptionsTitle() {
        if (options == null) {
            return Observable.just(null);
        } else {
            // Emits again whenever the selected index, the item count or the items change. Each
            // source must emit once before anything appears. The lambda parameter named options
            // shadows the field.
            return Observable.combineLatest(options.getSelectedIndex(), options.getItemCount(), options.getItems(),
                    (index, itemCount, options) -> {
                        // An index equal to the item count points one past the last item and
                        // yields "..."; for example, index 3 with 3 items gives "...".
                        if (itemCount >= 0 && index.equals(itemCount)) {
                            return "...";
                        } else if (options.size() > index && index != -1 && options.get(index) != null) {
                            return options.get(index);
                        } else {
                            return null;
                        }
                    });
        }
    }
}
