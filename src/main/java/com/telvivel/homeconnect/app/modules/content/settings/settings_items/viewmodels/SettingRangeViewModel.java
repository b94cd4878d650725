package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import ma.bindings.property.BaseProperty;

/**
 * ViewModel interface to display and update numerical value of a setting.
 *
 */
public interface SettingRangeViewModel extends SettingDetailItemViewModel {

    /**
     * Maximum value, if defined, null otherwise.
     * @return the maximum value.
     */
    Integer getMaximum();

    /**
     * Minimum value, if defined, null otherwise.
     * @return the minimum value.
     */
    Integer getMinimum();

    /**
     * String value item, as in enumerated values.
     *
     * @return the value item.
     */
    BaseProperty<String> getTextState();

}
