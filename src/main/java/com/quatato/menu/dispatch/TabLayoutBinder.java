/*
 * Adds a tab-selected listener to a TabLayout, alongside any others, and captures the tracked view
 * of each newly selected tab. Since listeners are added rather than replaced, there is nothing to
 * forward. attach finds an earlier instance through the callback ViewMeta has registered and only
 * updates its node. restoreOriginalListener removes this listener.
 */
package com.quatato.menu.dispatch;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.quatato.capture.ViewMeta;
import com.quatato.utils.ViewNode;

/**
 * Listens for tab selections on a TabLayout, next to the app's own listeners, and captures the
 * tracked tab view that was selected.
 */
public class TabLayoutBinder extends CaptureMetaData implements TabLayout.OnTabSelectedListener {
    private TabLayoutBinder(ViewNode viewNode) {
        super();
        node = viewNode;
    }

    public static boolean attach(ViewNode viewNode) {
        if (viewNode == null || !(viewNode.getView() instanceof TabLayout))
            return false;
        TabLayout tabLayout = (TabLayout) viewNode.getView();
        Object existing = ViewMeta.getCallbackMeta(tabLayout);
        if (existing instanceof TabLayoutBinder) {
            ((TabLayoutBinder) existing).updateNode(viewNode);
            return false;
        }
        TabLayoutBinder hook = new TabLayoutBinder(viewNode);
        tabLayout.addOnTabSelectedListener(hook);
        CaptureMetaData.register(tabLayout, hook);
        return true;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only a fresh selection is captured; unselect and reselect events are ignored. tab.view
        // is the tab's own view inside the layout, which childOf maps to a node.
        ViewNode item = childOf(tab.view);
        if (item != null)
            capture(item);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    void restoreOriginalListener(View template) throws ClassCastException {
        ((TabLayout) template).removeOnTabSelectedListener(this);
    }
}
