/*
 * Supplies the hints for refrigeration appliance controls by asking the ApplianceHintProvider
 * parent for a program hint for each of six refrigeration setting keys, which getHintObservables
 * gathers into one list.
 */
package com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.common;

import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.FridgeFreezerViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.services.hints.Hint;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import rx.Observable;

public class RefrigerationHintsPresenter extends ApplianceHintProvider<FridgeFreezerViewModel> {

	public RefrigerationHintsPresenter(ResourceHelper resourceHelper, FridgeFreezerViewModel viewModel) {
		super(resourceHelper, viewModel);
	}

	/**
	 * Each helper differs only in the setting key passed to getProgramHint. A helper that is not
	 * listed in getHintObservables is never used.
	 */
	private Observable<Hint> ecoModeHint() {
		return getProgramHint("Refrigeration.Common.Setting.EcoMode");
	}


	private Observable<Hint> freshModeHint() {
		return getProgramHint("Refrigeration.Common.Setting.FreshMode");
	}


	private Observable<Hint> sabbathModeHint() {
		return getProgramHint("Refrigeration.Common.Setting.SabbathMode");
	}

	private Observable<Hint> freezerSuperModeHint() {
		return getProgramHint("Refrigeration.Common.Setting.Freezer.SuperMode");
	}

	private Observable<Hint> refrigeratorSuperModeHint() {
		return getProgramHint("Refrigeration.Common.Setting.Refrigerator.SuperMode");
	}

	private Observable<Hint> vacationModeHint() {
		return getProgramHint("Refrigeration.Common.Setting.VacationMode");
	}

	@Override
    protected List<Observable<Hint>> getHintObservables() {
        // The returned order puts the two super modes first, then eco, vacation, fresh and sabbath
        // mode; this differs from the order in which the helpers are declared.
        return ListUtils.listOf(freezerSuperModeHint(),
				refrigeratorSuperModeHint(),
				ecoModeHint(),
				vacationModeHint(),
				freshModeHint(),
				sabbathModeHint());
    }

}
