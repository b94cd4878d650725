/*
 * Installs the binder as the list's group click listener and keeps the listener it replaced, so
 * clicks still reach that listener and restoreOriginalListener can reinstall it. register links
 * the binder to the list. A repeated attach finds the binder already installed, only updates its
 * node and returns false, so the binder never wraps itself.
 */
package com.quatato.menu.dispatch;

import android.view.View;
import android.widget.ExpandableListView;

import com.quatato.utils.ViewNode;

/**
 * Wraps an ExpandableListView's group click listener to capture clicks on tracked group views,
 * then forwards the click to the original listener.
 */
public class ExpandableListBinder extends CaptureMetaData implements ExpandableListView.OnGroupClickListener {
    private final ExpandableListView.OnGroupClickListener originalListener;

    private ExpandableListBinder(ExpandableListView.OnGroupClickListener listener, ViewNode viewNode) {
        super();
        this.originalListener = listener;
        node = viewNode;
    }

    public static boolean attach(ViewNode viewNode) {
        if (viewNode == null || viewNode.getView() == null)
            return false;
        ExpandableListView list = (ExpandableListView) viewNode.getView();
        Object originalListener = readField(list, ExpandableListView.class, "mOnGroupClickListener");
        if (originalListener instanceof ExpandableListBinder) {
            ((ExpandableListBinder) originalListener).updateNode(viewNode);
            return false;
        }
        // A null original listener is accepted; the binder still captures, and onGroupClick then
        // returns false.
        ExpandableListBinder hook = new ExpandableListBinder((ExpandableListView.OnGroupClickListener) originalListener, viewNode);
        list.setOnGroupClickListener(hook);
        CaptureMetaData.register(list, hook);
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Only a group view that childOf maps to a node is captured, but the click is forwarded in
        // every case.
        ViewNode item = childOf(v);
        if (item != null)
            capture(item);
        return originalListener != null && originalListener.onGroupClick(parent, v, groupPosition, id);
    }

    @Override
    void restoreOriginalListener(View template) throws ClassCastException {
        ((ExpandableListView) template).setOnGroupClickListener(originalListener);
    }
}
