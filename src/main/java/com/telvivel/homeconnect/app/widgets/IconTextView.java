package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

/**
 * The Class IconTextView.
 */
@SuppressWarnings({"PMD.AccessorClassGeneration", "PMD.AccessorMethodGeneration"})
public class IconTextView extends RelativeLayout {

	/** The icon view. */
	private ImageView iconView;

	/** The text view. */
	private TextView textView;

	/** The hidden text view. */
	private TextView hiddenTextView;

	/** The text color. */
	private int textColor;

	/** The text color state list. */
	private ColorStateList textColorStateList;

	/** The icon color state list. */
	private ColorStateList iconColorStateList;

	protected final ResourceHelper settingsStore = Bootstrapper.getInstance().getAssetReader();

	/** The icon drawable. */
	private Drawable iconDrawable;
	
	private boolean firstLineAligned;

	/**
	 * Instantiates a new icon text view.
	 * 
	 * @param context
	 *            the context
	 */
	public IconTextView(final Context context) {
		// The field initialisers (including settingsStore from Bootstrapper) run before this body,
		// so the Bootstrapper instance must already exist when the view is created.
		super(context);
		firstLineAligned = false;
		// With neither attrs nor a style, no TypedArray is read, so the text colour stays 0 and
		// none of the defaults below are applied.
		initFromAttributes(null, null);
	}

	/**
	 * Instantiates a new icon text view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public IconTextView(final Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		firstLineAligned = false;
		initFromAttributes(attrs, null);
	}

	/**
	 * Instantiates a new icon text view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyleAttr
	 *            the def style attr
	 */
	public IconTextView(final Context context, @Nullable AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		firstLineAligned = false;
		initFromAttributes(attrs, defStyleAttr);
	}

