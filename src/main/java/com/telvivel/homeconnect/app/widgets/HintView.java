package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.buttons.EllipsisButton;
import com.telvivel.homeconnect.app.widgets.buttons.InternalLinkButton;

import rx.functions.Action0;

/**
 * Shows a hint text associated with an icon. Optionally there is an action button.
 * Icon, text, text color and font style are configurable in xml.
 */
@SuppressWarnings("WeakerAccess")
public class HintView extends RelativeLayout
{
	/**
	 * An implicitly clickable element (e.g. label) that triggers the associated action when it is activated.
	 * The element is visually separated from a generic UI button
	 */
	private InternalLinkButton internalLinkButton;

	/**
	 * The action triggered by the action button or internal link
	 */
	private Action0 action;
	/**
	 * The title of the button
	 */
	private String actionText;
	/**
	 * Uses the default button style with a bit more margin for actions
	 */
	private EllipsisButton actionButton;
	/**
	 * Used to switch between icon and progress spin
	 */
	private ActivitySpinner spinner;
	private ImageView iconView;
	private TextView textView;
	private final ResourceHelper theme = Bootstrapper.getInstance().getAssetReader();
	/**
	 * When true creates a text-only button and a generic button otherwise
	 */
	private boolean internalLink = false;

	/**
	 * Min required constructor
	 *
	 * @param context The context of the current window
	 */
	public HintView(final Context context)
	{
		super(context);
		applyAttributes(null, null);
	}

