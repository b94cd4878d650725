/*
 * Shows a horizontally scrolling row of tabs built from ValueControlViewModel entries, with an
 * accent bar that slides and resizes to match the selected tab. A click or a call to
 * selectedItemId.set posts selection flags to the main thread. The matching item is then pushed
 * into selectedItem, which either scrolls the strip until that tab clears the faded edge or
 * animates the accent straight to it. Every scroll change places the accent again. While the
 * selected tab is scrolled out of view, the accent is parked at the nearer edge and slides down by
 * half a control height. setItems replaces every tab and applies the current id again.
 */
package com.telvivel.homeconnect.app.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class TabBar extends RelativeLayout implements HorizontalScrollView.HorizontalScrollViewListener
{
	private final ResourceHelper resources = Bootstrapper.getInstance().getAssetReader();
	private final int initialOffset = 0;
	/**
	 * Durations in milliseconds: 200 for moving and resizing the accent, 40 for programmatic
	 * scrolling and 50 for the accent's vertical slide.
	 */
	private final long animationDuration = 200;
	private final long scrollDuration = 40;
	private final long accentDuration = 50;

	/**
	 * Tab views in the order given to setItems, matching the children of itemContainer.
	 * onItemEnabledChanged falls back to index 0.
	 */
	private final List<TabBarItemView> items = ListUtils.listOf();
	protected View accentView;
	private LinearLayout itemContainer;
	private HorizontalScrollView scrollView;
	private RelativeLayout.LayoutParams scrollViewWrapperParams;
	private LinearLayout scrollViewWrapper;
	/**
	 * Replaced on every updateAccentPosition call, so only the latest move and resize keeps
	 * running.
	 */
	private AnimatorSet accentAnimatorSet = new AnimatorSet();
	/**
	 * Holds each tab's visibility subscription made in addItem. These are separate from the tab's
	 * own bindings and are cleared together with them in clearItems.
	 */
	private final CompositeSubscription itemVisibilitySubscriptions = new CompositeSubscription();
	/**
	 * Starts true and is set false once onLayout has positioned the accent for a non-empty tab
	 * list.
	 */
	private boolean firstLayoutDone = true;
	/**
	 * Remembers the last value passed to animateAccentVertical, so the vertical animation only
	 * runs when that value flips.
	 */
	private boolean accentBelow = true;

	/**
	 * Unsubscribes every tab's bindings and visibility stream before the views are removed, so no
	 * late emission reaches a discarded tab.
	 */
	private void clearItems()
	{
		for (TabBarItemView item : items)
		{
			item.unsubscribe();
		}
		itemVisibilitySubscriptions.clear();
		itemContainer.removeAllViews();
		items.clear();
		selectedItemId.set(null);
	}


	/**
	 * Runs on each scroll change. It compares the selected tab's position in the viewport with the
	 * scroll view's borders, where the left border is inset by a quarter of the fade width.
	 * Example: fade 40, scroll view left 0, accent 60 wide, tab ending at 5 gives left border 10,
	 * so the accent is placed at 10 - 60 = -50, mostly off screen, and the wrapper gets a left
	 * margin.
	 */
	private void updateAccentLayout()
	{
		TabBarItemView selectedItem = this.selectedItem.get();
		if (null == selectedItem)
		{
			return;
		}

		// Quarter of the fading edge, used both as the left-border inset and as the visible sliver
		// of a parked accent.
		int widthOfFadingEdge4th = scrollView.getFadeWidth() / 4;
		float selectedItemStart = getXForSelectedTab();
		float selectedItemEnd = selectedItemStart + selectedItem.getWidth();
		float rightBorder = scrollView.getRight();
		float leftBorder = scrollView.getLeft() + widthOfFadingEdge4th;
		float newX;

		boolean selectedItemVisible;

		if (selectedItemEnd < leftBorder)
		{
			newX = widthOfFadingEdge4th - accentView.getWidth();
			selectedItemVisible = false;

			scrollViewWrapperParams.setMargins(resources.getDimensionPixels(R.dimen.space_xs), 0, 0, 0);
			scrollViewWrapper.setLayoutParams(scrollViewWrapperParams);
		}
		else if (selectedItemStart > rightBorder)
		{
			newX = rightBorder;
			selectedItemVisible = false;

			scrollViewWrapperParams.setMargins(0, 0, resources.getDimensionPixels(R.dimen.space_xs), 0);
			scrollViewWrapper.setLayoutParams(scrollViewWrapperParams);
		}
		else
		{
			newX = selectedItemStart;
			selectedItemVisible = true;

			scrollViewWrapperParams.setMargins(0, 0, 0, 0);
			scrollViewWrapper.setLayoutParams(scrollViewWrapperParams);
		}

		this.accentView.setX(newX);
		animateAccentVertical(selectedItemVisible);
	}

	private void findViews()
	{
		itemContainer = (LinearLayout) findViewById(R.id.widgets_tabbar_item_container);
		accentView = findViewById(R.id.widgets_tabbar_item_accent);
		scrollView = (HorizontalScrollView) findViewById(R.id.widgets_tabbar_scroll_view);

		scrollViewWrapper = (LinearLayout) findViewById(R.id.widgets_tabbar_scroll_view_wrapper);
		this.scrollViewWrapperParams = (RelativeLayout.LayoutParams) scrollViewWrapper.getLayoutParams();
	}

	/**
	 * Returns an unstarted animator that sets the view's X each frame, truncated to whole pixels.
	 * The caller sets the duration and starts it.
	 */
	private ValueAnimator animateAccentX(float startValue, float endValue, View view)
	{
		ValueAnimator accentXAnimator = ValueAnimator.ofFloat(startValue, endValue);
		accentXAnimator.addUpdateListener(animation -> view.setX(((Float) animation.getAnimatedValue()).intValue()));
		return accentXAnimator;
	}

	private ValueAnimator animateAccentY(float startValue, float endValue, View view)
	{
		ValueAnimator accentYAnimator = ValueAnimator.ofFloat(startValue, endValue);
		accentYAnimator.addUpdateListener(animation -> view.setY(((Float) animation.getAnimatedValue()).intValue()));
		return accentYAnimator;
	}

	/**
	 * The layout params are read once. If the view has none, the animator runs but the width never
	 * changes.
	 */
	private ValueAnimator animateAccentWidth(float startValue, float endValue, View view)
	{
		ValueAnimator accentWidthAnimator = ValueAnimator.ofFloat(startValue, endValue);
		final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		accentWidthAnimator.addUpdateListener(animation -> {
			float value = (float) animation.getAnimatedValue();
			if (layoutParams != null)
			{
				layoutParams.width = (int) value;
				view.setLayoutParams(layoutParams);
			}
		});
		return accentWidthAnimator;
	}

	/**
	 * The parameter is true when the selected tab is visible. In that case the accent slides from
	 * half the control height back up to 0. Otherwise it slides from 0 down to that offset.
	 * Repeating the same value does nothing.
	 */
	private void animateAccentVertical(boolean above)
	{
		if (this.accentView != null && this.accentBelow != above)
		{
			this.accentBelow = above;
			int offsetY = resources.getDimensionPixels(R.dimen.control_height) / 2;
			ValueAnimator animator;
			if (above)
			{
				animator = animateAccentY(offsetY, 0, this.accentView);
			}
			else
			{
				animator = animateAccentY(0, offsetY, this.accentView);
			}
			animator.setDuration(accentDuration);
			animator.start();
		}
	}

	/**
	 * Near start means the tab's viewport X is left of the scroll view's left plus one fade width,
	 * so part of the tab would sit under the fade.
	 */
	private boolean isSelectedTabNearStart()
	{
		boolean isNearStart = false;
		TabBarItemView selectedItem = this.selectedItem.get();
		if (selectedItem != null)
		{
			isNearStart = getXForSelectedTab() < scrollView.getLeft() + scrollView.getFadeWidth();
		}
		return isNearStart;
	}

	/**
	 * Near end means the tab's right side in the viewport passes the scroll view width minus one
	 * fade width. With no selection, both checks give false.
	 */
	private boolean isSelectedTabNearEnd()
	{
		TabBarItemView selectedItem = this.selectedItem.get();
		if (selectedItem != null)
		{
			return getXForSelectedTab() + selectedItem.getWidth() > scrollView.getWidth() - scrollView.getFadeWidth();
		}
		return false;
	}

	/**
	 * The item's own action, if there is one, runs before the selection changes.
	 */
	private void onItemClicked(View view)
	{
		final ValueControlViewModel itemModel = ((TabBarItemView) view).getItemModel();

		if (itemModel.getAction() != null)
		{
			itemModel.getAction().call();
		}

		selectedItemId.set(itemModel.getId());
	}

	/**
	 * Inflates the tab bar layout into this view and turns clipping off, so children may draw
	 * outside their bounds. It then looks up the child views and registers this as the scroll
	 * listener, so scrolling drives updateAccentLayout.
	 */
	private void setup(Context context)
	{
		inflate(context, R.layout.widgets_tabbar, this);

		setClipToPadding(false);
		setClipChildren(false);

		findViews();

		// Sizes and places the accent only if a tab is already selected at construction time.
		ViewGroup.LayoutParams layoutParams = accentView.getLayoutParams();
		TabBarItemView selectedTab = this.selectedItem.get();
		if (selectedTab != null)
		{
			layoutParams.width = selectedTab.getWidth();
			accentView.setX(selectedTab.getX());
			accentView.setLayoutParams(layoutParams);
		}

		scrollView.setHorizontalFadingEdgeEnabled(true);
		scrollView.setHorizontalScrollViewListener(this);
	}

	/**
	 * Called when a tab's visibility stream emits. A change on an unselected tab has no effect.
	 */
	private void onItemEnabledChanged(TabBarItemView itemView, Boolean enabledNow)
	{
		if (itemView.equals(selectedItem.get()))
		{
			if (!enabledNow)
			{
				//the currently selected item has been hidden, so select the first item instead
				selectedItemId.set(items.get(0).getItemModel().getId());
			}
		}
	}

	public TabBar(Context context)
	{
		super(context);
		setup(context);
	}

	public TabBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setup(context);
	}

	public TabBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setup(context);
	}

	/**
	 * Builds a tab for each model in list order, each using the same accent color.
	 */
	public void setItems(List<ValueControlViewModel> itemViewModels, int accentColor)
	{
		clearItems();
		for (ValueControlViewModel itemViewModel : itemViewModels)
		{
			addItem(itemViewModel, accentColor);
		}
		// Sets the current id again so a tab in the new list with that id gets selected. A null id
		// is ignored by the property.
		selectedItemId.set(selectedItemId.get());
		if (accentView != null)
		{
			accentView.setBackgroundColor(accentColor);
		}
	}

	/**
	 * Converts the tab's X inside the scrolled container into viewport coordinates. Example: X 300
	 * with scrollX 120 gives 180. It returns 0 when there is no selection or no scroll view.
	 */
	private float getXForSelectedTab()
	{
		TabBarItemView selectedItem = this.selectedItem.get();
		if (selectedItem == null || scrollView == null)
		{
			return 0.0f;
		}
		return this.selectedItem.get().getX() - scrollView.getScrollX();
	}

	/**
	 * Each tab wraps its content width, fills the bar height and has a right margin of space_xl.
	 * Its visibility stream, deduplicated and observed on the main thread, feeds
	 * onItemEnabledChanged.
	 */
	private void addItem(ValueControlViewModel itemViewModel, int accentColor)
	{
		TabBarItemView tabBarItem = new TabBarItemView(getContext());
		tabBarItem.setItemModel(itemViewModel);
		tabBarItem.setAccentColor(accentColor);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, resources.getDimensionPixels(R.dimen.space_xl), 0);

		tabBarItem.setOnClickListener(view -> onItemClicked(view));

		itemVisibilitySubscriptions.add(tabBarItem.getItemModel().getVisible().distinctUntilChanged()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(b -> onItemEnabledChanged(tabBarItem, b)));

		items.add(tabBarItem);
		itemContainer.addView(tabBarItem, layoutParams);
	}

	@Override
	public void onScrollChanged(HorizontalScrollView scrollView, int x, int y, int oldX, int oldY)
	{
		updateAccentLayout();
	}

	/**
	 * Resets the accent to the top, then animates its width from its current measured width to the
	 * tab's and its X from where it is to the tab's viewport X. Both run together over
	 * animationDuration.
	 */
	private void updateAccentPosition()
	{
		TabBarItemView selectedItem = this.selectedItem.get();

		if (accentView == null || selectedItem == null)
			return;

		accentView.setY(0);

		ValueAnimator accentWidthAnimator = animateAccentWidth(accentView.getMeasuredWidth(), selectedItem.getMeasuredWidth(), this.accentView);
		ValueAnimator accentYAnimator = animateAccentX(accentView.getX(), getXForSelectedTab(), this.accentView);

		// Any running accent animation is cancelled and a fresh AnimatorSet is started.
		accentAnimatorSet.cancel();
		accentAnimatorSet = new AnimatorSet();
		accentAnimatorSet.playTogether(accentWidthAnimator, accentYAnimator);
		accentAnimatorSet.setDuration(animationDuration);
		accentAnimatorSet.start();
	}

	/**
	 * Places the accent only on the first layout pass that has tabs. Later moves come from
	 * selection and scroll handling.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		if (!items.isEmpty() && firstLayoutDone)
		{
			updateAccentPosition();
			firstLayoutDone = false;
		}
	}

	/**
	 * Public id of the selected tab. A null id is ignored. Otherwise the id is stored, and each
	 * tab's selected flag is posted to the main looper, so the visual update happens after set
	 * returns. If several tabs share the id, each is marked selected and selectedItem ends on the
	 * last one in list order.
	 */
	public final BaseProperty<String> selectedItemId = new Value2<String>(null)
	{
		@Override
		public Observable<String> observe()
		{
			return super.observe().asObservable();
		}

		@Override
		public void set(String itemId)
		{
			if (itemId != null)
			{
				super.set(itemId);

				for (TabBarItemView item : items)
				{
					ValueControlViewModel itemViewModel = item.getItemModel();
					if (itemViewModel != null)
					{
						boolean selected = itemId.equals(itemViewModel.getId());
						new Handler(Looper.getMainLooper()).post(() -> setItemSelected(item, selected));
					}
				}
			}
		}

		// Updates the tab's own selected state, then, only for the matching tab, hands it to
		// selectedItem to scroll and move the accent.
		private void setItemSelected(TabBarItemView item, boolean selected)
		{
			item.setSelected(selected);
			if (selected)
			{
				selectedItem.set(item);
			}
		}
	};

	/**
	 * Ignores null and the tab that is already selected. A tab under the start fade scrolls so its
	 * X lands one fade width in. Example: X 50 with fade 30 scrolls to 20. A tab under the end
	 * fade scrolls so its right side lands one fade width before the edge. Example: X 400, width
	 * 80, view 360, fade 30 scrolls to 150. Otherwise the accent moves directly.
	 */
	private final BaseProperty<TabBarItemView> selectedItem = new Value2<TabBarItemView>()
	{
		@Override
		public void set(TabBarItemView itemView)
		{
			if (itemView != null && !itemView.equals(get()))
			{
				super.set(itemView);

				if (isSelectedTabNearStart())
				{
					accentView.setY(0);
					animateScrollTo(((int) itemView.getX()) - scrollView.getFadeWidth());
				}
				else if (isSelectedTabNearEnd())
				{
					accentView.setY(0);
					animateScrollTo(((int) itemView.getX()) - scrollView.getWidth() + itemView.getWidth() + scrollView.getFadeWidth());
				}
				else
				{
					updateAccentPosition();
				}
			}
		}
	};

	/**
	 * The argument is a target scrollX in pixels, not a tab index. Each frame scrolls the view,
	 * which triggers updateAccentLayout, and the accent is moved and resized once the animation
	 * ends.
	 */
	private void animateScrollTo(int index)
	{
		ValueAnimator scrollAnimator = ValueAnimator.ofFloat(scrollView.getScrollX(), index);
		scrollAnimator.addUpdateListener(animation -> onScrollAnimationUpdate(animation));
		scrollAnimator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				updateAccentPosition();
			}
		});
		scrollAnimator.setDuration(scrollDuration);
		scrollAnimator.start();
	}

	private void onScrollAnimationUpdate(ValueAnimator animation)
	{
		int scrollPosition = ((Float) animation.getAnimatedValue()).intValue();
		scrollView.scrollTo(scrollPosition, 0);
	}

	/**
	 * A single tab: a label and a count badge bound to one ValueControlViewModel. Its text color
	 * follows the selected, enabled and pressed states.
	 */
	protected class TabBarItemView extends RelativeLayout
	{
		private int normalTextColor;
		private int pressedTextColor;
		private int disabledTextColor;
		private ValueControlViewModel itemModel;
		private TextView label;
		private CountBadge badge;
		private Subscription subscriptions;
		private int accentColor;

		public TabBarItemView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			initViews(context);
		}

		public TabBarItemView(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
			initViews(context);
		}

		public TabBarItemView(Context context)
		{
			super(context);
			initViews(context);
		}

		private void initViews(Context context)
		{
			inflate(context, R.layout.widgets_tabbaritem, this);

			this.setClipChildren(false);
			this.setClipToPadding(false);

			label = (TextView) findViewById(R.id.widgets_tabbar_item_label);
			badge = (CountBadge) findViewById(R.id.widgets_tabbar_item_badge);
			// The pressed color is set later in setAccentColor, not here.
			normalTextColor = resources.getColorInt(R.attr.onBackgroundColor1);
			disabledTextColor = resources.getColorInt(R.attr.onBackgroundColor2);
			setBadgeCount(0);

			setOnTouchListener((v, event) -> onTouch(v, event));
		}

		/**
		 * Returns false, so touches still reach the click listener. Pressing an unselected tab
		 * tints the label. Lifting or cancelling the touch restores the normal color.
		 */
		private boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				if (!this.isSelected())
				{
					label.setTextColor(pressedTextColor);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				label.setTextColor(normalTextColor);
				break;
			}
			return false;
		}

		private void setLabelText(String title)
		{
			label.setText(title);
		}

		private void onEnabledChanged(Boolean enabled)
		{
			this.setEnabled(enabled);
			refreshTextColor();
		}

		private void onVisibilityChanged(Boolean visible)
		{
			this.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		private void setBadgeCount(int counter)
		{
			badge.setCount(counter);
		}

		/**
		 * A selected tab always shows the accent color. Otherwise the label shows the normal color
		 * if enabled and the disabled color if not.
		 */
		private void refreshTextColor()
		{
			if (isEnabled())
			{
				label.setTextColor(isSelected() ? accentColor : normalTextColor);
			}
			else
			{
				label.setTextColor(isSelected() ? accentColor : disabledTextColor);
			}
		}

		public ValueControlViewModel getItemModel()
		{
			return itemModel;
		}

		public void unsubscribe()
		{
			subscriptions.unsubscribe();
		}

		/**
		 * Chooses the pressed color for the three known theme colors. Any other accent leaves
		 * pressedTextColor as it was.
		 */
		public void setAccentColor(int accentColor)
		{
			this.accentColor = accentColor;
			if (accentColor == resources.getColorInt(R.attr.primaryColor))
			{
				this.pressedTextColor = resources.getColorInt(R.attr.primaryColorPressed);
			}
			else if (accentColor == resources.getColorInt(R.attr.successColor))
			{
				this.pressedTextColor = resources.getColorInt(R.attr.successColor);
			}
			else if (accentColor == resources.getColorInt(R.attr.warningColor))
			{
				this.pressedTextColor = resources.getColorInt(R.attr.warningColor);
			}
			refreshTextColor();
		}

		public void setCountBadgeVisibility(boolean visible)
		{
			this.badge.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		@Override
		public void setEnabled(boolean enabled)
		{
			super.setEnabled(enabled);
			refreshTextColor();
		}

		/**
		 * Drops the bindings of any previous model, then binds title, enabled, visibility, badge
		 * count and badge visibility on the main thread. Only title and visibility are
		 * deduplicated. All five are kept in one CompositeSubscription so unsubscribe releases
		 * them together.
		 */
		public void setItemModel(ValueControlViewModel itemViewModel)
		{
			this.itemModel = itemViewModel;
			if (subscriptions != null)
			{
				subscriptions.unsubscribe();
			}
			final Subscription labelSubscription = itemViewModel.getTitle()
					.distinctUntilChanged()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::setLabelText);

			final Subscription enabledSubscription = itemViewModel.getEnabled()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::onEnabledChanged);

			final Subscription visibleSubscription = itemViewModel.getVisible()
					.distinctUntilChanged()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::onVisibilityChanged);

			final Subscription countSubscription = itemViewModel.getCycleControl()
					.getValues()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe((i) -> setBadgeCount(i));

			final Subscription badgeSubscription = itemViewModel.getCycleControl()
					.getFlags()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::setCountBadgeVisibility);

			subscriptions = new CompositeSubscription(labelSubscription, enabledSubscription, visibleSubscription, countSubscription, badgeSubscription);
		}

		/**
		 * setSelected, setEnabled and setVisibility are each overridden to refresh the label
		 * color, keeping it in step with every state change.
		 */
		@Override
		public void setSelected(boolean selected)
		{
			super.setSelected(selected);
			refreshTextColor();
		}

		@Override
		public void setVisibility(int visibility)
		{
			super.setVisibility(visibility);
			refreshTextColor();
		}
	}
}
