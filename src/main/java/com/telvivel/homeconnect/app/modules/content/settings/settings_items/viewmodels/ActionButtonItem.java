/*
 * Settings row view model with two buttons. The base class receives the first button's title,
 * action and type, and this class keeps the second button's title stream, command and type for the
 * extra ActionButtonItemViewModel getters. Text color, secondary text and text style are fixed
 * single-value streams, not constructor inputs.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.command.Command;

import rx.Observable;

public class ActionButtonItem extends SimpleSettingButtonItemViewModel implements ActionButtonItemViewModel {

    private final Observable<String> title5;
    private final Command command;
    private final ButtonType buttonType2;

    /**
     * The first ten arguments go unchanged to SimpleSettingButtonItemViewModel, and order is
     * passed last; title5, command and buttonType2 belong to the second button.
     */
    public ActionButtonItem(List<ValueControlViewModel> controls, Observable<String> description, Observable<Drawable> icon, Observable<String> title, Observable<Boolean> visible, Observable<Boolean> enabled, Observable<String> title3, Command action, ButtonType buttonType, Observable<String> title5, Command command, ButtonType buttonType2, int order) {
        super(controls, description, icon, title, visible, enabled, title3, action, buttonType, order);
        this.title5 = title5;
        this.command = command;
        this.buttonType2 = buttonType2;
    }

    @Override
    public Observable<String> getSecondButtonTitle() {
        return title5;
    }

    @Override
    public Command getCommand() {
        return command;
    }

    @Override
    public ButtonType getSecondButtonType() {
        return buttonType2;
    }

    @Override
    public Observable<Integer> getTextColor() {
        // Emits the theme attribute id itself, not a resolved color int.
        return Observable.just(R.attr.onBackgroundColor1);
    }

    @Override
    public Observable<String> getSecondaryText() {
        return Observable.just(null);
    }

    @Override
    public Observable<Integer> getTextStyle() {
        return Observable.just(R.style.font_body);
    }
}
