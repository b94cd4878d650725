/*
 * Replaces a TabHost's tab-change listener with a wrapper that captures the tracked tab view now
 * current and then forwards the tab id. attach reads the listener from the mOnTabChangeListener
 * field and updates the node of an existing wrapper instead of adding a second one. New wrappers
 * are registered with CaptureMetaData. The TabHost itself is kept so that the callback can ask for
 * the current tab view.
 */
package com.quatato.menu.dispatch;

import android.view.View;
import android.widget.TabHost;

import com.quatato.utils.ViewNode;

/**
 * Wraps a TabHost's tab-change listener to capture the tracked tab view now current, then
 * forwards the change to the original listener.
 */
public class TabHostBinder extends CaptureMetaData implements TabHost.OnTabChangeListener {
    private final TabHost.OnTabChangeListener originalListener;
    private final TabHost tabHost;

    private TabHostBinder(TabHost.OnTabChangeListener listener, TabHost tabHost, ViewNode viewNode) {
        super();
        this.originalListener = listener;
        this.tabHost = tabHost;
        node = viewNode;
    }

    public static boolean attach(ViewNode viewNode) {
        if (viewNode == null || viewNode.getView() == null)
            return false;
        // The cast requires the node to hold a TabHost; any other view throws ClassCastException.
        TabHost tabHost = (TabHost) viewNode.getView();
        Object originalListener = readField(tabHost, TabHost.class, "mOnTabChangeListener");
        if (originalListener instanceof TabHostBinder) {
            ((TabHostBinder) originalListener).updateNode(viewNode);
            return false;
        }
        TabHostBinder hook = new TabHostBinder((TabHost.OnTabChangeListener) originalListener, tabHost, viewNode);
        tabHost.setOnTabChangedListener(hook);
        CaptureMetaData.register(tabHost, hook);
        return true;
    }

    @Override
    public void onTabChanged(String tabId) {
        // getCurrentTabView gives the indicator view of the tab now current. When childOf finds no
        // tracked node for it nothing is captured, but the change is still forwarded.
        ViewNode item = childOf(tabHost.getCurrentTabView());
        if (item != null)
            capture(item);
        if (originalListener != null) {
            originalListener.onTabChanged(tabId);
        }
    }

    @Override
    void restoreOriginalListener(View template) throws ClassCastException {
        ((TabHost) template).setOnTabChangedListener(originalListener);
    }
}
