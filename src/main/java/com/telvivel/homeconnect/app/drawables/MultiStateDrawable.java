/*
 * Wraps one drawable in a StateListDrawable whose entries all share it, so only the tint changes
 * between states. On each state change it looks for the first entry in stateSets that matches the
 * new state and tints with the color at the same index in stateValues.
 */
package com.telvivel.homeconnect.app.drawables;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.telvivel.homeconnect.app.utils.DrawableUtils;

/**
 * Base class for drawables with different colors for different states
 */

public class MultiStateDrawable extends StateListDrawable {

    private final int[][] stateSets;
    private final int[] stateValues;
    /**
     * Stays false until the constructor body runs, so any onStateChange call made before then
     * skips the lookup while stateSets is still null.
     */
    private final boolean initialized;

    public MultiStateDrawable(Drawable drawable, int[][] stateSets, int[] stateValues) {
        this.stateSets = stateSets;
        this.stateValues = stateValues;
        initialized = true;

        for (int[] stateSet : stateSets) {
            addState(stateSet, drawable);
        }
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean found = false;
        int index = 0;
        if (initialized) {
            for (; index < stateSets.length; index++) {
                // The first match wins, so order matters: an empty set matches any state and must
                // come last, or it hides every entry after it.
                if (StateSet.stateSetMatches(stateSets[index], states)) {
                    found = true;
                    break;
                }
            }

            // If stateValues is shorter than stateSets, a match past its end leaves the current
            // tint unchanged.
            if (found && index < stateValues.length) {
                DrawableUtils.tintDrawable(this, stateValues[index]);
            }
        }

        return super.onStateChange(states);
    }
}
