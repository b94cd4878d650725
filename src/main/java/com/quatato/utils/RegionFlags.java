package com.quatato.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

/**
 * What the admin overlay knows of a region: its path, its type code (the kind of view, or "LI"/"TI"
 * for an item of a list or of a tab bar; "" for none), whether it is visible, and whether it is
 * clickable, tracked, a copy target and interactive.
 */
public final class RegionFlags {
    private final String path;
    /**
     * The flag-only constructor keeps type "" and visible true.
     */
    private String type = "";
    private boolean visible = true;
    private final boolean clickable;
    private final boolean tracked;
    private final boolean copyTarget;
    private final boolean interactive;

    public RegionFlags(String path, boolean clickable, boolean tracked, boolean copyTarget, boolean interactive) {
        this.path = path;
        this.clickable = clickable;
        this.tracked = tracked;
        this.copyTarget = copyTarget;
        this.interactive = interactive;
    }

    public RegionFlags(String path, View view, boolean tracked) {
        // Copy target is always false here. Interactive means clickable or long-clickable.
        this(path, view.isClickable(), tracked, false, view.isClickable() || view.isLongClickable());
        this.type = typeOf(view);
        // False when no part of the view is on screen. The rect is only scratch space.
        this.visible = view.getGlobalVisibleRect(new Rect());
    }

    /**
     * The type code of a view: its class (or a framework class it extends) by the initials of its
     * name, e.g. "RV" RecyclerView, "NV" NavigationView, "FAB" FloatingActionButton, "DL"
     * DrawerLayout; else "LI" for an item of a list, "TI" for a tab of a tab bar; else "".
     */
    public static String typeOf(View view) {
        // The walk stops before View, so a plain View gets no class code. The most specific class
        // with a code wins: ExpandableListView gives "ELV", not "LV" or "ALV".
        for (Class<?> c = view.getClass(); c != null && c != View.class; c = c.getSuperclass()) {
            // Matched by simple name only, so a class of that name in any package gets the code.
            String code = CODES.get(c.getSimpleName());
            if (code != null) {
                return code;
            }
        }
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            // Only the parent's own class name counts, not its superclasses.
            String parentCode = CODES.get(parent.getClass().getSimpleName());
            if ("RV".equals(parentCode) || "LV".equals(parentCode) || "GV".equals(parentCode)) {
                return "LI";
            }
            // The tab's grandparent must itself be the TabLayout, with one view between them.
            if (parent.getParent() != null && "TAL".equals(CODES.get(parent.getParent().getClass().getSimpleName()))) {
                return "TI";
            }
        }
        return "";
    }

    /**
     * Declared after typeOf but filled by the static block during class initialisation, before any
     * call.
     */
    private static final java.util.Map<String, String> CODES = new java.util.HashMap<>();

    static {
        String[][] codes = {{"RecyclerView", "RV"}, {"GridView", "GV"}, {"ListView", "LV"},
                {"AbsListView", "ALV"}, {"StackView", "STAV"}, {"RadioButton", "RB"},
                {"AppCompatRadioButton", "ACRB"}, {"RadioGroup", "RG"}, {"Spinner", "SP"},
                {"AppCompatSpinner", "ACS"}, {"TabLayout", "TAL"}, {"ExpandableListView", "ELV"},
                {"TabHost", "TH"}, {"FragmentTabHost", "FTH"}, {"NavigationMenuView", "NMV"},
                {"ActionMenuItemView", "AMIV"}, {"CardView", "STCV"}, {"NavigationView", "NV"},
                {"ActionMenuView", "AMV"}, {"FloatingActionButton", "FAB"}, {"DrawerLayout", "DL"}};
        for (String[] code : codes) {
            CODES.put(code[0], code[1]);
        }
    }

    public String getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getPath() {
        return path;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isTracked() {
        return tracked;
    }

    public boolean isCopyTarget() {
        return copyTarget;
    }

    public boolean isInteractive() {
        return interactive;
    }
}
