/*
 * Installs the binder as the list's child click listener and keeps the listener it replaced, so
 * taps on child rows still reach that listener and restoreOriginalListener can reinstall it.
 * register links the binder to the list. When attach runs again on the same list it finds this
 * binder, only updates its node and returns false, so it never wraps itself.
 */
package com.quatato.menu.dispatch;

import android.view.View;
import android.widget.ExpandableListView;

import com.quatato.utils.ViewNode;

/**
 * Wraps an ExpandableListView's child click listener to capture clicks on tracked child views,
 * then forwards the click to the original listener.
 */
public class ExpandableListClickBinder extends CaptureMetaData implements ExpandableListView.OnChildClickListener {
    private final ExpandableListView.OnChildClickListener originalListener;

    private ExpandableListClickBinder(ExpandableListView.OnChildClickListener listener, ViewNode viewNode) {
        super();
        this.originalListener = listener;
        node = viewNode;
    }

    public static boolean attach(ViewNode viewNode) {
        if (viewNode == null || viewNode.getView() == null)
            return false;
        ExpandableListView list = (ExpandableListView) viewNode.getView();
        Object originalListener = readField(list, ExpandableListView.class, "mOnChildClickListener");
        if (originalListener instanceof ExpandableListClickBinder) {
            ((ExpandableListClickBinder) originalListener).updateNode(viewNode);
            return false;
        }
        // The cast lets a null listener through. The binder then still captures, and every child
        // click is reported as not handled.
        ExpandableListClickBinder hook = new ExpandableListClickBinder((ExpandableListView.OnChildClickListener) originalListener, viewNode);
        list.setOnChildClickListener(hook);
        CaptureMetaData.register(list, hook);
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // A child view that childOf does not map to a node is skipped for capture.
        ViewNode item = childOf(v);
        if (item != null)
            capture(item);
        // False without an original listener; otherwise that listener's answer decides whether the
        // list treats the click as handled.
        return originalListener != null && originalListener.onChildClick(parent, v, groupPosition, childPosition, id);
    }

    @Override
    void restoreOriginalListener(View template) throws ClassCastException {
        ((ExpandableListView) template).setOnChildClickListener(originalListener);
    }
}
