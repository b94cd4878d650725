/*
 * Builds a white PopupWindow holding a title and an edit-region button and places it beside a
 * selected view. Callers set the selected node with setAnchorNode and show the window with
 * anchorTo or showAt; the title is rebuilt from the node on each showAt, so a node set later
 * appears on the next show. Region names given in EditRegionNameDialog are kept in a static map
 * shared by every instance and keyed by the node's type. They change both the title and the info
 * handed to the dialog.
 */
package com.quatato.popover;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.R;
import com.quatato.android.infrastructure.state.connect.Disconnectable;
import com.quatato.highlight.OverlayManager;
import com.quatato.utils.ViewNode;

import java.util.HashMap;
import java.util.Map;

/**
 * The admin popover of the selected element: a window next to the element naming it and its
 * region, with a button that opens EditRegionNameDialog.
 */
public class PopOver implements Disconnectable {

    /** The names the admin gave to regions (region key -> name). */
    private static final Map<String, String> regionNames = new HashMap<>();

    private final Activity activity;
    private final LinearLayout content;
    private final TextView title;
    private final PopupWindow window;
    /**
     * The node whose key and type make up the title; when it is null the title is empty.
     */
    private ViewNode anchorNode;
    private View anchorView;
    /**
     * Defaults to 0, so until it is set the popover may reach the top edge of the screen.
     */
    private int topBoundary;

    public PopOver(@NonNull Activity activity) {
        this.activity = activity;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        content.addView(title);
        Button editRegion = new Button(activity);
        editRegion.setId(R.id.editRegionButton);
        editRegion.setText(R.string.quatato_edit_region_name);
        content.addView(editRegion);
        // WRAP_CONTENT sizes the window to its content when it is shown.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    static void renamed(EditRegionInfo info) {
        // Keyed by the region key, which getEditRegionInfo takes from the node type, so a rename
        // applies to every node of that type in all PopOver instances.
        regionNames.put(info.getRegionKey(), info.getName());
    }

    /** The popover is not placed above this y coordinate (the top of the drawable screen). */
    public void setTopBoundary(int top) {
        this.topBoundary = top;
    }

    /**
     * Always stores the view. With show false it only remembers it; with show true it passes
     * maxHeight 0, which turns off the flip above the view.
     */
    public void anchorTo(@Nullable View view, boolean show, int depth) {
        this.anchorView = view;
        if (show) {
            showAt(activity, view, depth, 0);
        }
    }

    public void setAnchorNode(@Nullable ViewNode node) {
        this.anchorNode = node;
    }

    /**
     * Shows the popover below the view, or above it when there is no room below maxHeight.
     */
    public void showAt(@NonNull Activity activity, @Nullable View view, int depth, int maxHeight) {
        anchorView = view;
        title.setText(describe());
        // The title is updated before this check, so it changes even when nothing is shown.
        if (view == null || activity.isFinishing()) {
            return;
        }
        int[] location = OverlayManager.getScreenLocation(view);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: view top at y 300 and 100 tall, content 200 tall, maxHeight 500. Placing it
        // below would end at 600, past 500, so y becomes 300 - 200 = 100; it is then raised to
        // topBoundary if that is higher.
        int y = location[1] + view.getHeight();
        if (maxHeight > 0 && y + content.getMeasuredHeight() > maxHeight) {
            y = location[1] - content.getMeasuredHeight();
        }
        y = Math.max(y, topBoundary);
        // A window already showing is moved; width and height of -1 keep its current size.
        if (window.isShowing()) {
            window.update(location[0], y, -1, -1);
        } else {
            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, location[0], y);
        }
    }

    private String describe() {
        if (anchorNode == null) {
            return "";
        }
        // The title is the node key over the region's given name, or over the raw type when no
        // name was given.
        String region = regionNames.get(anchorNode.getType());
        return anchorNode.getKey() + "\n" + (region != null ? region : anchorNode.getType());
    }

    @Nullable
    public View getContentView() {
        return window.getContentView();
    }

    /**
     * The region of the selected element; null when no element is selected.
     */
    @Nullable
    public EditRegionInfo getEditRegionInfo() {
        if (anchorNode == null || anchorNode.getType() == null) {
            return null;
        }
        String name = regionNames.get(anchorNode.getType());
        // The type serves as the region key and, when no name was given, also as the default name.
        return new EditRegionInfo(anchorNode.getType(), name != null ? name : anchorNode.getType());
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Clears the state but leaves the window showing; dismiss hides it.
     */
    public void clear() {
        anchorNode = null;
        anchorView = null;
        title.setText("");
    }

    @Override
    public void disconnect() {
        dismiss();
    }
}
