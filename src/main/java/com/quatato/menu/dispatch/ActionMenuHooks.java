/*
 * Checks at run time whether the AndroidX action menu item view class can be loaded, and binds the
 * action menu node only if it can; otherwise it logs a debug message and attaches nothing.
 */
package com.quatato.menu.dispatch;

import com.quatato.ServiceLocator;
import com.quatato.utils.ViewNode;

class ActionMenuHooks {
    private static final String actionMenuItemViewClass = "androidx.appcompat.view.menu.ActionMenuItemView";
    private static boolean isActionMenuItemViewAvailable() {
        // Any exception thrown while loading the class counts as unavailable.
        try {
            Class.forName(actionMenuItemViewClass);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    static void install(ViewNode viewNode) {
        if(!isActionMenuItemViewAvailable()) {
            ServiceLocator.getLogger().debug(null,()->"Lumen SDK only supports "+actionMenuItemViewClass);
        }
        else {
            ActionMenuViewBinder.attach(viewNode);
        }
    }
}
