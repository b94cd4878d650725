/*
 * Captures a TextView's full text after each edit through the debounced DelayedCapture path. It is
 * added as one of possibly many text watchers, so other watchers are left alone and never chained.
 */
package com.quatato.capture;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.quatato.ServiceLocator;

class TextWatcherCapture extends DelayedCapture<TextWatcher, TextView> implements TextWatcher {
    protected TextWatcherCapture(String captureId, String elementId) {
        super(captureId, elementId);
    }

    @Override
    public void attach(View view, String callback, String capture) {
        if (!(view instanceof TextView)) {
            ServiceLocator.getLogger().warn(null, () -> "View should be a TextView sibling");
        }

        TextView tv = (TextView) view;

        // Removing first keeps repeated attach calls from registering the watcher twice, which
        // would capture every edit twice.
        tv.removeTextChangedListener(this);
        tv.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The whole current text is captured, not just the edited span.
        capture(editable.toString());
    }

    @Override
    public void cancelPending(View view) throws ClassCastException {
        super.cancelPending(view);

        TextView tv = (TextView) view;

        // unbinding previously bound listeners
        tv.removeTextChangedListener(this);
    }

    @Override
    protected TextWatcher getPreviousListener(TextView view) {
        // we're ignoring external listeners
        return null;
    }
}
