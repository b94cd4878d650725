/*
 * Joins the editable text and action button contracts into one setting row type.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels

interface SettingEditTextDoubleButtonViewModel : EditableTextItemViewModel,
    ActionButtonItemViewModel
