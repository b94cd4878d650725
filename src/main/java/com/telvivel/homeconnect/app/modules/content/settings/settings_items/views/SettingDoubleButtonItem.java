/*
 * Settings row with two actions: the inherited top-right button, plus a second button in the
 * middle-right slot. A secondary text sits in the bottom-left slot, sharing the parent's third row
 * with that button. The text's content, colour resource and appearance style are each bound from
 * their own view-model stream.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ActionButtonItemViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SettingDoubleButtonItem extends SettingButtonItem<ActionButtonItemViewModel> {
	public SettingDoubleButtonItem(Context context, ActionButtonItemViewModel viewModel, ResourceHelper resourceHelper) {
		super(context, viewModel, resourceHelper);
	}

	private void applyTextColor(TextView view, Integer id) {
		view.setTextColor(resourceHelper.getColorInt(id));
	}

	private void applyTextAppearance(TextView view, Integer id) {
		// Uses the two-argument TextView.setTextAppearance, which takes a Context and exists on
		// every API level, though it is deprecated from API 23.
		view.setTextAppearance(getContext(), id);
	}

	@Override
	protected View createBottomLeftView() {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER_VERTICAL);
		bindings.trackOn(itemViewModel.getSecondaryText(), description -> {
			view.setText(description);
			// Empty text hides the view with GONE. When the middle-right button is visible, that
			// button sets the third row's height regardless.
			view.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
		}, Schedulers.computation(), AndroidSchedulers.mainThread());
		bindings.trackOn(itemViewModel.getTextColor(), id -> applyTextColor(view, id), Schedulers.computation(), AndroidSchedulers.mainThread());
		bindings.trackOn(itemViewModel.getTextStyle(), id -> applyTextAppearance(view, id), Schedulers.computation(), AndroidSchedulers.mainThread());
		return view;
	}

	@Override
	protected View createMiddleRightView() {
		return createButton(itemViewModel.getSecondButtonType(), itemViewModel.getSecondButtonTitle(), itemViewModel.getCommand());
	}
}
