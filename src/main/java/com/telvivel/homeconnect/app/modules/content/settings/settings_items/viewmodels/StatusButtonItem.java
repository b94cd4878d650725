/*
 * Status row that also acts as a button. Status text and color come through ValueStatusItem, fixed
 * as not status-only, and this class keeps the button's command, title stream and type as given.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.command.Command;

import rx.Observable;

public class StatusButtonItem extends ValueStatusItem implements StatusButtonItemViewModel {

    private final Observable<String> subtitle;
    private final Command command;
    private final ButtonType buttonType;

    public StatusButtonItem(List<ValueControlViewModel> controls, Observable<String> description, Observable<Drawable> icon, Observable<String> title, Observable<Boolean> visible, Observable<Boolean> enabled, Observable<String> status, Observable<Integer> colorAttr, Observable<String> subtitle, Command actionCommand, ButtonType buttonType, int order) {
        // statusOnly is always false here, so isStatusOnly never reports a status-only row.
        super(controls, description, icon, title, visible, enabled, status, colorAttr, order, false);
        this.subtitle = subtitle;
        this.command = actionCommand;
        this.buttonType = buttonType;
    }

    @Override
    public Command getAction() {
        return command;
    }

    @Override
    public Observable<String> getButtonTitle() {
        // The button title is the subtitle stream passed in.
        return subtitle;
    }

    @Override
    public ButtonType getButtonType() {
        return buttonType;
    }
}
