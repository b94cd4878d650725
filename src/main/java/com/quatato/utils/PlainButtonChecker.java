/*
 * Reports whether a view is a plain Button: null and non-Button views give false, as do
 * CompoundButton subclasses such as checkboxes, switches and radio buttons.
 */
package com.quatato.utils;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

public final class PlainButtonChecker {
    private PlainButtonChecker() {
        // prevent initialization
    }

    public static boolean isPlainButton(@Nullable View view) {
        if (view == null) {
            return false;
        }

        if (!(view instanceof Button)) {
            return false;
        }

        return !(view instanceof CompoundButton);
    }
}
