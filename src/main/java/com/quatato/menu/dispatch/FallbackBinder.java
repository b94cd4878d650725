/*
 * Replaces a view's click listener with a wrapper that calls capture on the tracked node and then
 * forwards the click to the listener it replaced. attach finds the current listener by reading
 * View's mListenerInfo field and then that object's mOnClickListener through readField. It reuses
 * a wrapper already in place by updating its node, and registers a new wrapper with
 * CaptureMetaData. restoreOriginalListener puts the saved listener back.
 */
package com.quatato.menu.dispatch;

import android.view.View;

import com.quatato.utils.ViewNode;

/**
 * Wraps a view's click listener to capture a click on the view, then forwards the click to the
 * original listener. A view without a click listener is left as it is.
 */
public class FallbackBinder extends CaptureMetaData implements View.OnClickListener {
    /**
     * Set from what attach found; attach returns before building a wrapper when it finds no
     * listener.
     */
    private final View.OnClickListener originalListener;

    FallbackBinder(View.OnClickListener listener, ViewNode viewNode) {
        super();
        this.originalListener = listener;
        node = viewNode;
    }

    public static boolean attach(ViewNode viewNode) {
        if (viewNode == null || viewNode.getView() == null || !viewNode.getView().hasOnClickListeners())
            return false;
        View view = viewNode.getView();
        Object listenerInfo = readField(view, View.class, "mListenerInfo");
        Object originalListener = listenerInfo == null ? null
                : readField(listenerInfo, listenerInfo.getClass(), "mOnClickListener");
        // A view that is already wrapped keeps its single wrapper, which only takes the new node;
        // wrapping the wrapper would run capture twice per click.
        if (originalListener instanceof FallbackBinder) {
            ((FallbackBinder) originalListener).updateNode(viewNode);
            return false;
        }
        // When the field reads give null, no wrapper is made, so onClick never forwards to a null
        // listener.
        if (originalListener == null)
            return false;
        FallbackBinder hook = new FallbackBinder((View.OnClickListener) originalListener, viewNode);
        view.setOnClickListener(hook);
        CaptureMetaData.register(view, hook);
        return true;
    }

    @Override
    public void onClick(View v) {
        // The capture runs before forwarding, so it is recorded even if the original listener
        // throws.
        capture(node);
        originalListener.onClick(v);
    }

    @Override
    void restoreOriginalListener(View template) throws ClassCastException {
        template.setOnClickListener(originalListener);
    }
}
