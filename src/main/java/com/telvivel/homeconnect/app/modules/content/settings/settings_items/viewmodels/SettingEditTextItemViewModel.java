/*
 * Contract for an editable text setting row: a text property, a style, validity and error streams,
 * and an event source for its actions, on top of the detail-row contract.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle;

import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;

import rx.Observable;

/**
 * getError and getErrorCount are separate members. In TextInputItem the count is filled from the
 * model's maximum length.
 */
public interface SettingEditTextItemViewModel extends SettingDetailItemViewModel {
    BaseProperty<String> getText();

    NewEditTextStyle getStyle();

    Observable<Boolean> getValid();

    Observable<CharSequence> getError();

    int getErrorCount();

    EventSource getActionEvents();
}
