/*
 * Contract for a modal that is also a settings item list, adding a stream for an automatic
 * option's visibility and a header text.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsViewModel;

import rx.Observable;

public interface RedLabelModalContract extends ModalView, SettingsItemsViewModel {
    Observable<Boolean> isAutomaticVisible();
    Observable<String> getHeaderText();
}
