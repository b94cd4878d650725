/*
 * Settings row whose top-right slot holds a button. The view model supplies the button's style,
 * its title stream and its command, and the inherited createButton does the wrapping and binding.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

@SuppressLint("ViewConstructor")
public class SettingButtonItem<T extends SettingButtonItemViewModel> extends SettingDetailItem<T> {
	public SettingButtonItem(Context context, T viewModel, ResourceHelper resourceHelper) {
		super(context, viewModel, resourceHelper);
	}

	@Override
	protected View createTopRightView() {
		return createButton(itemViewModel.getButtonType(), itemViewModel.getButtonTitle(), itemViewModel.getAction());
	}
}
