package com.quatato.android.infrastructure.ui.views;

/**
 * Where a font icon sits around the text of a view, in the order of a TextView's compound
 * drawables.
 */
public enum FontIconPosition {
    /**
     * Declared in the order of a TextView's compound drawables array: left, top, right, bottom.
     */
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
