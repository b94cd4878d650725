/*
 * Installs the binder as the menu view's item click listener and keeps the listener it replaced,
 * so clicks still reach that listener and restoreOriginalListener can put it back. A repeated
 * attach finds the binder already in place, only refreshes its node and returns false, so the
 * binder is never wrapped around itself. On each click the capture runs before the original
 * listener is called.
 */
package com.quatato.menu.dispatch;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;

import com.quatato.utils.ViewNode;

/**
 * Wraps an androidx ActionMenuView's item click listener to capture the clicked item's tracked
 * view (or the menu view when the item has none), then forwards the click to the original
 * listener.
 */
public class ActionMenuViewBinder extends CaptureMetaData implements ActionMenuView.OnMenuItemClickListener {
    private final ActionMenuView.OnMenuItemClickListener originalListener;

    private ActionMenuViewBinder(ActionMenuView.OnMenuItemClickListener listener, ViewNode viewNode) {
        super();
        this.originalListener = listener;
        node = viewNode;
    }

    public static boolean attach(ViewNode viewNode) {
        if (viewNode == null || !(viewNode.getView() instanceof ActionMenuView))
            return false;
        ActionMenuView menuView = (ActionMenuView) viewNode.getView();
        Object originalListener = readField(menuView, ActionMenuView.class, "mOnMenuItemClickListener");
        if (originalListener instanceof ActionMenuViewBinder) {
            ((ActionMenuViewBinder) originalListener).updateNode(viewNode);
            return false;
        }
        // Casting null is allowed, so a menu that had no listener still gets a binder; it captures
        // clicks and reports them as not handled.
        ActionMenuViewBinder hook = new ActionMenuViewBinder((ActionMenuView.OnMenuItemClickListener) originalListener, viewNode);
        menuView.setOnMenuItemClickListener(hook);
        CaptureMetaData.register(menuView, hook);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // findViewById with the item id looks for the item's view inside the menu. When childOf
        // gives no node, the menu's own node is captured instead.
        ViewNode itemNode = childOf(node.getView().findViewById(item.getItemId()));
        capture(itemNode != null ? itemNode : node);
        return originalListener != null && originalListener.onMenuItemClick(item);
    }

    @Override
    void restoreOriginalListener(View template) throws ClassCastException {
        ((ActionMenuView) template).setOnMenuItemClickListener(originalListener);
    }
}
