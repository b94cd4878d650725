/*
 * Replaces a RadioGroup's checked-change listener with a wrapper that captures the tracked child
 * whose id matches the newly checked id, then forwards the change. attach gets the current
 * listener through getOnCheckedChangeListener. A wrapper already in place only gets its node
 * updated; a new one is set on the group and registered with CaptureMetaData.
 * restoreOriginalListener puts back the saved listener, which may be null.
 */
package com.quatato.menu.dispatch;

import android.view.View;
import android.widget.RadioGroup;

import com.quatato.utils.ViewNode;

/**
 * Wraps a RadioGroup's checked-change listener to capture the checked button among the tracked
 * child views, then forwards the change to the original listener.
 */
public class RadioGroupBinder extends CaptureMetaData implements RadioGroup.OnCheckedChangeListener {
    private final RadioGroup.OnCheckedChangeListener originalListener;

    private RadioGroupBinder(RadioGroup.OnCheckedChangeListener listener, ViewNode viewNode) {
        super();
        this.originalListener = listener;
        node = viewNode;
    }

    /** The listener set on the group (RadioGroup has no getter for it); null when none is. */
    public static RadioGroup.OnCheckedChangeListener getOnCheckedChangeListener(RadioGroup view) {
        return (RadioGroup.OnCheckedChangeListener) readField(view, RadioGroup.class, "mOnCheckedChangeListener");
    }

    public static boolean attach(ViewNode viewNode) {
        if (viewNode == null || viewNode.getView() == null)
            return false;
        // The cast requires the node to hold a RadioGroup; any other view throws
        // ClassCastException.
        RadioGroup group = (RadioGroup) viewNode.getView();
        RadioGroup.OnCheckedChangeListener originalListener = getOnCheckedChangeListener(group);
        if (originalListener instanceof RadioGroupBinder) {
            ((RadioGroupBinder) originalListener).updateNode(viewNode);
            return false;
        }
        RadioGroupBinder hook = new RadioGroupBinder(originalListener, viewNode);
        group.setOnCheckedChangeListener(hook);
        CaptureMetaData.register(group, hook);
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Walks the node's tracked children in order, captures the first whose view id equals
        // checkedId and stops; the original listener is called whether or not any child matched.
        for (int i = 0; i < node.getChildren().size(); i++) {
            View child = node.getChild(i).getView();
            if (child != null && child.getId() == checkedId) {
                capture(node.getChild(i));
                break;
            }
        }
        if (originalListener != null) {
            originalListener.onCheckedChanged(group, checkedId);
        }
    }

    @Override
    void restoreOriginalListener(View template) throws ClassCastException {
        ((RadioGroup) template).setOnCheckedChangeListener(originalListener);
    }
}