	/**
	 * Constructor for xml inflation
	 *
	 * @param context The context of the current window
	 * @param attrs   The Style attributes from xml file
	 */
	public HintView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		applyAttributes(attrs, null);
	}

	/**
	 * Constructor for xml inflation
	 *
	 * @param context  The context of the current window
	 * @param attrs    The Style attributes from xml file
	 * @param defStyle Reference to default style
	 */
	public HintView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		applyAttributes(attrs, defStyle);
	}

	/**
	 * Initialises the View
	 *
	 * @param attrs    The Style attributes from xml file
	 * @param defStyle Reference to default style
	 */
	private void applyAttributes(final AttributeSet attrs, final Integer defStyle)
	{
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates the layout into this view. All following findViewById lookups depend on it.
		inflater.inflate(R.layout.widgets_hint_view, this);

		iconView = (ImageView) findViewById(R.id.widgets_hint_view_icon);
		textView = (TextView) findViewById(R.id.widgets_hint_view_text);
		spinner = (ActivitySpinner) findViewById(R.id.widgets_hint_view_spinner);
		actionButton = (EllipsisButton) findViewById(R.id.widgets_hint_view_button);
		internalLinkButton = (InternalLinkButton) findViewById(R.id.widgets_hint_view_internal_link_button);
		// List layout allows 3 lines and other layouts 2. Longer text is cut with an ellipsis at
		// the end.
		textView.setMaxLines(DeviceUtils.isEnabledByDefault(getContext()) ? 3 : 2);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		TypedArray typedArray;
		// Explicit attributes take precedence over defStyle. The single-argument constructor
		// passes neither and keeps the layout defaults.
		if (attrs != null)
		{
			typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HintView);
		}
		else if (defStyle != null)
		{
			// Reads the attributes from the given style resource instead of from xml.
			typedArray = getContext().obtainStyledAttributes(defStyle, R.styleable.HintView);
		}
		else
		{
			typedArray = null;
		}

		if (typedArray != null)
		{
			// A missing icon attribute yields null, which shows the spinner in place of the icon.
			setIcon(typedArray.getDrawable(0));
			setText(typedArray.getString(1));
			// -1 marks "not set". It is skipped by setFontStyle and by the check below.
			setFontStyle(typedArray.getResourceId(3, -1));
			final int textColor = typedArray.getResourceId(2, -1);
			if (textColor != -1)
			{
				setTextColor(textColor);
			}
		}

		if (typedArray != null)
		{
			typedArray.recycle();
		}
	}

	//////////////////////////////////////////////////////
	////// EVENT HANDLERS
	//////////////////////////////////////////////////////
	/**
	 * Called when internal link is clicked
	 *
	 * @param v The view that triggered the click
	 */
	private void onInternalLinkClick(final View v)
	{
		// This listener is only installed while action is non-null, and every change of action
		// reinstalls or clears it.
		action.call();
	}

	/**
	 * Called when button  is clicked
	 *
	 * @param v The view that triggered the click
	 */
	private void onActionClick(final View v)
	{
		action.call();
	}

	private void updateActions()
	{
		// Both controls are reset first, so at most one is visible and neither is shown without an
		// action.
		actionButton.setOnClickListener(null);
		actionButton.setVisibility(View.GONE);
		actionButton.setText(null);
		internalLinkButton.setOnClickListener(null);
		internalLinkButton.setVisibility(View.GONE);
		internalLinkButton.setText(null);
		// With internalLink set but no action, nothing is shown.
		if (internalLink)
		{
			if (action != null)
			{
				internalLinkButton.setOnClickListener(v -> onInternalLinkClick(v));
				internalLinkButton.setVisibility(View.VISIBLE);
				internalLinkButton.setText(actionText);
			}
		}
		else if (action != null)
		{
			actionButton.setOnClickListener(v -> onActionClick(v));
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText(actionText);
		}
	}

	//////////////////////////////////////////////////////
	////// API
	//////////////////////////////////////////////////////
	/**
	 * Sets the action when pushing a button
	 *
	 * @param action the action that is triggered by the button
	 */
	public void setAction(final Action0 action)
	{
		this.action = action;
		updateActions();
	}

	/**
	 * Sets the action text when pushing a button
	 *
	 * @param actionText the action text that may act as a button title
	 */
	public void setActionText(final String actionText)
	{
		this.actionText = actionText;
		updateActions();
	}

	/**
	 * Sets the pre-defined font style from the style repository. If `styleReference` is `-1` the default for the
	 * TextView is used. The style is applied to the text view.
	 */
	public void setFontStyle(int styleReference)
	{
		// -1 means that no style is given
		if (!isInEditMode() && styleReference != -1)
		{
			// Skipped in the layout editor preview and for -1.
			TextViewCompat.setTextAppearance(textView, styleReference);
		}
	}

	public void setIcon(final int resourceId)
	{
		final Drawable iconDrawable = theme.getDrawableById(resourceId);
		iconView.setImageDrawable(iconDrawable);
		spinner.setIcon(resourceId);
		// Resource id 0 shows the spinner instead of an icon.
		setSpinner(resourceId == 0);
	}

	/**
	 * Sets whether an action button will be internal link
	 *
	 * @param internalLink Defines if an action button will be internal link
	 */
	public void setInternalLink(boolean internalLink)
	{
		this.internalLink = internalLink;
		updateActions();
	}

	/**
	 * Sets the max available amount of lines
	 *
	 * @param maxNumberOfLines The max available amount of lines
	 */
	public void setMaxNumberOfLines(int maxNumberOfLines)
	{
		textView.setMaxLines(maxNumberOfLines);
	}

	/**
	 * Shows a spinner circle and hides the icon.
	 *
	 * @param isVisible When true hides the icon and shows the spinner
	 */
	public void setSpinner(boolean isVisible)
	{
		spinner.setSpinning(isVisible);
		iconView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
	}

	public void setText(final String text)
	{
		this.textView.setText(text);
		// New text can change the number of lines and therefore the height.
		requestLayout();
	}

	/**
	 * @param colorId Color resource to apply
	 */
	public void setTextColor(final int colorId)
	{
		if (colorId != -1)
		{
			textView.setTextColor(theme.getColorDeprecated(colorId));
		}
	}

	public void setIcon(final Drawable drawable)
	{
		iconView.setImageDrawable(drawable);
		spinner.setIcon(drawable);
		// A null drawable shows the spinner and hides the icon.
		setSpinner(drawable == null);
	}
}
