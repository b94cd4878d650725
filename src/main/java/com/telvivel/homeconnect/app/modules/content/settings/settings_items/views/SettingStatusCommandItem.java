/*
 * Combines a status text in the top-right area with a command button in the middle-right area of a
 * settings row. The status view is built by the shared SettingStatusItem.createStatusView helper
 * using this row's own bindings, so its subscriptions belong to this row. The button is made by
 * createButton from the view model's button type, title and action.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.StatusButtonItemViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

@SuppressLint("ViewConstructor")
public class SettingStatusCommandItem extends SettingDetailItem<StatusButtonItemViewModel> {
    public SettingStatusCommandItem(Context context, StatusButtonItemViewModel itemViewModel, ResourceHelper resourceHelper) {
        super(context, itemViewModel, resourceHelper);
    }

    @Override
    protected View createTopRightView() {
        return SettingStatusItem.createStatusView(getContext(), bindings, resourceHelper, itemViewModel.getStatus(), itemViewModel.getColorAttr(),itemViewModel.isStatusOnly());
    }

    @Override
    protected View createMiddleRightView() {
      return createButton(itemViewModel.getButtonType(), itemViewModel.getButtonTitle(), itemViewModel.getAction());
    }
}
