/*
 * Shows one appliance status entry as an icon tinted blue3 and an optional text that collapses
 * when it is empty.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;

public class StatusBarStatusItem extends LinearLayout {
    private ImageView icon;
    private TextView textView;

    public StatusBarStatusItem(Context context) {
        super(context);
        initViews();
    }

    public StatusBarStatusItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StatusBarStatusItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.widgets_status_bar_status_item, this);
        icon = (ImageView) findViewById(R.id.widgets_status_bar_status_item_icon);
        textView = (TextView) findViewById(R.id.widgets_status_bar_status_item_text);
    }

    public void setText(final String text) {
        textView.setText(text);
        // Null or empty text hides the TextView with GONE, so the icon alone takes the space.
        textView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void setImage(final Drawable image) {
        if (image != null) {
            // mutate() gives this drawable its own state, so the blue3 filter does not spread to
            // other drawables loaded from the same resource. A null image leaves the current icon
            // in place.
            final Drawable mutateImage = image.mutate();
            mutateImage.setColorFilter(getResources().getColor(R.color.blue3), PorterDuff.Mode.SRC_IN);
            icon.setImageDrawable(mutateImage);
        }
    }

    public String getText() {
        if (textView != null) {
            return (String) textView.getText();
        }
        return null;
    }
}
