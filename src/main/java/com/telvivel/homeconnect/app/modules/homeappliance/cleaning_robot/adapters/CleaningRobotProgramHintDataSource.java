/*
 * Supplies the hint banners for the cleaning robot program screen as RxJava streams returned to
 * the ApplianceHintProvider base class. Two of the streams come from base-class helpers: the
 * active program, and the process phase read from the ProcessPhase option. The third,
 * cleaningOption, is built here from monitoring state, the chosen program and the current cleaning
 * mode.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.adapters;

import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.services.hints.Hint;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

import rx.Observable;

public class CleaningRobotProgramHintDataSource extends ApplianceHintProvider<CleaningRobotViewModel> {

    public CleaningRobotProgramHintDataSource(ResourceHelper resourceHelper, CleaningRobotViewModel viewModel) {
        super(resourceHelper, viewModel);
    }


    @Override
    protected List<Observable<Hint>> getHintObservables() {
        return ListUtils.listOf(activeProgram(), usedProcessPhase("ConsumerProducts.CleaningRobot.Option.ProcessPhase"), cleaningOption());
    }

    /**
     * Shows the chosen cleaning mode as a blue hint while monitoring. It fires only when
     * monitoring is exactly TRUE, the chosen program declares a CleaningMode option and the
     * current mode value is non-null, and the hint text is the feature title looked up for that
     * value. With no program chosen, hasCleaningMode is false, so no hint appears.
     */
    private Observable<Hint> cleaningOption() {
        Observable<Boolean> isMonitoring = viewModel.isMonitoring().observe();
        Observable<String> cleaningMode = viewModel.getValueObservable("ConsumerProducts.CleaningRobot.Option.CleaningMode");
        Observable<Boolean> hasCleaningMode = viewModel.chosenProgram().observe()
                .map(programDescription -> programDescription != null && programDescription.getOption("ConsumerProducts.CleaningRobot.Option.CleaningMode") != null);

        // combineLatest waits until all three streams have emitted, then re-evaluates whenever any
        // of them changes.
        return Observable.combineLatest(isMonitoring, cleaningMode, hasCleaningMode, (isMonitoringValue, cleaningModeValue, hasCleaningModeValue) ->
                Boolean.TRUE.equals(isMonitoringValue) && hasCleaningModeValue && cleaningModeValue != null ?
                        new Hint(viewModel.getFeatureKeyTitle(cleaningModeValue), Hint.Style.BLUE) : null);
    }

}
