/*
 * Base view for a settings row that lays out up to six optional child slots in four stacked rows.
 * The title and a top-right control sit side by side, then a full-width middle view, then a
 * middle-right control sharing the third row with a bottom-left view, then a full-width bottom
 * view. Subclasses fill slots by overriding the create methods. initialize builds the children and
 * binds each slot's enabled state to its own view-model stream; until it runs the row has no
 * children and measures to zero height. onMeasure stores the column widths and row heights that
 * onLayout reuses.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingDetailItemViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconTextView;
import com.telvivel.homeconnect.app.widgets.buttons.ExternalLinkButton;
import com.telvivel.homeconnect.app.widgets.buttons.InternalLinkButton;
import com.telvivel.homeconnect.app.widgets.buttons.ShareButton;
import com.telvivel.homeconnect.app.widgets.buttons.TextButton;
import com.telvivel.homeconnect.app.widgets.buttons.TransparentButton;
import com.telvivel.homeconnect.app.widgets.buttons.TransparentEnumButton;

import ma.bindings.command.Command;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SettingDetailItem<T extends SettingDetailItemViewModel> extends SettingItem<T> {
	/**
	 * Child slots created once in addChildViews. Any slot may be null when the subclass leaves it
	 * empty, so every measure, layout and enable step checks for null.
	 */
	private View topLeftView;
	private View topRightView;
	private View middleView;
	private View middleRightView;
	private View bottomLeftView;
	private View bottomView;

	/**
	 * Row heights written by onMeasure and read by onLayout. A row with no visible child stays 0
	 * and so takes no space.
	 */
	private int firstRowHeight = 0;
	private int secondRowHeight = 0;
	private int thirdRowHeight = 0;
	private int fourthRowHeight = 0;

	/**
	 * Widths from the last measure pass; halfWidth is each column's width after the spacing is
	 * split between the two columns.
	 */
	private int fullWidth;
	private int halfWidth;
	private int spacing;

	/**
	 * Minimum height for the title, top-right and bottom slots, and the exact height of the
	 * middle-right and bottom-left slots.
	 */
	private int controlHeight;

	public SettingDetailItem(Context context, T viewModel, ResourceHelper resourceHelper) {
		super(context, viewModel, resourceHelper);
		initDimensions();
	}

	/**
	 * Applies the flag to the view and then, depth first, to every descendant, because setEnabled
	 * on a ViewGroup does not reach its children. A null slot is skipped.
	 */
	private void setEnabledRecursive(View view, Boolean enabled) {
		if (view != null) {
			view.setEnabled(enabled);

			if (view instanceof ViewGroup) {
				ViewGroup vieGroup = (ViewGroup)view;
				for (int i = 0; i < vieGroup.getChildCount(); ++i) {
					setEnabledRecursive(vieGroup.getChildAt(i), enabled);
				}
			}
		}
	}

	/**
	 * Creates all six slots before adding any, so child order is always title, top-right, middle,
	 * middle-right, bottom-left, bottom; null slots are left out.
	 */
	private void addChildViews() {
		topLeftView = createTitleView();
		topRightView = createTopRightView();
		middleView = createMiddleView();
		middleRightView = createMiddleRightView();
		bottomLeftView = createBottomLeftView();
		bottomView = createBottomView();

		if (topLeftView != null) addView(topLeftView);
		if (topRightView != null) addView(topRightView);
		if (middleView != null) addView(middleView);
		if (middleRightView != null) addView(middleRightView);
		if (bottomLeftView != null) addView(bottomLeftView);
		if (bottomView != null) addView(bottomView);
	}

	private void initDimensions() {
		spacing = resourceHelper.getDimensionPixels(R.dimen.space_m);
		controlHeight = resourceHelper.getDimensionPixels(R.dimen.control_height);
		setId(itemViewModel.getOrder());
	}

	private void applyTextColor(TextView view, Integer id) {
		view.setTextColor(resourceHelper.getColorInt(id));
	}

	private void setTopLeftEnabled(Boolean enabled) {
		setEnabledRecursive(topLeftView, enabled);
	}

	private void setTopRightEnabled(Boolean enabled) {
		setEnabledRecursive(topRightView, enabled);
	}

	private void setMiddleEnabled(Boolean enabled) {
		setEnabledRecursive(middleView, enabled);
	}

	private void setMiddleRightEnabled(Boolean enabled) {
		setEnabledRecursive(middleRightView, enabled);
	}

	private void setBottomLeftEnabled(Boolean enabled) {
		setEnabledRecursive(bottomLeftView, enabled);
	}

	private void setBottomEnabled(Boolean enabled) {
		setEnabledRecursive(bottomView, enabled);
	}

	@Override
	public void initialize() {
		addChildViews();

		// Each slot follows its own view-model flag, while the whole row follows isEnabled.
		// distinctUntilChanged drops repeated values, so an unchanged flag does not walk the
		// subtree again.
		bindings.trackOn(itemViewModel.isEnabled().distinctUntilChanged(), this::setEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());
		bindings.trackOn(itemViewModel.isSelectable().distinctUntilChanged(), this::setTopLeftEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());
		bindings.trackOn(itemViewModel.isChangeable().distinctUntilChanged(), this::setTopRightEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());
		bindings.trackOn(itemViewModel.isReadable().distinctUntilChanged(), this::setMiddleEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());
		bindings.trackOn(itemViewModel.isSettable().distinctUntilChanged(), this::setMiddleRightEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());
		bindings.trackOn(itemViewModel.isInteractable().distinctUntilChanged(), this::setBottomLeftEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());
		bindings.trackOn(itemViewModel.isBottomEnabled().distinctUntilChanged(), this::setBottomEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());
	}

	@Nullable
	protected View createTitleView() {
		// The colour list has a single entry whose empty state set matches every state, so the
		// title colour stays the same when the slot is disabled.
		IconTextView text = new IconTextView(getContext());
		text.setTextFont(itemViewModel.getStatusStyle());
		text.setTextColorStateList(new ColorStateList(
			new int[][] {
				new int[0],
			},
			new int[] {
				resourceHelper.getColorInt(itemViewModel.getBackgroundColorAttr()),
			}));
		int itemMargin = resourceHelper.getDimensionPixels(R.dimen.setting_item_text_margin);
		text.setTextMargins(0, itemMargin, 0, itemMargin);
		text.setFirstLineAligned(true);

		bindings.trackOn(itemViewModel.getTitle(), text::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		bindings.trackOn(itemViewModel.getIcon(), text::setIcon, Schedulers.computation(), AndroidSchedulers.mainThread());

		return text;
	}

	@Nullable
	protected View createTopRightView() {
		return null;
	}

	@Nullable
	protected View createMiddleView() {
		// A null description stream leaves the middle row empty. An empty or null description
		// hides the text with GONE, so the row collapses.
		Observable<? extends CharSequence> descriptionState = itemViewModel.getDescription();

		if (descriptionState == null) return null;

		TextView text = new TextView(getContext());
		text.setGravity(Gravity.CENTER_VERTICAL);
		TextViewCompat.setTextAppearance(text, itemViewModel.getCaptionStyle());
		bindings.trackOn(itemViewModel.getSecondaryBackgroundColor(), id -> applyTextColor(text, id), Schedulers.computation(), AndroidSchedulers.mainThread());
		bindings.trackOn(descriptionState.asObservable().distinctUntilChanged(), description -> {
			text.setText(description);
			text.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
		}, Schedulers.computation(), AndroidSchedulers.mainThread());

		return text;
	}

	@Nullable
	protected View createMiddleRightView() {
		return null;
	}

	@Nullable
	protected View createBottomLeftView() {
		return null;
	}

	@Nullable
	protected View createBottomView() {
		return null;
	}

	@NonNull
	protected View createButton(
		@NonNull SettingButtonItemViewModel.ButtonType buttonType, @NonNull Observable<String> buttonTitle,
		@NonNull Command action) {
		// The button is wrapped in a full-size FrameLayout so it can be pinned to the end edge and
		// centred vertically within its slot while keeping its own wrap-content width.
		Context context = getContext();

		FrameLayout container = new FrameLayout(context);
		container
			.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		TextButton button = null;
		// Each listed type maps to its own button class; all of them are TextButton subtypes, so
		// the title and command bindings below are the same for every type.
		switch (buttonType) {
			case TRANSPARENT:
				button = new TransparentButton(context);
				break;
			case EXTERNAL_LINK:
				button = new ExternalLinkButton(context);
				break;
			case INTERNAL_LINK:
				button = new InternalLinkButton(context);
				break;
			case ENUM:
				button = new TransparentEnumButton(context);
				break;
			case SHARE:
				button = new ShareButton(context);
				break;
		}

		FrameLayout.LayoutParams params =
			new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

		container.addView(button, params);

		bindings.trackOn(buttonTitle, button::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		bindings.bindCommand(action, button);

		return container;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Children are placed in rows relative to this view, using the row heights from onMeasure
		int topOffset = 0;

		// Left-column views run from x 0 to halfWidth. Right-column views start at halfWidth +
		// spacing and run to fullWidth. With a width of 1000 and a spacing of 16, the title spans
		// 0 to 492 and the top-right control 508 to 1000.
		if (topLeftView != null && topLeftView.getVisibility() != View.GONE) {
			int topLeftHeight = topLeftView.getMeasuredHeight();
			int topLeftViewSize = halfWidth;
			topLeftView.layout(0, topOffset, topLeftViewSize, topOffset + topLeftHeight);
		}

		if (topRightView != null && topRightView.getVisibility() != View.GONE) {
			int topRightHeight = topRightView.getMeasuredHeight();
			int topRightViewPosition = halfWidth + spacing;
			topRightView.layout(topRightViewPosition, topOffset, fullWidth, topOffset + topRightHeight);
		}

		// Rows advance by the stored row height rather than by each child's own height, so a
		// shorter child in a shared row still leaves the next row aligned.
		topOffset += firstRowHeight;

		if (middleView != null && middleView.getVisibility() != View.GONE) {
			int middleHeight = middleView.getMeasuredHeight();
			middleView.layout(0, topOffset, fullWidth, topOffset + middleHeight);
		}

		topOffset += secondRowHeight;

		// Middle-right and bottom-left share the third row and are both placed at the same offset,
		// in opposite columns.
		if (middleRightView != null && middleRightView.getVisibility() != View.GONE) {
			int middleRightHeight = middleRightView.getMeasuredHeight();
			int middleRightPosition = halfWidth + spacing;
			middleRightView.layout(middleRightPosition, topOffset, fullWidth, topOffset + middleRightHeight);
		}

		if (bottomLeftView != null && bottomLeftView.getVisibility() != View.GONE) {
			int bottomLeftHeight = bottomLeftView.getMeasuredHeight();
			int bottomLeftWidth = halfWidth;
			bottomLeftView.layout(0, topOffset, bottomLeftWidth, topOffset + bottomLeftHeight);
		}

		topOffset += thirdRowHeight;

		if (bottomView != null && bottomView.getVisibility() != View.GONE) {
			int bottomHeight = bottomView.getMeasuredHeight();
			bottomView.layout(0, topOffset, fullWidth, topOffset + bottomHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Row heights are reset on each pass, so a slot that has become GONE since the last pass
		// no longer adds height.
		firstRowHeight = 0;
		secondRowHeight = 0;
		thirdRowHeight = 0;
		fourthRowHeight = 0;

		fullWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Splits the width into two columns with the spacing between them; for example, a width of
		// 720 and a spacing of 24 give 348-pixel columns.
		halfWidth = (fullWidth / 2) - (spacing / 2);

		int heightSpec = MeasureSpec.makeMeasureSpec(controlHeight, MeasureSpec.EXACTLY);
		int fullHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int halfWidthSpec = MeasureSpec.makeMeasureSpec(halfWidth, MeasureSpec.EXACTLY);
		int fullWidthSpec = MeasureSpec.makeMeasureSpec(fullWidth, MeasureSpec.EXACTLY);

		// The title and top-right slots are first measured at their natural height. If that comes
		// out below controlHeight, they are measured again at exactly controlHeight. Short content
		// is thus padded up to the control height, while taller content keeps its own height.
		if (topLeftView != null) {
			topLeftView.measure(halfWidthSpec, fullHeightSpec);
			if (topLeftView.getMeasuredHeight() < controlHeight) {
				topLeftView.measure(halfWidthSpec, heightSpec);
			}
		}
		if (topRightView != null) {
			topRightView.measure(halfWidthSpec, fullHeightSpec);
			if (topRightView.getMeasuredHeight() < controlHeight) {
				topRightView.measure(halfWidthSpec, heightSpec);
			}
		}
		if (middleView != null) {
			// The middle view keeps its natural height, with no minimum.
			middleView.measure(fullWidthSpec, fullHeightSpec);
		}
		if (middleRightView != null) {
			// Middle-right and bottom-left are forced to exactly controlHeight, whatever their
			// content.
			middleRightView.measure(halfWidthSpec, heightSpec);
		}
		if (bottomLeftView != null) {
			bottomLeftView.measure(halfWidthSpec, heightSpec);
		}
		if (bottomView != null) {
			bottomView.measure(fullWidthSpec, fullHeightSpec);
			if (bottomView.getMeasuredHeight() < controlHeight) {
				bottomView.measure(fullWidthSpec, heightSpec);
			}
		}

		// Children are measured even when GONE, but only visible ones set the row heights.
		if (topLeftView != null && topLeftView.getVisibility() != View.GONE) {
			firstRowHeight = topLeftView.getMeasuredHeight();
		}
		if (topRightView != null && topRightView.getVisibility() != View.GONE) {
			int topRightHeight = topRightView.getMeasuredHeight();

			if (firstRowHeight < topRightHeight) {
				firstRowHeight = topRightHeight;
			}
		}

		if (middleView != null && middleView.getVisibility() != View.GONE) {
			secondRowHeight = middleView.getMeasuredHeight();
		}

		// The third row takes middle-right's height when that slot is visible and falls back to
		// bottom-left only otherwise. Both are measured at exactly controlHeight, so either gives
		// the same value.
		if ((middleRightView != null) && (middleRightView.getVisibility() != View.GONE)) {
			thirdRowHeight = middleRightView.getMeasuredHeight();
		} else if ((bottomLeftView != null) && (bottomLeftView.getVisibility() != View.GONE)) {
			thirdRowHeight = bottomLeftView.getMeasuredHeight();
		}

		if ((bottomView != null) && (bottomView.getVisibility() != View.GONE)) {
			fourthRowHeight = bottomView.getMeasuredHeight();
		}

		// For example, a 56-pixel title row, a 40-pixel description and nothing below give 96, and
		// the check below then adds space_m.
		int height = firstRowHeight + secondRowHeight + thirdRowHeight + fourthRowHeight;

		// Extra bottom spacing when the middle row is the last visible one
		if ((secondRowHeight > 0) && (thirdRowHeight + fourthRowHeight == 0)) {
			height += resourceHelper.getDimensionPixels(R.dimen.space_m);
		}

		setMeasuredDimension(fullWidth, height);
	}
}
