/*
 * Edit-text row with a button in the action row. The same command also serves as the edit text's
 * done action while it can execute.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settingsItems.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import ma.bindings.command.Command;

import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modules.content.settings.settingsItems.models.EditTextButtonSettingModel;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditText;

@SuppressLint("ViewConstructor")
public class SettingEditTextButtonItem<T extends EditTextButtonSettingModel> extends SettingEditTextItem<T> {

    /**
     * Same command as the action button, read once in the constructor. It may be null, in which
     * case no done action is ever set.
     */
    private final Command doneAction;

    public SettingEditTextButtonItem(Context context, T model, ResourceHelper resourceHelper) {
        super(context, model, resourceHelper);
        doneAction = model.getButtonCommand();
    }

    @Override
    protected View createSecondaryView() {
        editText = (NewEditText) super.createSecondaryView();
        if (doneAction != null) {
            // While canExecute is true, the done action runs the command. When it turns false, the
            // done action is set to null until the command can execute again.
            bindings.track(doneAction.canExecute(),
                    enabled -> editText.setDoneAction(enabled
                            ? doneAction::execute
                            : null));
        }
        return editText;
    }

    @Override
    protected View createActionView() {
        return createButtonView(model.getButtonType(), model.getButtonText(), model.getButtonCommand());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The model is notified only after the base class has finished its own attach handling.
        model.onViewAttached();
    }
}
