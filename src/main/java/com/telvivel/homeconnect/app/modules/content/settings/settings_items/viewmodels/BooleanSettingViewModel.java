/*
 * Lets a view read and write a boolean setting through one bindable property.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import ma.bindings.property.BaseProperty;

/**
 * ViewModel interface for boolean value states.
 *
 */
public interface BooleanSettingViewModel extends SettingDetailItemViewModel {

    BaseProperty<Boolean> getBooleanState();
}
