/*
 * Tab bar that differs from TabBar only in that every constructor sets the inherited accentView to
 * GONE, so the accent indicator takes no space.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SettingsTabBar extends TabBar {

    public SettingsTabBar(Context context) {
        super(context);
        hideBar();
    }

    public SettingsTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideBar();
    }

    public SettingsTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hideBar();
    }

    private void hideBar() {
        accentView.setVisibility(View.GONE);
    }
}
