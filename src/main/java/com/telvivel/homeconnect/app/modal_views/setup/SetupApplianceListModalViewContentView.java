/*
 * Shows the appliance list step of the setup modal: a title, a description, a vertical list of
 * appliance rows, a tinted icon beside an extra button, and a label for the case where nothing is
 * found. getContentView inflates the layout and caches the child views. onAttachedToWindow
 * subscribes each view model stream to its view. updateItems reconciles the existing row views
 * against each new list instead of rebuilding them, using the items field to tell which rows to
 * drop, add or move.
 */
package com.telvivel.homeconnect.app.modal_views.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.setup.viewmodels.ApplianceListViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ApplianceListItemViewModel;
import com.telvivel.homeconnect.app.widgets.AppliancesListItemView;
import com.telvivel.homeconnect.app.widgets.buttons.LightButton;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SetupApplianceListModalViewContentView extends ModalViewContentView<ApplianceListViewModel> {

	/**
	 * Last list applied by updateItems; rows are matched against it with contains and equals.
	 */
	private List<ApplianceListItemViewModel> items = ListUtils.listOf();

	private TextView titleLabel;
	private TextView descriptionLabel;
	private LinearLayout itemContainer;
	private ImageView otherHaIcon;
	private LightButton otherHaButton;
	private TextView noHaFoundLabel;

	public SetupApplianceListModalViewContentView(Context context, ResourceHelper resourceHelper, ApplianceListViewModel viewModel) {
		super(context, resourceHelper, viewModel);
	}

	@NonNull
	@Override
	protected View getContentView() {
		View contentView = inflate(getContext(), R.layout.setup_appliances_list_modal_view_content_view, null);
		titleLabel = contentView.findViewById(R.id.setup_appliance_list_content_view_title);
		descriptionLabel = contentView.findViewById(R.id.setup_appliance_list_content_view_description);
		itemContainer = contentView.findViewById(R.id.setup_appliance_list_content_view_item_container);
		otherHaIcon = contentView.findViewById(R.id.setup_appliance_list_content_view_other_ha_icon);
		otherHaButton = contentView.findViewById(R.id.setup_appliance_list_content_view_other_ha_button);
		noHaFoundLabel = contentView.findViewById(R.id.setup_appliance_list_content_view_no_ha_found_label);

		// The icon beside the extra button is the placeholder appliance drawable tinted with the
		// blue3 color.
		final Drawable otherHaDrawable = resourceHelper.getDrawableById(R.drawable.appliances_placeholder_icon);
		final Drawable tintedOtherHaDrawable = DrawableUtils.tintDrawable(otherHaDrawable, resourceHelper.getColorDeprecated(R.color.blue3));
		otherHaIcon.setImageDrawable(tintedOtherHaDrawable);

		return contentView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Each binding passes the main-thread scheduler, which the setters need because Android
		// views may only be touched on the UI thread.
		subscriptions.trackOn(viewModel.getTitle(), titleLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.trackOn(viewModel.getDescription(), descriptionLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.trackOn(viewModel.getItems(), (Action1<List<ApplianceListItemViewModel>>) list -> updateItems(list), Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.trackOn(viewModel.getNoApplianceFoundVisible(), (Action1<Boolean>) isVisible -> noHaFoundLabel.setVisibility(isVisible ? VISIBLE : GONE), Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.bindCommand(viewModel.getOtherApplianceCommand(), otherHaButton);
	}

	/**
	 * Works in two passes. First it removes rows whose view model is no longer in the new list,
	 * then it inserts or moves rows so the container order matches the new list. Every child is
	 * cast to AppliancesListItemView, so the container must hold only such rows.
	 */
	private void updateItems(List<ApplianceListItemViewModel> items) {

		//remove items
		for (ApplianceListItemViewModel item : this.items)
		{
			if(!items.contains(item)){
				int childCount = itemContainer.getChildCount();
				for (int i = 0; i < childCount; i++) {
					AppliancesListItemView itemView = (AppliancesListItemView) itemContainer.getChildAt(i);
					if(itemView.getViewModel().equals(item)){
						itemContainer.removeView(itemView);
						break;
					}
				}
			}

		}

		// add new items and move existing ones to their new position
		for (ApplianceListItemViewModel item : items) {
			// indexOf returns the first equal entry, so equal duplicates share one target index.
			int index = items.indexOf(item);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Density-scaled 16 spacing goes between rows and after the last. For three items,
			// index 0 gets no top margin, 1 and 2 get one, and 2 also gets a bottom margin; a
			// single item gets only the bottom margin.
			if(index != 0) layoutParams.topMargin = resourceHelper.scaleToDensity(16);
			if(index == items.size() - 1) layoutParams.bottomMargin = resourceHelper.scaleToDensity(16);

			if (!this.items.contains(item)) {
				AppliancesListItemView itemView = new AppliancesListItemView(getContext());
				itemView.setViewModel(item);
				itemContainer.addView(itemView, index, layoutParams);
			} else {
				int childCount = itemContainer.getChildCount();
				for (int i = 0; i < childCount; i++) {
					AppliancesListItemView current = (AppliancesListItemView) itemContainer.getChildAt(i);
					// An existing row is removed and re-added only when its position differs from
					// the target index, and only then does it take the newly computed margins.
					if(current.getViewModel().equals(item) && itemContainer.indexOfChild(current) != index)
					{
						itemContainer.removeView(current);
						itemContainer.addView(current, index, layoutParams);
					}
				}

			}
		}

		// Kept so the next call diffs against this list.
		this.items = items;
	}
}
