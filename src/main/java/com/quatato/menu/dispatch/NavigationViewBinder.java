/*
 * Swaps a NavigationView's item-selected listener for a wrapper that captures the chosen menu item
 * and then hands the item to the listener it replaced. attach reads the current listener from
 * NavigationView's field named listener. It updates the node of a wrapper already in place instead
 * of stacking a second one, and registers a new wrapper with CaptureMetaData. A view with no
 * listener is wrapped as well, with null kept as the original.
 */
package com.quatato.menu.dispatch;

import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationView;
import com.quatato.utils.ViewNode;

/**
 * Wraps a NavigationView's item-selected listener to capture the selected item's tracked view (or
 * the navigation view when the item has none), then forwards the selection to the original listener.
 */
public class NavigationViewBinder extends CaptureMetaData implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * May be null when the view had no listener; onNavigationItemSelected then reports the item as
     * not handled.
     */
    private final NavigationView.OnNavigationItemSelectedListener originalListener;

    private NavigationViewBinder(NavigationView.OnNavigationItemSelectedListener listener, ViewNode viewNode) {
        super();
        this.originalListener = listener;
        node = viewNode;
    }

    public static boolean attach(ViewNode viewNode) {
        if (viewNode == null || !(viewNode.getView() instanceof NavigationView))
            return false;
        NavigationView navigationView = (NavigationView) viewNode.getView();
        Object originalListener = readField(navigationView, NavigationView.class, "listener");
        if (originalListener instanceof NavigationViewBinder) {
            ((NavigationViewBinder) originalListener).updateNode(viewNode);
            return false;
        }
        NavigationViewBinder hook = new NavigationViewBinder(
                (NavigationView.OnNavigationItemSelectedListener) originalListener, viewNode);
        navigationView.setNavigationItemSelectedListener(hook);
        CaptureMetaData.register(navigationView, hook);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The menu item's id is looked up as a view id inside the navigation view; when childOf
        // gives no tracked node for it, the navigation view's own node is captured instead.
        ViewNode itemNode = childOf(node.getView().findViewById(item.getItemId()));
        capture(itemNode != null ? itemNode : node);
        // With no original listener this returns false, the same answer as an unhandled selection.
        return originalListener != null && originalListener.onNavigationItemSelected(item);
    }

    @Override
    void restoreOriginalListener(View template) throws ClassCastException {
        ((NavigationView) template).setNavigationItemSelectedListener(originalListener);
    }
}
