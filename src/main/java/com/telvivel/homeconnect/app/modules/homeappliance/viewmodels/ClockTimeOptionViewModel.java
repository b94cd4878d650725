/*
 * Time-of-day option view model. Times picked in a time widget become the option value, and the
 * model reports whether the device uses the 24-hour format. It can be built either from a generic
 * Time property or from an option description.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.text.format.DateFormat;

import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.TimeViewModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.sql.Time;

import rx.Observable;
import rx.functions.Action1;

public class ClockTimeOptionViewModel extends BaseOptionViewModel<Time> implements TimeViewModel {
    public ClockTimeOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceViewModel, GenericProperty<Time> propertyDescription) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, propertyDescription);
    }

    /**
     * Each Time passed to the returned action goes straight to setValue.
     */
    @Override
    public Action1<Time> setTime() {
        return this::setValue;
    }

    @Override
    public Observable<Boolean> isRunning() {
        // Emits a single value, DateFormat.is24HourFormat for the application context, read at
        // call time. A later change of the system setting does not reach existing subscribers.
        return Observable.just(DateFormat.is24HourFormat(HomeConnectApplication.getContext()));
    }

    /**
     * Second constructor for option descriptions. Like the first, it passes everything straight to
     * the base class.
     */
    public ClockTimeOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceViewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, optionDescription);
    }
}
