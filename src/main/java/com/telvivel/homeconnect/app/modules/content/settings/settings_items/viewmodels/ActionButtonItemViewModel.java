/*
 * Contract for a settings row with a second button: its title, command and type, plus text color,
 * secondary text and text style as streams.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import ma.bindings.command.Command;

import rx.Observable;

public interface ActionButtonItemViewModel extends SettingButtonItemViewModel {
    Observable<String> getSecondButtonTitle();

    Command getCommand();

    ButtonType getSecondButtonType();

    Observable<Integer> getTextColor();

    Observable<String> getSecondaryText();

    Observable<Integer> getTextStyle();
}
