/*
 * Text button with an icon taken from the view model's icon property, tinted with the same colour
 * state list as the text. The tint is kept in a field and applied whenever either the icon or the
 * colour list changes, since either may arrive first.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.telvivel.homeconnect.android.release.na.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * An extension of a text button with an icon bound from the view model,
 * tinted with the text color state list.
 */
public class IconTextButton extends TextButton<IconButtonSource> {

    protected ImageView iconView;
    /**
     * Has no initializer, so a tint set while the base constructor applied XML attributes
     * survives, and setup then keeps it instead of the default selector.
     */
    private ColorStateList iconTint;
    private boolean multiLine = false;

    public IconTextButton(Context context) {
        super(context);
        setup();
    }

    public IconTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public IconTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        // The default selector is used only when no colour came from attributes.
        if (iconTint == null) {
            setTextColorStateList(R.color.hcblue_text_selector);
        }

        if (isSingleLine()) {
            setLines(1);
        }
    }

    private void applyIconTint() {
        // Needs both a tint and a drawable; if the icon arrives later, setDrawable reapplies the
        // stored tint.
        if (iconTint != null && iconView.getDrawable() != null) {
            iconView.setImageTintList(iconTint);
        }
    }

    private void setDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
        applyIconTint();
    }

    @Override
    protected void bindViewModel() {
        // super clears everything and rebinds visibility, command, text and colour before the icon
        // binding is added.
        super.bindViewModel();

        if (viewModel != null) {
            bindings.trackOn(viewModel.getIcon(),
                    this::setDrawable,
                    Schedulers.computation(), AndroidSchedulers.mainThread());
        }
    }

    protected void findViews() {
        super.findViews();

        iconView = findViewById(R.id.widgets_buttons_enum_icon_button_icon);
    }

    protected Drawable getDrawable() {
        return iconView.getDrawable();
    }

    protected int getLayoutResource() {
        return R.layout.widgets_buttons_enum_icon_button;
    }

    protected boolean isSingleLine() {
        return !multiLine;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        if (iconView != null) {
            iconView.setPressed(pressed);
        }
    }

    @Override
    public void setTextColorStateList(@ColorRes int textColorResourceId) {
        super.setTextColorStateList(textColorResourceId);

        // An id of 0 keeps the previous tint but still reapplies it.
        if (textColorResourceId != 0) {
            iconTint = ContextCompat.getColorStateList(getContext(), textColorResourceId);
        }
        applyIconTint();
    }
}
