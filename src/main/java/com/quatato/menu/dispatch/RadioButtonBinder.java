/*
 * Replaces a CompoundButton's checked-change listener with a wrapper that captures the button's
 * node when it becomes checked and forwards every change. attach reads the current listener from
 * the mOnCheckedChangeListener field. It refreshes the node of an existing wrapper rather than
 * wrapping twice, and registers new wrappers with CaptureMetaData. A button with no listener is
 * still wrapped, with null kept as the original and nothing forwarded.
 */
package com.quatato.menu.dispatch;

import android.view.View;
import android.widget.CompoundButton;

import com.quatato.utils.ViewNode;

/**
 * Wraps a radio button's checked-change listener to capture the button when it becomes checked,
 * then forwards the change to the original listener.
 */
public class RadioButtonBinder extends CaptureMetaData implements CompoundButton.OnCheckedChangeListener {
    private final CompoundButton.OnCheckedChangeListener originalListener;

    private RadioButtonBinder(CompoundButton.OnCheckedChangeListener listener, ViewNode viewNode) {
        super();
        this.originalListener = listener;
        node = viewNode;
    }

    public static boolean attach(ViewNode viewNode) {
        if (viewNode == null || viewNode.getView() == null)
            return false;
        // The cast requires the node to hold a CompoundButton; any other view throws
        // ClassCastException here.
        CompoundButton button = (CompoundButton) viewNode.getView();
        Object originalListener = readField(button, CompoundButton.class, "mOnCheckedChangeListener");
        if (originalListener instanceof RadioButtonBinder) {
            ((RadioButtonBinder) originalListener).updateNode(viewNode);
            return false;
        }
        RadioButtonBinder hook = new RadioButtonBinder((CompoundButton.OnCheckedChangeListener) originalListener, viewNode);
        button.setOnCheckedChangeListener(hook);
        CaptureMetaData.register(button, hook);
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the change to checked is captured, so a button being unchecked, as when a sibling
        // in a group gets checked, records nothing.
        if (isChecked)
            capture(node);
        if (originalListener != null) {
            originalListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    @Override
    void restoreOriginalListener(View template) throws ClassCastException {
        ((CompoundButton) template).setOnCheckedChangeListener(originalListener);
    }
}
