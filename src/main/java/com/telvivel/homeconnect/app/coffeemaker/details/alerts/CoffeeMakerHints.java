/*
 * Supplies the list of coffee-maker hint streams. Four come straight from base-class helpers and
 * three are built here. Each of the three maps appliance values to a Hint, or to null when its
 * condition fails.
 */
package com.telvivel.homeconnect.app.coffeemaker.details.alerts;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.services.hints.Hint;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import java.util.List;

import rx.Observable;

public class CoffeeMakerHints extends ApplianceHintProvider<CoffeeMakerViewModel> {

    public CoffeeMakerHints(ResourceHelper resourceHelper,
                            CoffeeMakerViewModel viewModel) {
        super(resourceHelper, viewModel);
    }

    @Override
    protected List<Observable<Hint>> getHintObservables() {
        //noinspection unchecked
        return ListUtils.listOf(activeProgram(),
                usedProcessPhase("ConsumerProducts.CoffeeMaker.Status.ProcessPhase"),
                multipleBeveragesHintObservable(),
                remoteControlStartAllowedSince(),
                milkContainerHintObservable(),
                actionRequired(),
                remainingStepTimeObservable());
    }

    private Observable<Hint> remainingStepTimeObservable() {
        // Emits only after all three sources have emitted, then again whenever any one of them
        // changes.
        return Observable.combineLatest(
                viewModel.<Integer>getValueObservable("BSH.Common.Option.CurrentStepRemainingTime"),
                viewModel.<ProgramDescription>getValueObservable("BSH.Common.Root.ActiveProgram"),
                viewModel.isMonitoring().observe(),
                this::buildRemainingTimeHint);
    }

    private Hint buildRemainingTimeHint(Integer remainingStepTime, ProgramDescription prog, Boolean visible) {
        Hint hint = null;
        // All four conditions must hold: a remaining time, an active program that itself carries
        // the CurrentStepRemainingTime option, and monitoring turned on. For a remaining time of
        // 90, formatTimeInterval(90) is inserted into the string resource and shown in blue.
        if (remainingStepTime != null && prog != null && prog.getOption("BSH.Common.Option.CurrentStepRemainingTime") != null && visible) {
            hint = new Hint(resourceHelper.format(resourceHelper.getString(R.string.coffeemaker_program_hint_currentstep_remaining_time), resourceHelper.formatTimeInterval(remainingStepTime)), Hint.Style.BLUE);
        }
        return hint;
    }

    private Hint milkContainerHint(String status) {
        Hint hint = null;
        // A null status or the no-milk-container value gives no hint. Any other status shows its
        // title in the default style.
        if (status != null && !"ConsumerProducts.CoffeeMaker.EnumType.MilkContainerSelectionStatus.NoMilkContainer".equals(status)) {
            hint = new Hint(resourceHelper.getFmfTitleFor(status, viewModel.getHomeApplianceData()), Hint.Style.DEFAULT);
        }
        return hint;
    }

    private Observable<Hint> milkContainerHintObservable() {
        return viewModel.<String>getValueObservable("ConsumerProducts.CoffeeMaker.Status.MilkContainerSelectionStatus").map(this::milkContainerHint);
    }

    private Observable<Hint> multipleBeveragesHintObservable() {
        // Shows a blue hint when the program's MultipleBeverages option is true. The last argument
        // is passed as null.
        return getProgramHint("ConsumerProducts.CoffeeMaker.Option.MultipleBeverages", Boolean.TRUE, Hint.Style.BLUE, null);
    }
}
