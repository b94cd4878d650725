/*
 * A modal screen for an appliance's ambient light setting that exposes texts and writability from
 * an optional HomeApplianceViewModel to its content view. On initialize it records each non-null
 * selected option from the ambient light toggle model and watches writability, dismissing the
 * modal once the setting is reported not writable. On shutdown it first releases those bindings
 * and then writes the last recorded option back to the toggle model. Without a view model, the
 * feature texts are empty strings and writability is a single false.
 */
package com.telvivel.homeconnect.app.modal_views.ambient_light;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.modal_views.AbstractModalView;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ToggleOptionViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.SettingsViewModel;

import rx.Observable;

public class AmbientLightModalView extends AbstractModalView implements AmbientLightModalViewActions {

    private final HomeApplianceViewModel viewModel;
    /**
     * The last selected option seen while bound. It is null until the first non-null emission and
     * is kept after unbinding so that shutdown can send it back.
     */
    private Integer lastValue;

    public AmbientLightModalView(final Context context,
                                 final ResourceHelper hcResources,
                                 @Nullable final HomeApplianceViewModel viewModel) {
        super(context, hcResources);
        lastValue = null;
        this.viewModel = viewModel;
    }

    private void storeValue(final Integer value) {
        // Null emissions are ignored, so they never erase an earlier choice.
        if (value != null) {
            lastValue = value;
        }
    }

    private void sendStoredValue() {
        final SettingsViewModel vm = getViewModel();
        // Nothing is sent when the toggle model is missing or when no option was ever recorded.
        if (vm != null) {
            if (lastValue != null) {
                vm.setSelectedOption(lastValue);
            }
        }
    }

    @NonNull
    public Observable<Boolean> observeLeftEnabled() {
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> observeWritable() {
        // Without a view model this emits false. With one, it combines the connection state and
        // the writability of the ambient light enabled setting through RxUtils.andAllOf.
        final Observable<Boolean> alwaysEnabled = Observable.just(false);
        if (viewModel != null) {
            return RxUtils.andAllOf(viewModel.isConnected(),
                    viewModel.isPropertyWritable("BSH.Common.Setting.AmbientLightEnabled"));
        }
        return alwaysEnabled;
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(false);
    }

    @NonNull
    public Observable<Boolean> observeVisible() {
        return Observable.just(true);
    }

    @NonNull
    public Observable<String> getTitleText() {
        return Observable.just((String) null);
    }

    @Override
    public Observable<String> observeColorTitle() {
        final Observable<String> abc = Observable.just("");
        if (viewModel != null) {
            // The title is read once, when this method is called, and wrapped in a single-value
            // Observable.
            return Observable.just(viewModel.getFeatureKeyTitle("BSH.Common.Setting.AmbientLightColor"));
        }
        return abc;
    }


    @Override
    public Observable<String> getDescription() {
        final Observable<String> abc = Observable.just("");
        if (viewModel != null) {
            return Observable.just(viewModel.getFeatureKeyDescription("BSH.Common.Setting.AmbientLightColor"));
        }
        return abc;
    }

    @Override
    public Observable<Boolean> closeEnabledSource() {
        // Both sources are fixed at true, so this view never blocks closing or title visibility on
        // its own side.
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Bindings are made only when the ambient light toggle model exists. They go into
        // subscriptions and are released by the shutdown in AbstractModalView.
        final ToggleOptionViewModel viewModel = getViewModel();
        if (viewModel != null) {
            subscriptions.track(viewModel.getSelectedOption(), this::storeValue);
            subscriptions.track(observeWritable(), this::onWritableChanged);
        }
    }

    private void onWritableChanged(final Boolean writable) {
        // Only an explicit false dismisses the modal; true or null leaves it open.
        if (Boolean.FALSE.equals(writable)) {
            dismissModal();
        }
    }

    @Override
    public Observable<String> getLeftText() {
        final Observable<String> abc = Observable.just("");
        if (viewModel != null) {
            return Observable.just(viewModel.getFeatureKeyTitle("BSH.Common.Setting.AmbientLightEnabled"));
        }
        return abc;
    }

    @NonNull
    public Observable<String> getSubtitleText() {
        return Observable.just("OK");
    }

    @Override
    public void shutdown() {
        // After super.shutdown unbinds, no tracked selection can update lastValue, so the value
        // sent is the last one seen before shutdown.
        super.shutdown();
        sendStoredValue();
    }

    @Nullable
    @Override
    public ToggleOptionViewModel getViewModel() {
        // Reads the nested model on each call; returns null when there is no appliance view model.
        return viewModel != null ? viewModel.getAmbientLightViewModel() : null;
    }

    public Observable<String> getLeftButtonTitle() {
        return Observable.just("LeftButton");
    }

    public Observable<String> getRightButtonTitle() {
        return Observable.just("OK");
    }
}
