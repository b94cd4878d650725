/*
 * Settings row for a connection overview. The usual title is dropped and a full-width overview
 * widget fills the middle row. The view model's button moves to the middle-right slot and is
 * hidden while the enabled state is false. A vertical list of notification lines fills the bottom
 * row. Both reactive updates are computed on a background scheduler and applied on the main
 * thread, and each emitted notification list rebuilds the bottom list from scratch.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.NotificationSettingButtonViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ConnectionOverviewView;
import com.telvivel.homeconnect.app.widgets.IconTextView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SettingConnectionOverviewItem extends SettingButtonItem<NotificationSettingButtonViewModel> {
	public SettingConnectionOverviewItem(
		Context context, NotificationSettingButtonViewModel viewModel, ResourceHelper resourceHelper) {
		super(context, viewModel, resourceHelper);
	}

	/**
	 * Clears and refills the container on every emission, so repeated lists never pile up. An
	 * empty list hides the container with GONE, which the parent's measure and layout treat as an
	 * absent row.
	 */
	private void addNotificationViews(LinearLayout container, List<NotificationSettingButtonViewModel.Notification> notifications) {
		container.setVisibility(notifications.isEmpty() ? View.GONE : View.VISIBLE);
		container.removeAllViews();

		for (NotificationSettingButtonViewModel.Notification notification : notifications) {
			IconTextView view = new IconTextView(getContext());
			view.setIcon(notification.getIcon());
			view.setText(notification.getText());
			view.setTextColor(notification.getCount());
			view.setFirstLineAligned(true);
			view.setTextFont(R.style.font_status);
			container.addView(view);
		}
	}

	@Override
	protected View createMiddleRightView() {
		View connectionButton =
			createButton(itemViewModel.getButtonType(), itemViewModel.getButtonTitle(), itemViewModel.getAction());
		// GONE rather than INVISIBLE, so when the bottom-left slot is also empty the parent gives
		// the third row zero height.
		bindings.trackOn(itemViewModel.isEnabledState(), visible -> connectionButton.setVisibility(visible ? View.VISIBLE : View.GONE),
			Schedulers.computation(), AndroidSchedulers.mainThread());
		return connectionButton;
	}

	@Override
	protected View createTopRightView() {
		// Null keeps the top-right slot empty because this row's button lives in the middle-right
		// slot instead.
		return null;
	}

	@Override
	protected View createBottomView() {
		LinearLayout container = new LinearLayout(getContext());
		container
			.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		container.setOrientation(LinearLayout.VERTICAL);
		container.setPadding(0, 0, 0, resourceHelper.getDimensionPixels(R.dimen.setting_item_text_margin));

		bindings.trackOn(itemViewModel.getNotifications(), notifications -> addNotificationViews(container, notifications),
			Schedulers.computation(), AndroidSchedulers.mainThread());

		return container;
	}

	@Override
	protected View createMiddleView() {
		ConnectionOverviewView connectionOverview = new ConnectionOverviewView(getContext(), resourceHelper, itemViewModel);
		connectionOverview
			.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return connectionOverview;
	}

	@Override
	protected View createTitleView() {
		return null;
	}
}
