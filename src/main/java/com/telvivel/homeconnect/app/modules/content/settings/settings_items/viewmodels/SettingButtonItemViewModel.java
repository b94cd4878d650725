package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import ma.bindings.command.Command;

import rx.Observable;

/**
 * ViewModel interface for button controls with caption, specific buttonType, and title.
 *
 */
public interface SettingButtonItemViewModel extends SettingDetailItemViewModel {
    /**
     * The different type of buttons for template selection on the UI.
     */
    enum ButtonType { TRANSPARENT, INTERNAL_LINK, EXTERNAL_LINK, ENUM, SHARE }

    /**
     * Command executed after button press.
     * @return the Command.
     */
    Command getAction();

    /**
     * The button text.
     * @return the button text.
     */
    Observable<String> getButtonTitle();

    /**
     * The button buttonType/template that should be used.
     * @return the buttonType
     */
    ButtonType getButtonType();
}
