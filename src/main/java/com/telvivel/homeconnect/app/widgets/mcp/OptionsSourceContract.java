/*
 * Options view model whose options come from a selector option view model, with an observable
 * title for the options.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.SelectorOptionViewModel;

import rx.Observable;

public interface OptionsSourceContract extends OptionsViewModel<Object> {

  SelectorOptionViewModel getSelectorOptions();

  @Override
  Object getOptions();

  Observable<String> getOptionsTitle();
}
