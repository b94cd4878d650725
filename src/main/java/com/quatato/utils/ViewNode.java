/*
 * Builds a mutable tree of views. Each node wraps a View with a key and type string, an ordered
 * list of child nodes, an optional parent and owner, a depth, screen bounds and display flags.
 * Child and parent links are set separately, so callers linking nodes must call addChild on the
 * parent and setParent on the child themselves. Bounds are an anchor point and an extent held in a
 * nested mutable class.
 */
package com.quatato.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A node in a tree of views, holding the view with its key and type,
 * its child nodes, its parent, an optional owner node and its bounds.
 */
public final class ViewNode {
    /**
     * getChildren returns this list itself, so callers that change the returned list change the
     * tree.
     */
    private ArrayList<ViewNode> children;

    @Nullable
    private RegionFlags targetOverlay;

    private boolean expanded;
    private boolean topLevel;

    private boolean highlighted;
    private boolean focusable;
    private boolean dismissable;

    /**
     * Records whether a non-null parent was ever given; because setParent ignores null, a parent
     * once set cannot be cleared.
     */
    private boolean parentSet;
    private ViewNode parent;
    /**
     * Starts at 0 and is not derived from the parent chain; callers assign it through setDepth.
     */
    private int depth;
    private ViewAnchorBounds bounds;
    private View view;
    private ViewNode owner;
    private String key;
    private String type;

    public ViewNode(View view, String key, String type) {
        this.children = new ArrayList<>();
        expanded = false;
        topLevel = false;
        highlighted = false;
        parentSet = false;
        parent = null;
        depth = 0;
        bounds = new ViewAnchorBounds();
        dismissable = focusable = false;
        this.view = view;
        this.key = key;
        this.type = type;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setTopLevel(boolean topLevel) {
        this.topLevel = topLevel;
    }

    public void setOwner(@NonNull ViewNode owner) {
        this.owner = owner;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTargetOverlay(@Nullable RegionFlags regionFlags) {
        this.targetOverlay = regionFlags;
    }

    /**
     * Orders children largest first by the views' current width times height, so 100x50 (5000)
     * sorts before 20x20 (400). Views not yet laid out count as area 0 and go last, and
     * Collections.sort is stable, so equal areas keep their insertion order.
     */
    public void sortChildrenByArea() {
        Collections.sort(this.children, new Comparator<ViewNode>() {
            @Override
            public int compare(ViewNode o1, ViewNode o2) {
                int secondArea = o2.getView().getWidth() * o2.getView().getHeight();
                int firstArea = o1.getView().getWidth() * o1.getView().getHeight();

                return secondArea - firstArea;
            }
        });
    }

    public void addChild(@NonNull ViewNode node) {
        this.children.add(node);
    }

    public boolean hasParent() {
        return parentSet;
    }

    /**
     * Children with a null key are skipped, so a null argument never matches.
     */
    public boolean hasChildWithKey(String key) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getKey() != null) {
                if (children.get(i).getKey().equals(key)) return true;
            }
        }

        return false;
    }

    public ViewNode getParent() {
        return this.parent;
    }

    public int getDepth() {
        return this.depth;
    }

    /**
     * An index outside 0 to size minus one throws IndexOutOfBoundsException.
     */
    public ViewNode getChild(int index) {
        return children.get(index);
    }

    @NonNull
    public List<ViewNode> getChildren() {
        return children;
    }

    public View getView() {
        return view;
    }

    public ViewAnchorBounds getBounds() {
        return bounds;
    }

    public String getType() {
        return this.type;
    }

    @Nullable
    public ViewNode getOwner() {
        return owner;
    }

    public String getKey() {
        return this.key;
    }

    @Nullable
    public RegionFlags getTargetOverlay() {
        return targetOverlay;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Requires a non-null key, because equals is called on it whenever the flag is false. A node
     * whose key equals its type counts as top-level even with the flag unset.
     */
    public boolean isTopLevel() {
        return topLevel || this.key.equals(type);
    }

    /**
     * ViewNode does not override equals, so only the same node instance is removed; the result
     * tells whether it was found.
     */
    public boolean removeChild(ViewNode child) {
        return children.remove(child);
    }

    /**
     * Removes only the first match. Unlike hasChildWithKey, this calls equals on each scanned
     * child's key, so those keys must be non-null.
     */
    public void removeChildWithKey(String key) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getKey().equals(key)) {
                children.remove(i);

                return;
            }
        }
    }

    public void clearChildren() {
        this.children.clear();
    }

    public void setParent(ViewNode parent) {
        if (parent != null) {
            this.parent = parent;
            parentSet = true;
        }
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    /**
     * Same defaults as the three-argument constructor, with the owner set at creation.
     */
    public ViewNode(View view, String key, String type, ViewNode owner) {
        this.children = new ArrayList<>();
        expanded = false;
        topLevel = false;
        highlighted = false;
        parentSet = false;
        parent = null;
        depth = 0;
        bounds = new ViewAnchorBounds();
        dismissable = focusable = false;
        this.view = view;
        this.key = key;
        this.owner = owner;
        this.type = type;
    }

    /**
     * Anchor index 0 holds x and index 1 holds y; extent index 0 holds width and index 1 holds
     * height. All four start at 0 until set.
     */
    public static class ViewAnchorBounds {
        private int[] anchor;
        private int[] extent;

        public ViewAnchorBounds() {
            this.anchor = new int[2];
            this.extent = new int[2];
        }

        public int getExtentHeight() {
            return extent[1];
        }

        public int getExtentWidth() {
            return extent[0];
        }

        public int getAnchorX() {
            return anchor[0];
        }

        public int getAnchorY() {
            return anchor[1];
        }

        public void setAnchorX(int x) {
            this.anchor[0] = x;
        }

        public void setAnchorY(int y) {
            this.anchor[1] = y;
        }

        public void setExtentHeight(int height) {
            this.extent[1] = height;
        }

        public void setExtentWidth(int width) {
            this.extent[0] = width;
        }
    }
}
