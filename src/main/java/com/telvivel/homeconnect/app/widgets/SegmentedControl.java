/*
 * Lays out a horizontal row of selectable segments, one for each ValueControlViewModel. The
 * selection property holds the id of the selected model, and clicking a segment sets it. Each
 * segment view subscribes to its model's title, enabled and visible streams on the main thread.
 * The row either splits the width equally by weight or gives every segment the widest measured
 * width plus padding; a title change recomputes this. Segment colours and accent-bar placement are
 * derived from the selected, pressed and enabled state.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SegmentedControl extends LinearLayout
{
	/**
	 * Kept in step with the child views: addItem appends to both, and removeAllItems clears both.
	 */
	public final List<SegmentedControlItemView> items = ListUtils.listOf();
	protected ResourceHelper themeResources = Bootstrapper.getInstance().getAssetReader();
	private int horizontalPadding = themeResources.getDimensionPixels(R.dimen.space_m);
	/**
	 * Setting an equal value returns early; TextUtils.equals also treats two nulls as equal.
	 * Otherwise every segment's selected state is updated in a posted task on the main looper.
	 */
	public final BaseProperty<String> selection = new Value2<String>("")
	{
		@Override
		public void set(String value)
		{
			if (TextUtils.equals(value, get()))
			{
				return;
			}

			super.set(value);
			for (SegmentedControlItemView item : items)
			{
				// applied asynchronously on the main looper
				new Handler(Looper.getMainLooper()).post(() ->
				{
					// Only the segment whose model id equals the new value is selected; for ids a,
					// b and c with value "b", only b.
					item.setSelected(value.equals(item.getItem().getId()));
				});
			}
		}
	};
	/**
	 * Comes from the spread_items_horizontally attribute in the res-auto namespace; a view built
	 * from code alone never spreads.
	 */
	private final boolean spreadItems;
	private static final String RES_AUTO_NAMESPACE = "http://schemas.android.com/apk/res-auto";
	private static final String SPREAD_ITEMS_HORIZONTALLY_ATTR = "spread_items_horizontally";
	private static final int WEIGHT_ONE = 1;

	public SegmentedControl(Context context)
	{
		super(context);
		spreadItems = false;
	}

	public SegmentedControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		spreadItems = attrs.getAttributeBooleanValue(RES_AUTO_NAMESPACE, SPREAD_ITEMS_HORIZONTALLY_ATTR, false);
	}

	public SegmentedControl(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		spreadItems = attrs.getAttributeBooleanValue(RES_AUTO_NAMESPACE, SPREAD_ITEMS_HORIZONTALLY_ATTR, false);
	}

	private void addItem(ValueControlViewModel item, int accentColor)
	{
		SegmentedControlItemView itemView = new SegmentedControlItemView(getContext());
		itemView.bind(item);
		// Sets the initial selected state directly, because the posted updates in selection.set
		// only run when the value changes.
		itemView.setSelected(item.getId().equals(selection.get()));
		itemView.setAccentColor(accentColor);
		LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (getChildCount() > 0)
		{
			// Every segment except the first gets a small left margin to separate it from the
			// previous one.
			itemLayoutParams.setMargins(themeResources.scaleToDensity(1), 0, 0, 0);
		}
		itemView.setOnClickListener(v -> onItemClicked(v));
		items.add(itemView);
		addView(itemView, itemLayoutParams);
	}

	private void equalizeItemWidths()
	{
		if (spreadItems)
		{
			// One params object is shared by every segment, so all get weight 1 and zero width,
			// and therefore equal shares of the row.
			LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			itemLayoutParams.weight = WEIGHT_ONE;
			if (getChildCount() > 0)
			{
				itemLayoutParams.setMargins(themeResources.scaleToDensity(1), 0, 0, 0);
			}

			for (SegmentedControlItemView item : items)
			{
				item.setLayoutParams(itemLayoutParams);
			}
		}
		else
		{
			int maxWidth = 0;

			for (SegmentedControlItemView item : items)
			{
				item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				item.measure(spec, spec);
				maxWidth = Math.max(maxWidth, item.getMeasuredWidth());
			}

			// Every segment gets the widest unconstrained measurement plus padding on both sides,
			// e.g. widths 80, 120 and 100 with padding 16 give 152 each.
			int itemWidth = maxWidth + horizontalPadding * 2;
			for (SegmentedControlItemView item : items)
			{
				item.getLayoutParams().width = itemWidth;
				item.requestLayout();
			}
		}
	}

	private void onItemClicked(View v)
	{
		selection.set(((SegmentedControlItemView)v).getItem().getId());
	}

	private void removeAllItems()
	{
		for (SegmentedControlItemView item : items)
		{
			// Unbinding first stops model emissions from reaching views that are leaving the row.
			item.unbind();
			removeView(item);
		}
		items.clear();
	}

	/**
	 * Old segments are removed before the new ones are added; widths are equalized only once all
	 * new segments exist.
	 */
	public void setItems(List<ValueControlViewModel> items, int accentColor)
	{
		removeAllItems();
		for (ValueControlViewModel item : items)
		{
			addItem(item, accentColor);
		}
		selection.set(selection.get());
		equalizeItemWidths();
	}

	public void setItems(List<ValueControlViewModel> items, int accentColor, int horizontalPadding)
	{
		// Stored before setItems so that equalizeItemWidths uses the new padding.
		this.horizontalPadding = horizontalPadding;
		setItems(items, accentColor);
	}

	/**
	 * An inner class rather than a static one, so it can use themeResources and call
	 * equalizeItemWidths on the enclosing control.
	 */
	private class SegmentedControlItemView extends RelativeLayout
	{
		private TextView label;
		private View accentView;
		private ValueControlViewModel item;
		private int textColor;
		private int accentColor;
		private Subscription subscription;

		public SegmentedControlItemView(Context context)
		{
			super(context);
			init(context);
		}

		private void init(Context context)
		{
			RelativeLayout.inflate(context, R.layout.widgets_segmented_control_item, this);
			label = (TextView) findViewById(R.id.widgets_segmented_control_item_label);
			if (DeviceUtils.isDisabledByDefault(getContext()))
			{
				TextViewCompat.setTextAppearance(label, R.style.font_body);
			}
			else
			{
				TextViewCompat.setTextAppearance(label, R.style.font_caption1);
			}
			accentView = findViewById(R.id.widgets_segmented_control_item_accent);
			textColor = themeResources.getColorInt(R.attr.onBackgroundColor1);
		}

		public ValueControlViewModel getItem()
		{
			return item;
		}

		public void setAccentColor(int accentColor)
		{
			accentView.setBackgroundColor(accentColor);
			this.accentColor = accentColor;
			updateAppearance();
		}

		private void setLabel(String text)
		{
			label.setText(text);
			// A new label changes the segment's natural width, so the whole row is recomputed.
			equalizeItemWidths();
		}

		private void setItemVisible(Boolean visible)
		{
			setVisibility(visible ? VISIBLE : GONE);
		}

		/**
		 * Drops the previous subscriptions before subscribing again, so rebinding does not leave
		 * duplicate listeners. Title and visibility ignore repeated equal values; enabled
		 * reapplies every emission.
		 */
		public void bind(ValueControlViewModel item)
		{
			this.item = item;

			if (subscription != null)
			{
				subscription.unsubscribe();
			}

			Subscription titleSubscription = item.getTitle()
					.distinctUntilChanged()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe((s) -> setLabel(s));

			Subscription enabledSubscription = item.getEnabled()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::setEnabled);

			Subscription visibleSubscription = item.getVisible()
					.distinctUntilChanged()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe((visible) -> setItemVisible(visible));

			subscription = new CompositeSubscription(titleSubscription, enabledSubscription, visibleSubscription);
			updateAppearance();
		}

		public void unbind()
		{
			// Requires an earlier bind; subscription is null before that.
			subscription.unsubscribe();
		}

		@Override
		public void setEnabled(boolean enabled)
		{
			super.setEnabled(enabled);

			label.setEnabled(enabled);
			// A disabled segment that is selected keeps the normal text colour and its accent bar.
			if (enabled || isSelected())
			{
				textColor = themeResources.getColorInt(R.attr.onBackgroundColor1);
				accentView.setVisibility(VISIBLE);
			}
			else
			{
				textColor = themeResources.getColorInt(R.attr.onBackgroundColor2);
				accentView.setVisibility(GONE);
			}

			updateAppearance();
		}

		@Override
		public void setSelected(boolean selected)
		{
			super.setSelected(selected);
			updateAppearance();
		}

		/**
		 * Three states. Selected puts the bar at the bottom in accentColor and colours the label
		 * with it. Pressed moves the bar to the top in primaryColorDisabled. Otherwise the bar
		 * sits at the bottom in a neutral colour and is hidden when disabled.
		 */
		private void updateAppearance()
		{
			LayoutParams params = (LayoutParams)accentView.getLayoutParams();

			if (isSelected())
			{
				setBackgroundColor(themeResources.getColorInt(R.attr.backgroundColor));
				// Passing 0 removes the rule, so the bar cannot be pinned to the top and the
				// bottom at once.
				params.addRule(ALIGN_PARENT_TOP, 0);
				params.addRule(ALIGN_PARENT_BOTTOM);
				accentView.setLayoutParams(params);
				accentView.setBackgroundColor(accentColor);
				accentView.setVisibility(VISIBLE);
				label.setTextColor(accentColor);
			}
			else if (isPressed())
			{
				setBackgroundColor(themeResources.getColorInt(R.attr.onBackgroundColor3));
				params.addRule(ALIGN_PARENT_BOTTOM, 0);
				params.addRule(ALIGN_PARENT_TOP);
				accentView.setLayoutParams(params);
				accentView.setBackgroundColor(themeResources.getColorInt(R.attr.primaryColorDisabled));
				label.setTextColor(textColor);
			}
			else
			{
				setBackgroundColor(themeResources.getColorInt(R.attr.backgroundColor));
				params.addRule(ALIGN_PARENT_TOP, 0);
				params.addRule(ALIGN_PARENT_BOTTOM);
				accentView.setLayoutParams(params);
				accentView.setBackgroundColor(themeResources.getColorInt(R.attr.onBackgroundColor3));
				label.setTextColor(themeResources.getColorInt(isEnabled() ? R.attr.onBackgroundColor1 : R.attr.onBackgroundColor2));
				accentView.setVisibility(isEnabled() ? VISIBLE : GONE);
			}
		}
	}
}
