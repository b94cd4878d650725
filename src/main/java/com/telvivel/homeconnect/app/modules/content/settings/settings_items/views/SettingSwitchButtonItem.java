/*
 * Extends the switch row with a command button in the middle-right area, keeping the inherited
 * switch in the top-right area. The button's type, title and action come from the toggle button
 * view model.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ToggleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

@SuppressLint("ViewConstructor")
public class SettingSwitchButtonItem extends SettingSwitchItem<ToggleSettingButtonItemViewModel> {
    public SettingSwitchButtonItem(Context context, ToggleSettingButtonItemViewModel itemViewModel, ResourceHelper resourceHelper) {
        super(context, itemViewModel, resourceHelper);
    }

    @Override
    protected View createMiddleRightView() {
        return createButton(itemViewModel.getButtonType(), itemViewModel.getButtonTitle(), itemViewModel.getAction());
    }
}
