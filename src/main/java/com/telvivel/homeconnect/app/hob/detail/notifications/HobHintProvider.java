/*
 * Supplies hints for the hob detail screen through the ApplianceHintProvider base. Its one hint
 * source is an observable that emits a single null, so this class adds no hint content of its own.
 */
package com.telvivel.homeconnect.app.hob.detail.notifications;

import com.telvivel.homeconnect.app.modules.homeappliance.hob.viewmodels.HobViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.services.hints.Hint;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import rx.Observable;

public class HobHintProvider extends ApplianceHintProvider<HobViewModel> {

  public HobHintProvider(
          ResourceHelper resourceHelper,
          HobViewModel viewModel
  ) {
    super(resourceHelper, viewModel);
  }

  /**
   * The unchecked warning is suppressed because passing a generic Observable to the varargs listOf
   * creates a generic array.
   */
  @Override
  @SuppressWarnings("unchecked")
  protected List<Observable<Hint>> getHintObservables() {
    return ListUtils.listOf(
      Observable.just(null)
    );
  }
}
