/*
 * Rx zero-argument function bound to one appliance view model. Each call runs that model's pause
 * command and returns null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import rx.functions.Func0;

public final class HomeApplianceCallable implements Func0 {
  public final HomeApplianceViewModel viewModel;

  public HomeApplianceCallable(HomeApplianceViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public final Object call() {
    viewModel.executePauseCommand();
    return null;
  }
}
