/*
 * A checkable row that measures and positions its inflated children itself: a check box, an icon,
 * a main label and an optional sub label, from left to right. The whole group takes clicks and
 * focus while its children are made non-clickable; a click toggles the inner CheckBox, which holds
 * the checked state, and then tells the registered listener. onLayout relies on onMeasure having
 * run, since it reads the children's measured sizes and the main text's line count to choose the
 * vertical alignment.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

public class IconCheckBox extends ViewGroup implements Checkable {

    /**
     * Gap in pixels between the icon and the texts; onMeasure counts it both in the text width
     * limit and in the total width.
     */
    private int spacing;
    private TextView mainText;
    private TextView subText;
    private CheckBox checkBox;
    private ImageView iconView;
    private OnCheckedChangeListener checkedChangeListener;
    private RelativeLayout container;

    private final ResourceHelper dimens = Bootstrapper.getInstance().getAssetReader();

    public IconCheckBox(Context context) {
        this(context, null);
    }

    public IconCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passes a null style, so only attrs are read; the one-argument constructor arrives here
        // with attrs null as well, so it reads no attributes.
        initViews(context, attrs,null);
    }

    public IconCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, Integer defStyleAttr) {
        inflate(context, R.layout.widgets_iconcheckbox, this);

        checkBox =  (CheckBox) findViewById(R.id.widgets_icon_check_box_checkbox);
        iconView  =  (ImageView) findViewById(R.id.widgets_icon_check_box_image_view);
        mainText  =  (TextView) findViewById(R.id.widgets_icon_check_box_main_text_view);
        subText  =  (TextView) findViewById(R.id.widgets_icon_check_box_sub_text_text_view);

        // Children are made non-clickable so touches reach this group, whose click handler owns
        // the toggle.
        checkBox.setClickable(false);
        iconView.setClickable(false);
        mainText.setClickable(false);
        subText.setClickable(false);

        TypedArray a = null;

        // Attributes come from attrs when they are given; the style value is used only when attrs
        // is null, and then as a style resource. Index 1 is read as the text and index 0 as the
        // icon within R.styleable.IconCheckBox.
        if (attrs != null) {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.IconCheckBox);
        }
        else if (defStyleAttr != null) {
            a = getContext().obtainStyledAttributes(defStyleAttr, R.styleable.IconCheckBox);
        }
        if (a != null) {
            setText(a.getString(1));
            setIcon(a.getDrawable(0));
            a.recycle();
        }
        setClickable(true);
        setFocusable(true);
        setOnClickListener(view-> onClick(view));
        spacing = dimens.getDimensionPixels(R.dimen.space_s);
    }

    /**
     * Clicks are ignored while disabled. The listener fires only from a click, never from
     * setChecked or toggle called in code.
     */
    private void onClick(View view) {
        if (isEnabled()) {
            toggle();
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(this, isChecked());
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Reported as a CheckBox so accessibility services treat it as checkable. The text joins
        // both labels with a space, even when the sub label is empty or hidden.
        info.setClassName(CheckBox.class.getName());
        info.setCheckable(true);
        info.setChecked(checkBox.isChecked());
        String textForAccessibility = mainText.getText().toString() + " " + subText.getText().toString();
        info.setText(textForAccessibility);
    }

    @Override
    protected void onLayout(boolean changed, int l, int u, int r, int d) {

        int left = getPaddingLeft();

        final int cH = checkBox.getMeasuredHeight();
        final int cW = checkBox.getMeasuredWidth();

        final int iH = iconView.getMeasuredHeight();
        final int iW = iconView.getMeasuredWidth();

        final int tH = mainText.getMeasuredHeight();
        final int tW = mainText.getMeasuredWidth();

        final int sH = subText.getMeasuredHeight();
        final int sW = subText.getMeasuredWidth();

        // The line count, known after measure, picks the alignment: with one line the check box
        // and text are centered on the icon, and with several lines the icon is centered on the
        // text.
        int linesNum = mainText.getLineCount();

        if (linesNum == 1) {

            // Negative results, when a child is taller than the icon, are clamped so nothing
            // starts above the top padding. Example: icon 48 and check box 32 give (48 - 32) / 2 =
            // 8.
            int ct = (iH - cH) / 2;

            if (ct < 0) {
                ct = 0;
            }

            if (checkBox.getVisibility() != GONE) {
                checkBox.layout(left, ct + getPaddingTop(), left + cW, ct + cH + getPaddingTop());
                left +=  cW;
            }

            if (iconView.getVisibility() != GONE) {
                iconView.layout(left,  getPaddingTop(), left + iW, getPaddingTop() + iH);
                // Only the icon adds the space_s gap; when the icon is gone, the text starts right
                // after the check box.
                left +=  iW + dimens.getDimensionPixels(R.dimen.space_s);
            }

            if (mainText.getVisibility() != GONE) {
                int t = (iH - tH) / 2;
                if (t < 0) {
                    t = 0;
                }

                mainText.layout(left, t + getPaddingTop(), left + tW, t + tH + getPaddingTop());
            }
        }
        else {

            int ct = (iH - cH) / 2;

            // Example: text 96 tall and icon 48 give tt = 24, so the icon spans 24 to 72 and a
            // 32-tall check box sits at 32 to 64, both centered on the text.
            int tt = (tH - iH) / 2;

            if (ct < 0) {
                ct = 0;
            }

            if (tt < 0) {
                tt = 0;
            }

            int top = tt;

            if (checkBox.getVisibility() != GONE) {
                checkBox.layout(left, ct + top + getPaddingTop(), left + cW, ct + cH + top + getPaddingTop());
                left +=  cW;
            }

            if (iconView.getVisibility() != GONE) {

                iconView.layout(left, top  + getPaddingTop(), left + iW, top + iH + getPaddingTop());
                left +=  iW + dimens.getDimensionPixels(R.dimen.space_s);
            }

            if (mainText.getVisibility() != GONE) {

                mainText.layout(left, getPaddingTop(), left + tW, tH + getPaddingTop());
            }
        }

        if (subText.getVisibility() != GONE) {
            // The sub label starts at the main text's left edge, directly under its bottom.
            subText.layout(left, mainText.getBottom(), left + sW, mainText.getBottom() + sH);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // The check box and the icon always take their natural size; the texts get what is left.
        checkBox.measure(unspecified, unspecified);
        iconView.measure(unspecified, unspecified);

        // without a width limit the texts take their natural width
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            mainText.measure(unspecified, unspecified);
            subText.measure(unspecified, unspecified);
        }
        else {
            // Width left for the texts. Example: width 1000, paddings of 16 each, check box 96,
            // icon 48 and spacing 24 give 1000 - 32 - 96 - 48 - 24 = 800. The parent's mode is
            // kept, so with AT_MOST a short text can stay narrow.
            int asm = widthSize - getPaddingLeft() - getPaddingRight() - checkBox.getMeasuredWidth() - iconView.getMeasuredWidth() - spacing;
            int texSpecWidth = MeasureSpec.makeMeasureSpec(asm,
                    widthMode);
            mainText.measure(texSpecWidth, unspecified);
            subText.measure(texSpecWidth, unspecified);
        }

        int height = 0;

        // With a visible sub label, the height is both texts plus a space_xxs gap, and the icon
        // height is not considered; otherwise it is the taller of the main text and a visible
        // icon.
        height += mainText.getMeasuredHeight();
        if (subText.getVisibility() != GONE) {
            height += subText.getMeasuredHeight() + dimens.getDimensionPixels(R.dimen.space_xxs);
        }
        else if (iconView.getVisibility() != GONE) {

            if (iconView.getMeasuredHeight() > height) {
                height = iconView.getMeasuredHeight();
            }
        }
        height += getPaddingTop() + getPaddingBottom();

        // Width sums the visible check box and icon, the wider of the main text and a visible sub
        // label, the gap and the paddings. Both sizes are set as computed, not resolved against
        // the parent's measure spec.
        int width = 0;
        if (checkBox.getVisibility() != GONE) {
            width += checkBox.getMeasuredWidth();
        }

        if (iconView.getVisibility() != GONE) {
            width += iconView.getMeasuredWidth();
        }

        if (subText.getVisibility() != GONE && subText.getMeasuredWidth() > mainText.getMeasuredWidth()) {
            width += subText.getMeasuredWidth() + spacing + getPaddingLeft() + getPaddingRight();
        }
        else {
            width += mainText.getMeasuredWidth() + spacing + getPaddingLeft() + getPaddingRight();
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkBox.setEnabled(enabled);
        mainText.setEnabled(enabled);
        subText.setEnabled(enabled);
        iconView.setEnabled(enabled);
        // The disabled state also dims the icon to half opacity.
        iconView.setAlpha((enabled)?1f:0.5f);
    }


    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setText(String text) {
        mainText.setText(text);
    }

    public void setSubText(String text) {
        subText.setText(text);
        // Only null hides the sub label; an empty string leaves it visible, and onMeasure still
        // adds its height and gap.
        subText.setVisibility((text == null) ? GONE : VISIBLE);
    }

    /**
     * This and the two line-count setters act only on true; passing false leaves the earlier
     * setting in place.
     */
    public void setEllipsize(boolean isEnabled) {
        if (isEnabled) {
            mainText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setOneLine(boolean isEnabled) {
        if (isEnabled) {
            mainText.setMaxLines(1);
        }
    }

    public void setTwoLine(boolean isEnabled) {
        if (isEnabled) {
            mainText.setMaxLines(2);
        }
    }

    public void setCheckBoxVisible(boolean value) {
        // GONE takes the check box out of the width sum and the layout, so the icon moves to the
        // left edge.
        checkBox.setVisibility(value ? VISIBLE : GONE);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return checkedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(IconCheckBox checkBox, boolean isChecked);
    }
}
