/*
 * Replaces an AdapterView's item-selected listener with a wrapper that captures the spinner's own
 * node on each selection and then forwards it. The current listener comes from the public getter,
 * so no field lookup is needed. A wrapper already in place only gets its node updated, and a new
 * one is registered with CaptureMetaData.
 */
package com.quatato.menu.dispatch;

import android.view.View;
import android.widget.AdapterView;

import com.quatato.utils.ViewNode;

/**
 * Wraps a spinner's item-selected listener to capture the spinner on each selection, then
 * forwards the selection to the original listener.
 */
public class SpinnerBinder extends CaptureMetaData implements AdapterView.OnItemSelectedListener {
    private final AdapterView.OnItemSelectedListener originalListener;

    private SpinnerBinder(AdapterView.OnItemSelectedListener listener, ViewNode viewNode) {
        super();
        this.originalListener = listener;
        node = viewNode;
    }

    public static boolean attach(ViewNode viewNode) {
        if (viewNode == null || viewNode.getView() == null)
            return false;
        // The cast accepts any AdapterView; a view of another kind throws ClassCastException.
        AdapterView<?> spinner = (AdapterView<?>) viewNode.getView();
        AdapterView.OnItemSelectedListener originalListener = spinner.getOnItemSelectedListener();
        if (originalListener instanceof SpinnerBinder) {
            ((SpinnerBinder) originalListener).updateNode(viewNode);
            return false;
        }
        SpinnerBinder hook = new SpinnerBinder(originalListener, viewNode);
        spinner.setOnItemSelectedListener(hook);
        CaptureMetaData.register(spinner, hook);
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner's node is captured, not the chosen row view, so every selection records the
        // same element whatever the position.
        capture(node);
        if (originalListener != null) {
            originalListener.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (originalListener != null) {
            originalListener.onNothingSelected(parent);
        }
    }

    @Override
    void restoreOriginalListener(View template) throws ClassCastException {
        ((AdapterView<?>) template).setOnItemSelectedListener(originalListener);
    }
}
