/*
 * Text input settings row that also carries a button. The caller's action is wrapped so that each
 * run first fires the row's action events and then delegates. The button can be used only when the
 * row is enabled and the action can run. The last saved text is kept apart from the editable text
 * property so that resetText can copy it back.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;

import rx.Observable;

public class EditableTextItem extends TextInputItem implements EditableTextItemViewModel {

    private final ObservableValue<String> savedText;
    private final Observable<String> hintText;
    private final Command command;
    private final ButtonType buttonType;

    public EditableTextItem(List<ValueControlViewModel> controlViewModelList, Observable<String> description, Observable<Drawable> icon, Observable<String> title, Observable<Boolean> isVisibleObservable, Observable<Boolean> isEnabledObservable, BaseProperty<String> text, ObservableValue<String> savedText, NewEditTextStyle style, Observable<Boolean> valid, Observable<String> hintText, Command action, ButtonType buttonType, int position) {
        super(controlViewModelList, description, icon, title, isVisibleObservable, isEnabledObservable, text, style, valid, position);
        this.savedText = savedText;
        this.hintText = hintText;
        //noinspection AnonymousInnerClassMayBeStatic - lambda not applicable here
        this.command = new Command() {
            @Override
            public Observable<?> executeWith(Object parameter) {
                getActionEvents().fire(this);
                return action.executeWith(parameter);
            }

            @Override
            public Observable<Boolean> canExecute() {
                return action.canExecute();
            }

            @Override
            public Observable<?> execute() {
                getActionEvents().fire(this);
                return action.execute();
            }
        };
        this.buttonType = buttonType;
    }

    @Override
    public Command getAction() {
        return command;
    }

    @Override
    public Observable<String> getButtonTitle() {
        // The button title is the hintText stream passed to the constructor.
        return hintText;
    }

    @Override
    public ButtonType getButtonType() {
        return buttonType;
    }

    @Override
    public Observable<Boolean> isSettable() {
        // Combines isEnabled() with the wrapper's canExecute, which is the wrapped action's
        // canExecute, through RxUtils.andAllOf.
        return RxUtils.andAllOf(isEnabled(), command.canExecute());
    }

    @Override
    public void resetText() {
        // Reads savedText once, at call time. Later changes to savedText are not followed.
        getText().set(savedText.get());
    }
}
