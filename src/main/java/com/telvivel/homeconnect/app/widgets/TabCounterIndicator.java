/*
 * Shows an appliance icon with an optional count badge. The three setters store their value and
 * re-render only when it changed. updateView chooses the icon and the badge's count, color and
 * visibility from the enabled flag, the count and the warning limit.
 */
package com.telvivel.homeconnect.app.widgets;

import com.telvivel.homeconnect.app.Bootstrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

public class TabCounterIndicator extends LinearLayout {
    protected ResourceHelper resources = Bootstrapper.getInstance().getAssetReader();
    private ImageView icon;
    private CountBadge countBadge;
    private int tabCount = 0;
    private boolean tabCounterEnabled = false;
    /**
     * With the default of 0, any positive count is above the limit and hides the badge.
     */
    private int tabCountWarningLimit = 0;

    public TabCounterIndicator(Context context) {
        super(context);
        initViews(context);
    }

    public TabCounterIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TabCounterIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.widgets_tab_counter_indicator, this);
        icon = (ImageView) findViewById(R.id.widgets_tab_counter_indicator_image_view);
        countBadge = (CountBadge) findViewById(R.id.widgets_tab_counter_indicator_count_badge);
        countBadge.setColor(resources.getColorDeprecated(R.color.hc_orange));
        setId(R.id.key_visual_indicator_tab_counter);
        setGravity(Gravity.CENTER);
        // Runs with the counter disabled, so the badge starts hidden and the plain icon is shown.
        updateView();
    }

    public void setTabCount(int count) {
        boolean changed = tabCount != count;
        tabCount = count;
        if (changed) {
            updateView();
        }
    }

    public void setTabCounterEnabled(boolean enabled) {
        boolean changed = tabCounterEnabled != enabled;
        tabCounterEnabled = enabled;
        if (changed) {
            updateView();
        }
    }

    public void setTabCountWarningLimit(int limit) {
        boolean changed = tabCountWarningLimit != limit;
        tabCountWarningLimit = limit;
        if (changed) {
            updateView();
        }
    }

    /**
     * With the counter enabled and limit 5, a count of 7 hides the badge, 3 shows an orange 3, and
     * 0 shows a red 0. A negative count matches no branch and leaves the badge as it was.
     */
    private void updateView() {
        if (tabCounterEnabled) {
            icon.setImageDrawable(resources.getDrawableById(R.drawable.feature_tabcounter_appliances_icon_ok));
            if (tabCount > tabCountWarningLimit) {
                countBadge.setColor(resources.getColorDeprecated(R.color.hc_orange));
                countBadge.setVisibility(GONE);
            } else if (tabCount > 0) {
                countBadge.setCount(tabCount);
                countBadge.setColor(resources.getColorDeprecated(R.color.hc_orange));
                countBadge.setVisibility(VISIBLE);
            } else if (tabCount == 0) {
                countBadge.setCount(0);
                countBadge.setColor(resources.getColorDeprecated(R.color.red1));
                countBadge.setVisibility(VISIBLE);
            }
        } else {
            countBadge.setVisibility(GONE);
            icon.setImageDrawable(resources.getDrawableById(R.drawable.feature_tabcounter_appliances_icon));
        }
    }
}
