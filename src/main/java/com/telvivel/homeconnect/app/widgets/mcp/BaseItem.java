/*
 * Holds one list entry's model in an observable value and builds its base, content and extension
 * views lazily, each at most once, from overridable factory methods that default to a centered
 * "ITEM" label. Subclasses bind views to the model through the observeNonNull helpers, which skip
 * null models, and register those bindings in the shared subscriptions binder so dispose releases
 * them together. The model can be replaced at any time with setModel, and the flattening helpers
 * then follow the new model's streams.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.concurrent.atomic.AtomicReference;

import ma.bindings.event.Event2;
import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import rx.Observable;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Basic implementation of list widget
 * <p>
 * By default it renders a "ITEM" label centered
 *
 * @param <T> model type
 */
public class BaseItem<T extends McpItemModel> implements ListItem<T> {
    /**
     * Collects the view bindings made by this class and its subclasses; dispose unbinds them all
     * in one call.
     */
    protected final CommandBinder subscriptions = new LoggingBinder();
    /**
     * Each view ref starts null (not built yet), then holds either the built View or the ref
     * object itself, which marks that the factory returned null so it is not called again.
     */
    private final AtomicReference<Object> baseViewRef = new AtomicReference<>();
    private final AtomicReference<Object> contentViewRef = new AtomicReference<>();
    private final AtomicReference<Object> extensionViewRef = new AtomicReference<>();
    protected final ResourceHelper themeResources;
    protected final Context context;
    protected int position = 0;
    protected int preferredWidth = NO_WIDTH;
    protected String identifier = null;
    /**
     * Current model, possibly null; the observe-based helpers filter nulls, but
     * getLayoutIdentifier reads it directly.
     */
    protected final ObservableValue<T> model = Value2.create();

    public BaseItem(Context context, ResourceHelper resourceHelper) {
        this.themeResources = resourceHelper;
        this.context = context;
    }

    /**
     * Override this method to provide your own view.
     */
    protected View createContentView() {
        // Returns a new label, separate from the one getBaseView caches, because every
        // createBaseView call makes a new TextView.
        return createBaseView();
    }

    /**
     * Override this method to provide your own view.
     */
    protected View createExtensionView() {
        return createBaseView();
    }

    @Override
    public void dispose() {
        subscriptions.unbindAll();
    }

    @Override
    public ObservableValue<T> getModel() {
        return (model);
    }

    @Override
    public String getIdentifier() {
        return (this.identifier);
    }

    @Override
    public int getLayoutIdentifier() {
        // No null check, so this needs setModel to have given a non-null model first.
        return (model.get().getLayoutIdentifier());
    }

    @Override
    public String getTitle() {
        T currentModel = model.get();
        return (currentModel != null ? currentModel.getTitle() : null);
    }

    @Override
    public View getBaseView() {
        // The first read without the lock avoids locking once the view exists, and the second read
        // inside the lock stops two threads from both calling createBaseView. Example: a subclass
        // whose createBaseView returns null stores baseViewRef itself, so the next call finds a
        // non-null marker, skips creation and returns null again.
        Object value = baseViewRef.get();

        if (null == value) {
            synchronized (baseViewRef) {
                // Double check inside synchronized block
                value = baseViewRef.get();

                if (null == value) {
                    value = createBaseView();
                    if (null == value) {
                        // Storing null here would make every later call retry the factory.
                        value = baseViewRef;
                    }
                    baseViewRef.set(value);
                }
            }
        }

        return ((value == baseViewRef) ? null : (View) value);
    }

    @Override
    public View getExtensionView() {
        // Same once-only scheme as getBaseView, locked on its own ref so building one view never
        // waits on another.
        Object value = extensionViewRef.get();

        if (null == value) {
            synchronized (extensionViewRef) {
                // Double check inside synchronized block
                value = extensionViewRef.get();

                if (null == value) {
                    value = createExtensionView();
                    if (null == value) {
                        value = extensionViewRef;
                    }
                    extensionViewRef.set(value);
                }
            }
        }

        return ((value == extensionViewRef) ? null : (View) value);
    }

    @Override
    public Observable<Boolean> isAvailable() {
        // The flag is delivered on the scheduler from AndroidSchedulers.mainThread().
        return observeNonNullFlat(McpItemModel::isAvailable).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> isEnabled() {
        // Follows the isUiEnabled stream of the current model and switches to the new model's
        // stream when the model changes.
        return observeNonNullFlat(McpItemModel::isUiEnabled).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void setModel(T model) {
        ((BaseProperty<T>) this.model).set(model);
    }

    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public View getContentView() {
        // Same double-checked creation as getBaseView, so an overriding createContentView runs
        // once, on the first call.
        Object value = contentViewRef.get();

        if (null == value) {
            synchronized (contentViewRef) {
                // Double check inside synchronized block
                value = contentViewRef.get();

                if (null == value) {
                    value = createContentView();
                    if (null == value) {
                        value = contentViewRef;
                    }
                    contentViewRef.set(value);
                }
            }
        }

        return ((value == contentViewRef) ? null : (View) value);
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Basic creation of default representation
     */
    protected View createBaseView() {
        TextView view = new TextView(context);
        TextViewCompat.setTextAppearance(view, R.style.font_body);
        view.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1));
        view.setText("ITEM");
        view.setGravity(Gravity.CENTER);
        return view;
    }

    protected <S> Observable<Event2<S>> observeNonNullFlatBinding(Func1<T, EventSource<S>> func) {
        // Like observeNonNullFlat, but each model yields an EventSource, which is turned into an
        // Observable before switchOnNext picks the latest one.
        return (Observable.switchOnNext(model.observe().filter(m -> m != null).map(m -> func.call(m).asObservable())));
    }

    protected <S> Observable<S> observeNonNullFlat(Func1<T, Observable<S>> func) {
        // Example: model set to A, then B: values come from func(A) until B is emitted, then only
        // from func(B); setting null emits nothing here, so func(B) stays subscribed.
        return (Observable.switchOnNext(model.observe().filter(m -> m != null).map(func)));
    }

    protected <S> Observable<S> observeNonNull(Func1<T, S> t) {
        // For getters that return plain values rather than streams: one mapped value per non-null
        // model emission.
        return (model.observe().filter(m -> m != null).map(t));
    }

    @Override
    public int getWidth() {
        // NO_WIDTH (-1) unless a subclass assigns preferredWidth or overrides this method.
        return preferredWidth;
    }

    @Override
    public boolean isFillingWidth() {
        return true;
    }
}
