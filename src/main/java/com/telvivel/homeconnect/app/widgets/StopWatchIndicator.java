/*
 * Shows an icon with an elapsed-time label. setElapsedTimeText drives both the label's visibility
 * and the selected state, which is passed on to the icon. Disabling dims the whole widget to 40%
 * opacity and disables the icon and the text.
 */
package com.telvivel.homeconnect.app.widgets;

import com.telvivel.homeconnect.app.Bootstrapper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.StringUtils;

public class StopWatchIndicator extends RelativeLayout {
    protected ResourceHelper resources = Bootstrapper.getInstance().getAssetReader();
    private ImageView icon;
    private TextView timeText;
    /**
     * Starts as an empty string, so a first call with empty text is a no-op and leaves the label
     * as the layout inflated it.
     */
    private String elapsedTime = "";

    public StopWatchIndicator(Context context) {
        super(context);
        initViews();
    }

    public StopWatchIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StopWatchIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widgets_stop_watch_indicator, this);
        icon = (ImageView) findViewById(R.id.widgets_stop_watch_indicator_image_view);
        timeText = (TextView) findViewById(R.id.widgets_stop_watch_indicator_text_view);
        setId(R.id.key_visual_indicator_stop_watch);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        icon.setSelected(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        icon.setEnabled(enabled);
        timeText.setEnabled(enabled);
        setAlpha(enabled ? 1 : .4f);
    }

    public void setElapsedTimeText(String text) {
        // Repeated calls with the same text change nothing.
        if (!elapsedTime.equals(text)) {
            elapsedTime = text;
            // Empty text hides the label and deselects; any other text shows it and selects.
            if (StringUtils.isEmpty((CharSequence) elapsedTime)) {
                timeText.setText("");
                timeText.setVisibility(GONE);
                setSelected(false);
            } else {
                timeText.setText(text);
                timeText.setVisibility(VISIBLE);
                setSelected(true);
            }
        }
    }

    /**
     * Takes a color resource id, which is resolved through the resource helper.
     */
    public void setTextViewColor(int color) {
        timeText.setTextColor(resources.getColorDeprecated(color));
    }

    /**
     * Tints the icon's current drawable in place; an icon set later with setIcon gets the light1
     * tint instead.
     */
    public void setImageViewColor(int color) {
        DrawableUtils.tintDrawable(icon.getDrawable(), resources.getColorDeprecated(color));
    }

    /**
     * Changes only the label's visibility, not the selected state or the text.
     */
    public void setActive(boolean active) {
        timeText.setVisibility(active ? VISIBLE : GONE);
    }

    public void setIcon(Drawable icon) {
        this.icon.setImageDrawable(DrawableUtils.tintDrawable(icon, resources.getColorDeprecated(R.color.light1)));
    }

    public String getElapsedTime() {
        return elapsedTime;
    }
}
