/*
 * Base for buttons with a text label: it finds the label in the inflated layout, applies font,
 * colour and text from XML attributes, and binds the view model's text and text colour on top of
 * the base visibility and command bindings. Text updates are posted to the main thread, while
 * font, colour and line settings apply at once. Subclasses either use the default text layout or
 * supply their own with the same label id.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;

import java.util.Objects;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * An extension of a base Button. Used a base for any buttons with string labels on it.
 */
public abstract class TextButton<T extends ButtonLabelSource> extends Button<T> {

    protected TextView textLabel;

    public TextButton(Context context) {
        super(context);
    }

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyTextColor(Integer textColorResourceId) {
        if (textColorResourceId != null) {
            setTextColorStateList(textColorResourceId);
        }
    }

    private void applyText(String text) {
        textLabel.setText(text);
    }

    @Override
    protected void findViews() {
        // Fails fast with a NullPointerException carrying this message when a subclass layout
        // lacks the label, instead of failing later on first use.
        textLabel = Objects.requireNonNull(findViewById(R.id.widgets_buttons_textbutton_text_label),
                "Button extending TextButton has not specified a TextView with id: " +
                        "R.id.widgets_buttons_textbutton_text_label.");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widgets_buttons_text_button;
    }

    @Override
    protected void bindViewModel() {
        super.bindViewModel();

        // A null colour value from the view model is ignored by applyTextColor, leaving the
        // current colour in place.
        if (viewModel != null) {
            bindings.trackOn(viewModel.getText(),
                    this::setText,
                    Schedulers.computation(), AndroidSchedulers.mainThread());

            bindings.trackOn(viewModel.getTextColorStateList(),
                    this::applyTextColor,
                    Schedulers.computation(), AndroidSchedulers.mainThread());
        }
    }

    public String getText() {
        return textLabel.getText().toString();
    }

    @Override
    protected void applyAttributes(TypedArray styledAttributes) {
        super.applyAttributes(styledAttributes);

        // A missing attribute yields 0, which setFontStyle and setTextColorStateList ignore, so
        // the layout's own style stays; missing text yields null, which setText ignores.
        setFontStyle(styledAttributes.getResourceId(6, 0));
        setTextColorStateList(styledAttributes.getResourceId(2, 0));
        setText(styledAttributes.getString(5));
    }

    public void setFontStyle(@StyleRes int fontStyleResourceId) {
        // isInEditMode skips text appearances in the layout editor preview.
        if (fontStyleResourceId != 0 && textLabel != null && !isInEditMode()) {
            TextViewCompat.setTextAppearance(textLabel, fontStyleResourceId);
        }
    }

    protected void setLines(int lines) {
        // 1 gives a single line with an end ellipsis; 2 or more wraps up to that count with an end
        // ellipsis; 0 or less turns off single-line mode, sets max lines to 0 and drops the
        // ellipsis.
        if (lines == 1) {
            textLabel.setSingleLine();
            textLabel.setEllipsize(TextUtils.TruncateAt.END);
        } else if (lines > 1) {
            textLabel.setSingleLine(false);
            textLabel.setMaxLines(lines);
            textLabel.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            textLabel.setSingleLine(false);
            textLabel.setMaxLines(0);
            textLabel.setEllipsize(null);
        }
    }

    public void setText(String text) {
        if (textLabel != null && text != null) {
            // The text is applied later on the main looper, even when called from the main thread,
            // so getText right after setText still returns the old text.
            new Handler(Looper.getMainLooper()).post(() -> {
                applyText(text);
            });
        }
    }

    protected void setTextColor(@AttrRes int textColorResourceId) {
        if (textColorResourceId != 0) {
            textLabel.setTextColor(resources.getColorInt(textColorResourceId));
        }
    }

    public void setTextColorStateList(@ColorRes int textColorResourceId) {
        // An id of 0 means no colour and leaves the current one.
        if (textColorResourceId != 0) {
            textLabel.setTextColor(ContextCompat.getColorStateList(getContext(), textColorResourceId));
        }
    }
}
