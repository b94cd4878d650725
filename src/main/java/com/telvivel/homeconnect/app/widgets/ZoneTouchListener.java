/*
 * Callbacks for a zone view being pressed and released, each given a time value.
 */
package com.telvivel.homeconnect.app.widgets;

import android.view.View;

interface ZoneTouchListener {
    boolean onPress(View cookingZoneWidget, Double time);

    boolean onRelease(View cookingZoneWidget, Double time);
}
