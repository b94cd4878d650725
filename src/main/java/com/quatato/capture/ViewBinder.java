package com.quatato.capture;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.quatato.KeyValueSink;

/**
 * Binds a captured form view to a sink: the view's own listener reports each new value under the
 * capture id, for the screen (element) id. V is the view type, T the listener type it replaces.
 */
public abstract class ViewBinder<T, V> {
    protected final String captureKey;
    protected final String captureName;
    protected KeyValueSink sink;
    protected T previousListener;

    protected ViewBinder(String captureId, String elementId) {
        this.captureKey = captureId;
        this.captureName = elementId;
    }

    public abstract void attach(View view, String callback, String capture);

    public abstract void cancelPending(View view) throws ClassCastException;

    protected abstract T getPreviousListener(V view);

    /**
     * Each value is sent on its own, as a one-entry map for the screen name.
     */
    protected void submitValue(String key, String name, String value) {
        ArrayMap<String, String> values = new ArrayMap<>();
        values.put(key, value);
        sink.setValues(name, values);
    }

    /**
     * Attaches the binder of the view's kind (rating bar, radio group, text); a view of another
     * kind is not bound. The binder already on the view is attached again when it has the same
     * capture and screen ids; any other is released first.
     */
    public static void bind(View view, String captureId, String screenId, KeyValueSink sink) {
        ViewBinder<?, ?> binder = ViewMeta.getOwner(view);
        // With the same ids the existing binder and its saved previous listener are kept. Only the
        // sink changes.
        if (binder != null && binder.captureKey.equals(captureId) && binder.captureName.equals(screenId)) {
            binder.sink = sink;
            // attach takes the screen id before the capture id, the reverse of the constructor's
            // order.
            binder.attach(view, screenId, captureId);
            return;
        }
        if (view instanceof RatingBar) {
            binder = new RatingBarCapture(captureId, screenId);
        } else if (view instanceof RadioGroup) {
            binder = new RadioGroupCapture(captureId, screenId);
        } else if (view instanceof TextView) {
            // This is checked after RatingBar and RadioGroup. It covers every TextView subclass,
            // buttons and EditText included.
            binder = new TextWatcherCapture(captureId, screenId);
        } else {
            return;
        }
        // The old owner is released only once a binder of this kind exists. A view of another kind
        // keeps its current binder.
        unbind(view);
        binder.sink = sink;
        binder.attach(view, screenId, captureId);
        // This is recorded last, so the view is marked as captured only after attach returns.
        ViewMeta.setOwnerAndCapture(view, true, binder);
    }

    public static void unbind(View view) {
        ViewBinder<?, ?> owner = ViewMeta.getOwner(view);
        if (owner != null) {
            owner.cancelPending(view);
            ViewMeta.setOwnerAndCapture(view, false, null);
        }
    }
}
