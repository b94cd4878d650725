/*
 * Supplies the icon and title for the programs simple view of a cleaning robot, using the parent
 * view model's program list and chosen program. Each getter combines the current program keys with
 * the chosen program. On every change it builds a new inner observable, and switchOnNext follows
 * only the newest one. Each result is cached under a fixed name, so repeated calls share one
 * stream.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ProgramInfo;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ProgramViewModelBase;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CleaningRobotProgramsViewModel extends ProgramViewModelBase<CleaningRobotViewModel> {

    public CleaningRobotProgramsViewModel(ResourceHelper resourceHelper, CleaningRobotViewModel viewModel) {
        super(resourceHelper, viewModel);
    }

    @NonNull
    private Observable<List<String>> getAvailableFeatureKeys() {
        // Maps each emission of the program list to its keys in the same order, building a new
        // list every time.
        return viewModel.programs().observe().map(programViewModels -> {
            List<String> programFeatureList = new ArrayList<>();
            for (ProgramInfo programViewModel : programViewModels) {
                programFeatureList.add(programViewModel.getKey());
            }

            return programFeatureList;
        });
    }

    @Override
    public Observable<Drawable> getSimpleViewIcon() {
        return observableCache.getOrCreate("ProgramsViewModel.getSimpleViewIcon",
                () -> Observable.switchOnNext(
                        Observable.combineLatest(
                                getAvailableFeatureKeys(),
                                viewModel.chosenProgram().observe(),
                                (availableFeatures, chosenProgram) -> {
                                    // The icon is used only while the chosen program is still
                                    // among the available programs; otherwise a single null is
                                    // emitted.
                                    if (chosenProgram != null && availableFeatures.contains(chosenProgram.getKey())) {
                                        return getProgramIcon(viewModel.getProgramsItemViewModel(chosenProgram));
                                    }
                                    return Observable.just(null);
                                })));
    }

    @Override
    public Observable<String> getSimpleViewTitle() {
        return observableCache.getOrCreate("ProgramsViewModel.getSimpleViewTitle",
                () -> Observable.switchOnNext(
                        Observable.combineLatest(
                                getAvailableFeatureKeys(),
                                viewModel.chosenProgram().observe(),
                                (availableFeatureKeys, chosenProgram) -> {
                                    // A chosen program counts as unselected when its key is not in
                                    // the current list. With keys [A, B], choosing A gives A's
                                    // program title and choosing C gives the section's
                                    // no-selection title. An empty list always gives the
                                    // empty-state text, since nothing can match.
                                    boolean noProgramSelected = chosenProgram == null || !availableFeatureKeys.contains(chosenProgram.getKey());
                                    if (availableFeatureKeys.size() == 0 && noProgramSelected) {
                                        return Observable.just(resourceHelper.getString(R.string.multicontrolpanel_programs_activeview_empty));
                                    }
                                    if (noProgramSelected) {
                                        // The section id is read once per emission, so a section
                                        // change alone does not refresh the title until the keys
                                        // or the chosen program emit again.
                                        return Observable.just(getTitleNoSelection(viewModel.selectedSectionId().get()));
                                    } else {
                                        return getProgramTitle(viewModel.getProgramsItemViewModel(chosenProgram));
                                    }
                                })));
    }
}
