/*
 * Adapts the appliance program list to cooking appliances, and changes its behaviour whenever the
 * selected section id contains "Dishes". In that case programs are sorted and the no-selection
 * prompt asks for a dish. Filter lists from the base class are also sorted alphabetically: they
 * pass through DishListSorter, which calls back into sortProgramList. When filtering applies,
 * program icons come from the program's "Cooking.Dishes" option instead of its own icon. Whether
 * the UI is enabled is computed from the filtered programs and the ability to change the program,
 * and that observable is shared through observableCache.
 */
package com.telvivel.homeconnect.app.cooking.controls;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ProgramInfo;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ProgramViewModelBase;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.Collections;
import java.util.List;

import rx.Observable;

public class CookingProgramsViewModel<T extends HomeApplianceViewModel> extends ProgramViewModelBase<T> {

    /**
     * Matched as a substring, so any section id that contains this text counts as a dish section.
     */
    private static final String DISHES_SECTION_ID = "Dishes";

    public CookingProgramsViewModel(final ResourceHelper resourceHelper, final T viewModel) {
        super(resourceHelper, viewModel);
    }

    @Override
    public boolean isSortPrograms() {
        return isDishSection();
    }

    @Override
    public String getTitleNoSelection(final String selectedProgramKey) {
        // A null key yields no title, while a non-null key yields one of the two prompts, chosen
        // by section.
        if (selectedProgramKey != null) {
            if (isDishSection()) {
                return resourceHelper.getString(R.string.multicontrolpanel_programs_activeview_prompt_select_dish);
            } else {
                return resourceHelper.getString(R.string.multicontrolpanel_programs_activeview_prompt);
            }
        }
        return null;
    }

    private boolean isDishSection() {
        // Read each time it is called, so the result follows the currently selected section; a
        // null section id would make contains throw.
        return this.viewModel.selectedSectionId().get().contains(DISHES_SECTION_ID);
    }

    @Override
    public Observable<Drawable> getProgramIcon(final ProgramInfo programInfo) {
        if(programInfo != null){
            // concatMap keeps icon streams in the order of the filterable emissions, so a later
            // flag cannot overtake an earlier icon.
            return isFilterable().concatMap(isFilterableLocal -> {
                if (isFilterableLocal) {
                    return programInfo.getOptionIcon("Cooking.Dishes");
                }else {
                    return programInfo.getIcon();
                }
            });
        }else {
            // A null program info is left entirely to the base class.
            return super.getProgramIcon(null);
        }
    }

    @Override
    public Observable<List<String>> getFilters() {
        // Each emitted filter list is sorted in place by sortProgramList, but only while a dish
        // section is selected.
        return super.getFilters().map(new DishListSorter(this));
    }

    @Override
    public Observable<Boolean> isUiEnabled() {
        // The fixed cache key makes repeated calls return one shared combined observable.
        return this.observableCache.getOrCreate("CookingProgramsViewModel.isUiEnabled", () -> combineUiEnabled());
    }

    private Observable combineUiEnabled() {
        // combineLatest emits only after both the filtered programs and canChangeProgram have
        // emitted at least once.
        return Observable.combineLatest(this.viewModel.filteredPrograms().observe(), this.viewModel.canChangeProgram(),
                (programs, canChangeProgram) -> computeUiEnabled(programs, canChangeProgram));
    }

    // Enabled when programs are available and can be changed, or whenever the list is filtered
    private Boolean computeUiEnabled(final List programs, final Boolean canChangeProgram) {
        // && binds tighter than ||, so this reads (non-empty and changeable) or filtered; for
        // example, an empty list with canChangeProgram true and no filter gives false.
        return programs.size() > 0 && canChangeProgram || viewModel.isProgramListFiltered();
    }

    private List<String> sortIfDishSection(final List<String> filterList) {
        if (isDishSection()) {
            // Sorts the caller's list in place in natural String order, which is case-sensitive,
            // so "Zucchini" comes before "apple".
            Collections.sort(filterList);
        }
        return filterList;
    }

    public List<String> sortProgramList(final List<String> filterOptionsCookingFoodType) {
        // The same list instance is returned, mutated or not, so callers and DishListSorter see
        // the sorted order in their own reference.
        sortIfDishSection(filterOptionsCookingFoodType);
        return filterOptionsCookingFoodType;
    }
}
