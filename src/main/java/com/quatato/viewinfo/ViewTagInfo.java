package com.quatato.viewinfo;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quatato.ViewIdentifier;
import com.quatato.capture.ViewBinder;
import com.quatato.capture.ViewMeta;

/**
 * What the SDK keeps on a RecyclerView (through ViewMeta) to follow its recycled item views: an
 * item view attached to the list is named after the list and its adapter position, as the items of
 * a list region are; a detached one loses its capture binding, since it will show another item.
 */
public class ViewTagInfo {

    @Nullable
    public static ViewTagInfo from(RecyclerView recyclerView) {
        return ViewMeta.getMetaInfo(recyclerView);
    }

    public void onChildAdded(RecyclerView parent, View child) {
        String name = ViewIdentifier.getViewId(child);
        // The child's id (or class name) gets its adapter position appended: "row" at position 4
        // becomes "row4" under the list's identifier. An unknown position gives -1.
        ViewIdentifier.setIdentifier(child, ViewIdentifier.identify(parent) + "/"
                + (name != null ? name : child.getClass().getSimpleName()) + parent.getChildAdapterPosition(child));
    }

    public void onChildRemoved(RecyclerView parent, View child) {
        // A detached view is unbound because it will be rebound to another item.
        ViewBinder.unbind(child);
    }
}
