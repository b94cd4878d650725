/*
 * Setting detail item contract that adds a mutable boolean checkbox state.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels

import ma.bindings.property.BaseProperty

interface CheckBoxItemViewModel : SettingDetailItemViewModel{
    val checkBoxState: BaseProperty<Boolean>
}
