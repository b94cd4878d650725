/*
 * Base for per-view click hooks. A subclass is given its view's node tree through updateNode,
 * finds the node of a clicked item with childOf, and records it through capture. register attaches
 * the hook to the view, and readField lets subclasses reach listeners kept in non-public fields.
 */
package com.quatato.menu.dispatch;

import android.view.View;

import com.quatato.InteractionRegistry;
import com.quatato.ServiceLocator;
import com.quatato.android.domain.logging.Logger;
import com.quatato.capture.ViewMeta;
import com.quatato.utils.ViewNode;

/**
 * A click hook placed on a tracked view: it keeps the view's node, reports a click on one of its
 * items as an interaction of the current session under the item's path, and can put the view's
 * original listener back.
 */
public abstract class CaptureMetaData {
    static final Logger logger = ServiceLocator.getLogger();
    protected ViewNode node;

    void updateNode(ViewNode viewNode) {
        // Replaces the whole tree that childOf searches. Until the first call, childOf always
        // returns null.
        node = viewNode;
    }

    /** Stores the hook on the view, so it can be found and released later. */
    static void register(View view, CaptureMetaData hook) {
        // Passes true together with the hook to ViewMeta, which attaches both to the view.
        ViewMeta.setCaptureExtras(view, true, hook);
    }

    void capture(ViewNode viewNode) {
        InteractionRegistry session = ServiceLocator.getCurrentSessionStore();
        // Nothing is recorded when there is no current session or no node was found for the click.
        if (session != null && viewNode != null) {
            // A use is the interaction happening again: taken off screen first, it is sent anew.
            session.removeInteraction(viewNode.getKey(), viewNode.getView());
            session.addInteraction(viewNode.getKey(), viewNode.getView());
        }
    }

    /** A listener the view keeps in a field with no getter; null when it can't be read. */
    static Object readField(Object target, Class<?> owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            // setAccessible lets a private field be read. Any failure, such as a missing field
            // name, is logged as a warning and gives null.
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            logger.warn(e, null);
            return null;
        }
    }

    /** The node under this one holding this view, or null. */
    ViewNode childOf(View view) {
        // Searches only below the root node, so a view that is the root's own view is not matched.
        return view == null || node == null ? null : find(node, view);
    }

    /**
     * Depth-first in child order: each child's view is compared before its descendants are
     * searched, and the first match wins.
     */
    private static ViewNode find(ViewNode parent, View view) {
        for (ViewNode child : parent.getChildren()) {
            ViewNode found = view.equals(child.getView()) ? child : find(child, view);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Declared to throw ClassCastException, so a caller must expect it when handing over a view of
     * a type the subclass does not handle.
     */
    abstract void restoreOriginalListener(View template) throws ClassCastException;
}
