/*
 * Binds one appliance property to a settings cell as an observable value. The constructor gives
 * the base cell a title, icon and description from the property key. It also passes an enabled
 * stream from the property's writability and a visibility stream that needs the property readable
 * and the appliance connected. A BehaviorSubject holds the value the UI sees; it is seeded from
 * the property, follows property changes, and takes values set from the UI. UI changes reach the
 * appliance only while connected, debounced on the main thread, and shutdown releases every
 * tracked subscription.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Base class for a cell holding a generic HCP property.
 *
 * @param <T> Property value type
 */
public abstract class GenericPropertySettingViewModel<T> extends BaseSettingDetailItemViewModel implements ValueSettingItemViewModel<T> {

    /**
     * Owns every subscription made here and in subclasses, so a single unbindAll in shutdown
     * releases them all.
     */
    protected final CommandBinder disposables = new LoggingBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BehaviorSubject<T> valueSubject = BehaviorSubject.create();
    /**
     * Mirrors the property's writability and gates setValue; distinctUntilChanged means it is
     * written only when writability actually changes.
     */
    private final BaseProperty<Boolean> enabledState = Value2.create();

    protected final GenericProperty<T> property;
    protected final Observable<T> valueObservable;

    protected final HomeApplianceViewModel appliance;
    protected final ResourceHelper translator;
    /**
     * Last connection state reported by the appliance; setValue queues nothing while it is false.
     */
    protected boolean connected;

    /**
     * The send currently queued on the handler, kept so a newer value can cancel it before it
     * runs.
     */
    private Runnable pendingUpdate = null;

    public GenericPropertySettingViewModel(List<ValueControlViewModel> values,
                                           @NonNull HomeApplianceViewModel appliance,
                                           @NonNull GenericProperty<T> property,
                                           ResourceHelper resourceHelper) {
        super(values,
                Observable.just(appliance.getFeatureKeyTitle(property.getKey())),
                getIconObservable(appliance, property),
                Observable.just(appliance.getFeatureKeyDescription(property.getKey())),
                observeWritable(appliance, property.getKey()),
                observeReadable(appliance, property.getKey()),
                resourceHelper.getStringIdForKey(property.getKey()));

        this.property = property;
        this.appliance = appliance;
        this.translator = resourceHelper;

        disposables.track(appliance.isConnected(), this::onConnectedChanged);
        // Seed the subject with the current property value, then follow its updates
        valueSubject.onNext(property.value().get());
        // Updates that are null or equal the seeded value are dropped in onPropertyChanged, so
        // this subscription does not re-emit the current value.
        disposables.track(property.value().observe().onBackpressureLatest(), this::onPropertyChanged);
        // Disable value control when not writable
        disposables.track(observeWritable(appliance, property.getKey()).distinctUntilChanged(), enabledState::set);
        // onBackpressureLatest keeps only the newest value when a slow subscriber falls behind.
        valueObservable = valueSubject.asObservable().onBackpressureLatest();
    }

    private static Observable<Drawable> getIconObservable(@NonNull HomeApplianceViewModel appliance, @NonNull GenericProperty property) {
        return appliance.getFeatureKeyIcon(property.getKey(), false);
    }

    protected static Observable<Boolean> observeWritable(HomeApplianceViewModel appliance, String key) {
        return appliance.isPropertyWritable(key);
    }

    private static Observable<Boolean> observeReadable(HomeApplianceViewModel appliance, String key) {
        // Visibility needs both readable access and a live connection, so the cell is hidden while
        // the appliance is offline.
        return RxUtils.andAllOf(appliance.isPropertyReadable(key), appliance.isConnected());
    }

    private void onConnectedChanged(Boolean isConnected) {
        connected = isConnected;
    }

    @SuppressWarnings("unchecked")
    private void onPropertyChanged(Object value) {
        // Skipping equal values stops a value the UI just set from being emitted again when the
        // appliance reports it back; null updates never replace the held value.
        if (!ObjectUtils.isEqual(value, valueSubject.getValue()) && value != null) {
            valueSubject.onNext((T) value);
        }
    }

    private void pushValue(Object value) {
        appliance.changeProperty(property.getKey(), value);
    }

    @Override
    public Observable<T> observable() {
        return valueObservable;
    }

    @Override
    public T getValue() {
        return valueSubject.getValue();
    }

    @Override
    public void setValue(T value) {
        // When the property is not writable the request is ignored entirely, so the value shown in
        // the UI does not change either.
        if (enabledState.get()) {
            if (!ObjectUtils.isEqual(value, valueSubject.getValue())) {
                valueSubject.onNext(value);
                // While disconnected the new value is shown locally but never queued, and nothing
                // here resends it when the connection returns.
                if (connected) {
                    scheduleSend(value);
                }
            }
        }
    }

    @Override
    public void shutdown() {
        disposables.unbindAll();
    }

    protected void scheduleSend(@NonNull T value) {
        // Example: setting A at 0 ms and B at 300 ms removes A's runnable, so only B is pushed, at
        // about 800 ms.
        if (pendingUpdate != null) {
            handler.removeCallbacks(pendingUpdate);
        }
        // Debounce sending of updates
        pendingUpdate = () -> pushValue(value);
        handler.postDelayed(pendingUpdate, 500);
    }
}
