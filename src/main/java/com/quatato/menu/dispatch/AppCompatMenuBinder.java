package com.quatato.menu.dispatch;

import android.view.MenuItem;
import android.view.View;
import android.widget.ActionMenuView;

import com.quatato.utils.ViewNode;

/**
 * Wraps a framework ActionMenuView's item click listener (a toolbar menu in an AppCompatActivity)
 * to capture the clicked item's tracked view (or the menu view when the item has none), then
 * forwards the click to the original listener.
 */
public class AppCompatMenuBinder extends CaptureMetaData implements ActionMenuView.OnMenuItemClickListener {
    /**
     * The listener the menu had before the hook; null when none was set or the field could not be
     * read.
     */
    private final ActionMenuView.OnMenuItemClickListener originalListener;

    private AppCompatMenuBinder(ActionMenuView.OnMenuItemClickListener listener, ViewNode viewNode) {
        super();
        this.originalListener = listener;
        node = viewNode;
    }

    /**
     * True only when a new hook is put on the view. It is false for null, for a
     * non-ActionMenuView, or for a view already hooked, which then takes the newer node.
     */
    public static boolean attach(ViewNode viewNode) {
        if (viewNode == null || !(viewNode.getView() instanceof ActionMenuView))
            return false;
        ActionMenuView menuView = (ActionMenuView) viewNode.getView();
        Object originalListener = readField(menuView, ActionMenuView.class, "mOnMenuItemClickListener");
        // An existing hook gets the newer node instead of being wrapped again, which would capture
        // each click twice.
        if (originalListener instanceof AppCompatMenuBinder) {
            ((AppCompatMenuBinder) originalListener).updateNode(viewNode);
            return false;
        }
        AppCompatMenuBinder hook = new AppCompatMenuBinder((ActionMenuView.OnMenuItemClickListener) originalListener, viewNode);
        menuView.setOnMenuItemClickListener(hook);
        CaptureMetaData.register(menuView, hook);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The item's view is looked up by id inside the menu view. An item with no tracked view
        // falls back to the menu node.
        ViewNode itemNode = childOf(node.getView().findViewById(item.getItemId()));
        capture(itemNode != null ? itemNode : node);
        // With no original listener the click is reported as not handled.
        return originalListener != null && originalListener.onMenuItemClick(item);
    }

    @Override
    void restoreOriginalListener(View template) throws ClassCastException {
        ((ActionMenuView) template).setOnMenuItemClickListener(originalListener);
    }
}
