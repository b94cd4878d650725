/*
 * Picker model whose options are boolean option view models, plus a display text stream shown by
 * TemperatureItemWidget.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BooleanOptionViewModel;

import java.util.List;

import rx.Observable;

public interface McpSelectableModel extends OptionsViewModel<List<BooleanOptionViewModel>> {
    Observable<CharSequence> getDisplayText();
}