	/**
	 * Sets the children alpha.
	 * 
	 * @param enabled
	 *            the new children alpha
	 */
	private void setChildrenAlpha(final boolean enabled) {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			view.setAlpha(enabled ? 1f : 0.5f);
		}
	}

	/**
	 * Update children alpha.
	 */
	private void updateChildrenAlpha() {
		// Dimming with alpha is only used when no colour state list is set; once either list is
		// present, the lists show the disabled state and the children stay fully opaque.
		if (textColorStateList == null && iconColorStateList == null) {
			setChildrenAlpha(isEnabled());
		}
		else {
			setChildrenAlpha(true);
		}
	}

	/**
	 * Inits from attributes.
	 * 
	 * @param attrs
	 *            the attrs
	 * @param defStyleAttr
	 *            the def style attr
	 */
	private void initFromAttributes(AttributeSet attrs, final Integer defStyleAttr) {
		inflate(getContext(), R.layout.widgets_icon_text_view, this);
		iconView = (ImageView) findViewById(R.id.icon_text_view_image);
		textView = (TextView) findViewById(R.id.icon_text_view_text);
		hiddenTextView = (TextView) findViewById(R.id.icon_text_view_hidden_text_view);
		TypedArray attributes = null;
		if (attrs != null) {
			attributes = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextView);
		}
		else if (defStyleAttr != null) {
			attributes = getContext().obtainStyledAttributes(defStyleAttr, R.styleable.IconTextView);
		}
		if (attributes != null) {
			// The indices are positions in R.styleable.IconTextView and must follow that
			// array's order. One-line is applied before two-line, so if both are true the text
			// ends up with two lines.
			setOneLine(attributes.getBoolean(6, false));
			setTwoLine(attributes.getBoolean(7, false));
			setEllipsize(attributes.getBoolean(5, false));
			setIcon(attributes.getDrawable(0));
			setText(attributes.getText(2));
			setTextFont(attributes.getResourceId(4, R.style.font_status));
			// Applying the colour clears textColorStateList, and the icon list is applied after
			// it, so the alpha is decided with the final state of both lists.
			setTextColor(attributes.getColor(1, settingsStore.getColorInt(R.attr.onBackgroundColor1)));
			setIconColorStateList(attributes.getColorStateList(3));
		}

		if (attributes != null) {
			attributes.recycle();
		}
	}

	/**
	 * Gets the icon.
	 * 
	 * @return the icon
	 */
	@Nullable
	public Drawable getIcon() {
		return iconView.getDrawable();
	}

	/**
	 * Gets the icon color state list.
	 * 
	 * @return the icon color state list
	 */
	public ColorStateList getIconColorStateList() {
		return iconColorStateList;
	}

	/**
	 * Gets the text.
	 * 
	 * @return the text
	 */
	public CharSequence getText() {
		// The text is returned as a String, so any spans set through setText are dropped.
		return textView.getText().toString();
	}

	/**
	 * Gets the text color.
	 * 
	 * @return the text color
	 */
	public int getTextColor() {
		return textView.getCurrentTextColor();
	}

	/**
	 * Gets the text color state list.
	 * 
	 * @return the text color state list
	 */
	public ColorStateList getTextColorStateList() {
		return textColorStateList;
	}
	
	
	private boolean shouldAlignFirstLine() {
		// Alignment to the first line is only used when the flag is set and there is text;
		// otherwise the rules for centring vertically apply.
		return firstLineAligned && !TextUtils.isEmpty(textView.getText());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (shouldAlignFirstLine()) {
			// With ALIGN_BASELINE against the hidden text view, a multi-line text can be placed
			// above the parent's top. A negative top is moved down by the same amount, together
			// with the icon, so for example a top of -12 moves both down 12 px.
			int textViewTopOffset = textView.getTop();
			if (textViewTopOffset < 0) {
				textViewTopOffset = Math.abs(textViewTopOffset);
				iconView.layout(iconView.getLeft(), iconView.getTop() + textViewTopOffset,
						iconView.getRight(), iconView.getBottom() + textViewTopOffset);
				textView.layout(textView.getLeft(), textView.getTop() + textViewTopOffset,
						textView.getRight(), textView.getBottom() + textViewTopOffset);
			}
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (shouldAlignFirstLine()) {
			int textViewHeight = textView.getMeasuredHeight();
			// The height is raised so that the icon or the text is never cut off after the shift
			// in onLayout. The height from the parent is only ever increased, never reduced.
			int elementsHeight = Math.max(iconView.getMeasuredHeight(), textViewHeight);
			int measuredHeight = getMeasuredHeight();
			int finalHeight = Math.max(elementsHeight, measuredHeight);
			setMeasuredDimension(getMeasuredWidth(), finalHeight);
		}
	}

	/**
	 * Sets the ellipsize.
	 * 
	 * @param ellipsize
	 *            the new ellipsize
	 */
	public void setEllipsize(final boolean ellipsize) {
		if (ellipsize) {
			textView.setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		// This matches the rule in updateChildrenAlpha but uses the new value directly; when
		// colour state lists are set, the alpha is left alone.
		if (textColorStateList == null && iconColorStateList == null) {
			setChildrenAlpha(enabled);
		}
	}
	
	/**
	 * Sets the first line aligned. If TRUE, it allows to align the icon with the first line of the text if multi-line is used
	 * @param firstLineAligned
	 *            whether the icon is aligned with the first text line
	 */
	public void setFirstLineAligned(final Boolean firstLineAligned) {
		// Auto-unboxing: passing a null Boolean throws a NullPointerException.
		this.firstLineAligned = firstLineAligned;
		final RelativeLayout.LayoutParams textViewLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		final RelativeLayout.LayoutParams iconViewLayoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
		if (shouldAlignFirstLine()) {
			// Passing 0 as the rule's subject removes the rule. CENTER_VERTICAL has to be cleared,
			// or it would override the baseline placement.
			iconViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			textViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			textViewLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE, R.id.icon_text_view_hidden_text_view);
		} else {
			textViewLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
			textViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			iconViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		textView.requestLayout();
		iconView.requestLayout();
		
	}

	/**
	 * Sets the icon.
	 * 
	 * @param icon
	 *            the new icon
	 */
	public void setIcon(@Nullable Drawable icon) {
		setIcon(icon, true);
	}

	/**
	 * Sets the icon.
	 * 
	 * @param icon
	 *            the new icon
	 * @param tintingEnabled
	 *            the tinting enabled
	 */
	public void setIcon(@Nullable Drawable icon, boolean tintingEnabled) {
		if (tintingEnabled) {
			// Tinting only works through iconDrawable. With tinting turned off, iconDrawable keeps
			// its previous value, so applyIconTint may tint an older drawable that is no longer
			// shown.
			iconDrawable = (icon != null) ? DrawableCompat.wrap(icon) : null;
			iconView.setImageDrawable(iconDrawable);
		}
		else {
			iconView.setImageDrawable(icon);
		}
		iconView.setVisibility((icon != null) ? View.VISIBLE : View.GONE);
		// The hidden text view stays INVISIBLE rather than GONE while an icon is shown, because it
		// still has to be laid out to give the text a baseline to align to.
		hiddenTextView.setVisibility(icon != null ? View.INVISIBLE : View.GONE);
		applyIconTint();
	}

	/**
	 * Sets the icon color state list.
	 * 
	 * @param iconColorStateList
	 *            the new icon color state list
	 */
	public void setIconColorStateList(@Nullable ColorStateList iconColorStateList) {
		this.iconColorStateList = iconColorStateList;
		applyIconTint();
	}

	/**
	 * Applies the icon tint color state if defined.
	 */
	private void applyIconTint() {
		if (iconDrawable != null) {
			DrawableCompat.setTintList(iconDrawable, iconColorStateList);
		}
		updateChildrenAlpha();
	}

	/**
	 * Sets the one line.
	 * 
	 * @param oneLine
	 *            the new one line
	 */
	public void setOneLine(boolean oneLine) {
		if (oneLine) {
			textView.setMaxLines(1);
		}
	}

	public void setSpecialMargin(final int margin) {
		final LayoutParams params = (LayoutParams) iconView.getLayoutParams();
		params.setMargins(0, 0, margin, 0);
		iconView.setLayoutParams(params);
	}

	/**
	 * Sets the text.
	 * 
	 * @param text
	 *            the new text
	 */
	public void setText(@Nullable CharSequence text) {
		// Setting the same non-null text again skips both the text update and the visibility
		// update. A null text always clears the text and hides it.
		if (text == null || !text.equals(textView.getText())) {
			textView.setText(text);
			textView.setVisibility(text != null && !text.equals("") ? View.VISIBLE : View.GONE);
		}
		// Alignment depends on whether text is present, so the layout rules are worked out again
		// after every change to the text.
		setFirstLineAligned(firstLineAligned);
	}

	/**
	 * Sets the text color.
	 * 
	 * @param textColor
	 *            the new text color
	 */
	public void setTextColor(final int textColor) {
		this.textColor = textColor;
		this.textColorStateList = null;
		textView.setTextColor(textColor);
		updateChildrenAlpha();
	}

	/**
	 * Sets the text color state list.
	 * 
	 * @param textColorStateList
	 *            the new text color state list
	 */
	public void setTextColorStateList(@Nullable ColorStateList textColorStateList) {
		this.textColorStateList = textColorStateList;
		if (textColorStateList == null) {
			// Setting the list back to null restores the last plain colour passed to setTextColor.
			textView.setTextColor(textColor);
		}
		else {
			textView.setTextColor(textColorStateList);
		}
		updateChildrenAlpha();
	}

	/**
	 * Sets the text font.
	 * 
	 * @param fontResId
	 *            the new text font
	 */
	public void setTextFont(final int fontResId) {
		// The hidden view gets the same style so that its baseline matches the visible text.
		TextViewCompat.setTextAppearance(textView, fontResId);
		TextViewCompat.setTextAppearance(hiddenTextView, fontResId);
	}

	public void setTextGravity(final int gravity) {
		textView.setGravity(gravity);
	}

	/**
	 * Sets the text margins.
	 * 
	 * @param left
	 *            the left
	 * @param top
	 *            the top
	 * @param right
	 *            the right
	 * @param bottom
	 *            the bottom
	 */
	public void setTextMargins(int left, int top, int right, int bottom) {
		textView.setPadding(left, top, right, bottom);
	}

	public void setTextViewGone(final boolean hide) {
		textView.setVisibility(hide ? View.GONE : View.VISIBLE);
		// Hiding or showing the text also resets the icon's right margin to 0.
		setSpecialMargin(0);
	}

	/**
	 * Sets the two line.
	 * 
	 * @param twoLine
	 *            the new two line
	 */
	public void setTwoLine(boolean twoLine) {
		if (twoLine) {
			textView.setMaxLines(2);
		}
	}
}
