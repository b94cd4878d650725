/*
 * The contract the ambient light content view binds to: ModalView behaviour plus writability, the
 * colour title, the description and the toggle model behind the switch and picker.
 */
package com.telvivel.homeconnect.app.modal_views.ambient_light;

import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ToggleOptionViewModel;

import rx.Observable;

public interface AmbientLightModalViewActions extends ModalView {

    Observable<Boolean> observeWritable();

    Observable<String> observeColorTitle();

    Observable<String> getDescription();

    ToggleOptionViewModel getViewModel();
}
