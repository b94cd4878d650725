/*
 * Captures the text of the checked radio button in a RadioGroup through the debounced
 * DelayedCapture path, flagged as an indirect change. It replaces the group's checked-change
 * listener but keeps the previous one and calls it first on every change.
 */
package com.quatato.capture;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quatato.ServiceLocator;
import com.quatato.menu.dispatch.RadioGroupBinder;

class RadioGroupCapture extends DelayedCapture<RadioGroup.OnCheckedChangeListener, RadioGroup> implements RadioGroup.OnCheckedChangeListener {
    protected RadioGroupCapture(String captureId, String elementId) {
        super(captureId, elementId);
    }

    @Override
    public void attach(View view, String callback, String capture) {
        // This check only logs. The cast below still requires a RadioGroup.
        if (!RadioGroup.class.isAssignableFrom(view.getClass())) {
            ServiceLocator.getLogger().warn(null, () -> "View should be a RadioGroup sibling");
        }

        RadioGroup rg = (RadioGroup) view;
        RadioGroup.OnCheckedChangeListener currentL = getPreviousListener(rg);

        // Skipping the swap when this listener is already installed keeps previousListener from
        // pointing at itself, which would make onCheckedChanged call itself without end.
        if (currentL != this) {
            previousListener = currentL;
            rg.setOnCheckedChangeListener(this);
        }
    }

    @Override
    protected RadioGroup.OnCheckedChangeListener getPreviousListener(RadioGroup view) {
        return RadioGroupBinder.getOnCheckedChangeListener(view);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (previousListener != null) {
            previousListener.onCheckedChanged(group, checkedId);
        }

        // A cleared group reports checkedId -1 (View.NO_ID), for which findViewById returns null,
        // so an empty string is captured.
        RadioButton btn = group.findViewById(checkedId);

        if (btn != null) {
            scheduleCapture(btn.getText().toString(), true);
        } else {
            scheduleCapture("", true);
        }
    }
}
