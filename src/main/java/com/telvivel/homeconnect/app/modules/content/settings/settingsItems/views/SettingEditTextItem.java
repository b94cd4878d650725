/*
 * Row with a NewEditText in the top-right secondary slot, its text bound both ways to the model's
 * text property. Hint and label are tracked from the model, and the model's finish-editing events
 * end input.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settingsItems.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import ma.bindings.BindingType;

import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modules.content.settings.settingsItems.models.EditTextSettingModel;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditText;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SettingEditTextItem<T extends EditTextSettingModel> extends SettingDetailItem<T> {

    /**
     * Set when the secondary view is created during bind and null before that. Subclasses can
     * reach and wrap it through this field.
     */
    protected NewEditText editText;

    public SettingEditTextItem(Context context, T model, ResourceHelper resourceHelper) {
        super(context, model, resourceHelper);
    }

    @Override
    protected View createSecondaryView() {
        editText = new NewEditText(getContext());
        bindings.bindProperty(model.getTextProperty(), editText.textProperty, BindingType.TWO_WAY);
        editText.setStyle(model.getInputStyle());
        bindings.trackOn(model.getHint(), editText::setHint, Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.trackOn(model.getLabel(), editText::setLabel, Schedulers.computation(), AndroidSchedulers.mainThread());
        // Events are handled on the main thread because finishEditing hides the keyboard and
        // clears focus on the edit text.
        bindings.bind(model.getFinishEditingEvents(), event -> finishEditing(), AndroidSchedulers.mainThread());
        return editText;
    }

    protected void finishEditing() {
        editText.hideKeyboard();
        editText.clearFocus();
    }
}
