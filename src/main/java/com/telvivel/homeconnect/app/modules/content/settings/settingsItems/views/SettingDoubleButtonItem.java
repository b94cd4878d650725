/*
 * Two-button row. The inherited first button stays in the top-right secondary slot. The model's
 * second type, text and command build another button in the right half of the action row below it.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settingsItems.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modules.content.settings.settingsItems.models.DoubleButtonSettingModel;

@SuppressLint("ViewConstructor")
public class SettingDoubleButtonItem extends SettingButtonItem<DoubleButtonSettingModel> {
    public SettingDoubleButtonItem(Context context, DoubleButtonSettingModel model, ResourceHelper resourceHelper) {
        super(context, model, resourceHelper);
    }

    @Override
    protected View createActionView() {
        return createButtonView(model.getSecondButtonType(), model.getSecondButtonText(), model.getSecondButtonCommand());
    }
}
