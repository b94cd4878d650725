/*
 * Row whose top-right secondary slot holds a button built from the model's button type, text and
 * command, beside the inherited title; subclasses reuse it through the generic model type.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settingsItems.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modules.content.settings.settingsItems.models.ButtonSettingModel;

@SuppressLint("ViewConstructor")
public class SettingButtonItem<T extends ButtonSettingModel> extends SettingDetailItem<T> {
    public SettingButtonItem(Context context, T model, ResourceHelper resourceHelper) {
        super(context, model, resourceHelper);
    }

    @Override
    protected View createSecondaryView() {
        return createButtonView(model.getButtonType(), model.getButtonText(), model.getButtonCommand());
    }
}
