/*
 * Text button whose layout adds a separate ellipsis label beside the text label; single-line text
 * is cut in the middle, and the extra label takes the same font and colours as the text. It reuses
 * TextButton's bindings and attributes and overrides the styling setters, so each change to the
 * text label is repeated on the ellipsis label. It also places that label according to the width
 * given in the layout parameters.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;

/**
 * An extension of a text based button that ellipsizes a single-line text in the middle
 * and shows an additional ellipsis label.
 *
 * The control has exactly the same input attributes of the parent TextButton.
 */
public abstract class EllipsisButton extends TextButton {

    protected TextView ellipsisLabel;

    public EllipsisButton(Context context) {
        super(context);
    }

    public EllipsisButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Base init calls findViews before applying attributes, so this label already exists when
        // applyAttributes reaches the overridden setters below.
        ellipsisLabel = findViewById(R.id.widgets_buttons_ellipsisbutton_ellipsis_label);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widgets_buttons_ellipsis_button;
    }

    @Override
    public void setFontStyle(@StyleRes int fontResourceId) {
        super.setFontStyle(fontResourceId);
        // Same guards as for the text label: 0 means no style, and the layout editor preview skips
        // text appearances.
        if (fontResourceId != 0 && ellipsisLabel != null && !isInEditMode()) {
            TextViewCompat.setTextAppearance(ellipsisLabel, fontResourceId);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ellipsisLabel.getLayoutParams();
        // With wrap-content width the ellipsis label follows directly after the text. At any other
        // width it is pinned to the right edge (-1 is RelativeLayout.TRUE), and the text gets 20
        // px of right padding to make room.
        if (params.width == LayoutParams.WRAP_CONTENT) {
            layoutParams.addRule(RIGHT_OF, R.id.widgets_buttons_textbutton_text_label);
        } else {
            layoutParams.addRule(ALIGN_PARENT_RIGHT, -1);
            textLabel.setPadding(0, 0, 20, 0);
        }

        ellipsisLabel.setLayoutParams(layoutParams);
    }

    @Override
    public void setLines(int lines) {
        // One line gives a middle ellipsis instead of TextButton's end ellipsis; any other count
        // only caps the line count and sets no ellipsis on the text label.
        if (lines == 1) {
            textLabel.setSingleLine();
            textLabel.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
            textLabel.setMaxLines(lines);
            textLabel.setEllipsize(null);
        }
    }

    @Override
    protected void setTextColor(@ColorRes int textColorResourceId) {
        super.setTextColor(textColorResourceId);

        // A resource id of 0 is ignored for both labels.
        if (textColorResourceId != 0) {
            ellipsisLabel.setTextColor(resources.getColorDeprecated(textColorResourceId));
        }
    }

    @Override
    public void setTextColorStateList(@ColorRes int textColorResourceId) {
        super.setTextColorStateList(textColorResourceId);

        if (textColorResourceId != 0) {
            ellipsisLabel.setTextColor(ContextCompat.getColorStateList(getContext(), textColorResourceId));
        }
    }
}
