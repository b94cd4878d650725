/*
 * Contract for an editable text row with a button, plus restoring the saved text.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

public interface EditableTextItemViewModel extends SettingEditTextItemViewModel, SettingButtonItemViewModel {
    void resetText();
}
