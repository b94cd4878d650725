/*
 * Presents a HomeApplianceViewModel's programs to the multi-control-panel program widget: it reads
 * filteredPrograms, programs, chosenProgram, searchTerm and filteredProgramKey from the view model
 * and writes selection, filter and search changes back through their set methods. Synchronous
 * getters work on the value returned by get(), while stream getters combine observe() streams, and
 * the costliest streams are built through observableCache under a fixed key. Every index taken or
 * returned refers to filteredPrograms; programs() is only checked for emptiness in the simple-view
 * getters. Favorite programs show the icon and title of the program named by their base-program
 * option instead of their own.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.base.ObservableCache;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.mcp.McpItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpProgramsItemData;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;
import com.telvivel.homeconnect.hcpservice.ProgramExecution;

import java.util.Collection;
import java.util.List;

import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func2;

public class ProgramViewModelBase<T extends HomeApplianceViewModel> implements McpItem {

    /**
     * Fixed identifier that getIdentifier returns for every instance.
     */
    private static final String IDENTIFIER = "DefaultProgramsItemIdentifier";

    /**
     * Its bindings are released in shutdown through unbindAll.
     */
    private final CommandBinder binder = new LoggingBinder();
    /**
     * Shared by all the cached getters; each passes its own string key, so a new cached getter
     * needs a key no other getter uses.
     */
    protected final ObservableCache observableCache = new ObservableCache();

    protected final T viewModel;
    protected final ResourceHelper resourceHelper;

    public ProgramViewModelBase(ResourceHelper resourceHelper, T viewModel) {
        this.viewModel = viewModel;
        this.resourceHelper = resourceHelper;
    }

    /**
     * Resolves the program referenced by the BaseProgram option, emitting a single null when the
     * option or its referenced property is missing. The referenced value is cast to
     * ProgramDescription, so it must hold one.
     */
    private Observable<ProgramDescription> getBaseProgram(@NonNull ProgramDescription program) {
        Observable<?> baseProgramObservable;
        OptionDescription baseProgramOption = program.getOption("BSH.Common.Option.BaseProgram");
        if (baseProgramOption != null && baseProgramOption.getReferencedProperty() != null) {
            baseProgramObservable = baseProgramOption.getReferencedProperty().value().observe();
        } else {
            baseProgramObservable = Observable.just(null);
        }
        return baseProgramObservable.map(p -> p != null ? (ProgramDescription) p : null);
    }

    private Observable<Drawable> getBaseProgramIcon(@NonNull final ProgramDescription program) {
        // switchMap drops the icon lookup for an earlier base program when the option's value
        // changes; no base program yields a null icon.
        return getBaseProgram(program).switchMap(p -> {
            if (p != null) {
                return resourceHelper.getFmfIcon(p.getKey(), viewModel.getHomeApplianceData());
            }
            return Observable.just(null);
        });
    }

    private Observable<String> getBaseProgramTitle(@NonNull ProgramDescription program) {
        // A null base program maps to a null title.
        return getBaseProgram(program).map(p -> {
            if (p != null) {
                return resourceHelper.getFmfTitleFor(p.getKey(), viewModel.getHomeApplianceData());
            }
            return null;
        });
    }

    /**
     * Builds one widget row for the program at index: title, icon, whether it is the selected row,
     * whether it can run, and its string resource id. The row re-emits whenever any part changes
     * and emits nothing until every part has emitted once.
     */
    @NonNull
    private Observable<McpProgramsItemData> getMcpProgramsItemDataObservable(final Integer index, final ProgramInfo program) {

        Observable<String> titleObs = getProgramTitle(program);
        // getProgramIcon is @Nullable, so a null result is replaced below by a single null icon.
        Observable<Drawable> iconObs = getProgramIcon(program);
        return Observable.combineLatest(
                titleObs,
                iconObs != null ? iconObs : Observable.just(null),
                getSelectedProgramIndex().map(i -> ObjectUtils.isEqual(i, index)),
                isProgramExecutable(index),
                Observable.just(resourceHelper.getStringIdForKey(program.getKey())),
                McpProgramsItemData::new);
    }

    /**
     * Uses the program's name, not its title, as the first line of the selected-program
     * description.
     */
    private Observable<String> getProgramDescriptionTitle(final ProgramInfo programInfo) {
        return Observable.just(programInfo != null ? programInfo.getName() : null);
    }

    @Override
    @NonNull
    public ObservableValue<List<String>> featureAssetKeywords() {
        // No feature keywords: always a fixed empty list.
        return Value2.create(ListUtils.<String>listOf());
    }

    @Override
    public int getCurrentSelectedProgramIndex() {
        // Scans a copy of the current list and returns the first position whose key matches the
        // chosen program, or -1 when nothing is chosen or the choice is filtered out.
        List<ProgramInfo> programsList = ListUtils.cloneToList(viewModel.filteredPrograms().get());
        ProgramDescription chosenProgram = viewModel.chosenProgram().get();
        for (int i = 0; i < programsList.size(); i++) {
            ProgramInfo program = programsList.get(i);
            if (chosenProgram != null && ObjectUtils.isEqual(chosenProgram.getKey(), program.getKey())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Observable<Integer> getEnergyForecast() {
        return viewModel.getEnergyForecast();
    }

    @Override
    public String getEnergyForecastText() {
        return viewModel.getEnergyForecastText();
    }

    @Override
    public Observable<List<String>> getFilters() {
        return viewModel.programSearchFilter();
    }

    @Override
    public Observable<Drawable> getIcon() {
        // The item itself has no icon; program icons come from getProgramIcon and
        // getSimpleViewIcon.
        return Observable.just(null);
    }

    @Override
    public ProgramInfo getProgram(int index) {
        List<ProgramInfo> programsList = viewModel.filteredPrograms().get();
        // Indices outside the list, including -1, give null instead of throwing.
        return (index < 0 || index >= programsList.size()) ? null : programsList.get(index);
    }

    @Override
    @Nullable
    public String getProgramDescription(ProgramInfo programInfo) {
        return programInfo != null ? programInfo.getDescription() : null;
    }

    @Override
    @Nullable
    public Observable<Drawable> getProgramIcon(ProgramInfo programInfo) {
        // A null program gives a single null icon rather than a null stream.
        return programInfo != null ? programInfo.getIcon() : Observable.just((Drawable) null);
    }

    @Override
    public Observable<String> getProgramTitle(ProgramInfo programInfo) {
        return Observable.just(programInfo != null ? programInfo.getTitle() : null);
    }

    @Override
    public String getSearchFilter() {
        return viewModel.searchTerm().get();
    }

    @Override
    public String getSelectedFilter() {
        return viewModel.filteredProgramKey().get();
    }

    @Override
    public Observable<ProgramDescription> getSelectedProgram() {
        return viewModel.chosenProgram().observe();
    }

    @Override
    public Observable<CharSequence> getSelectedProgramDescription() {
        // Each chosen program maps to an inner title-plus-description stream; switchOnNext
        // flattens these into one CharSequence stream. A null choice emits null.
        Observable<Observable<? extends CharSequence>> selectedTitleObs = getSelectedProgram().
                map(program -> {
                    if (program != null) {
                        // Looks up the list entry for the chosen description; its name and
                        // description are joined by formatTitleWithSubtitle.
                        ProgramInfo programInfo = viewModel.getProgramsItemViewModel(program);
                        return Observable.combineLatest(getProgramDescriptionTitle(programInfo),
                                Observable.just(getProgramDescription(programInfo)),
                                resourceHelper::formatTitleWithSubtitle);
                    }
                    return Observable.just(null);
                });
        return Observable.switchOnNext(selectedTitleObs);
    }

    @Override
    public Observable<Integer> getSelectedProgramIndex() {
        // Unlike getCurrentSelectedProgramIndex, this emits null rather than -1 when the choice is
        // absent, and skips null entries and null keys. Example: keys A, B, C with B chosen emit
        // 1; choosing D emits null.
        return observableCache.getOrCreate("ProgramsViewModel.getSelectedProgramIndex",
                new Func0<Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call() {
                        return Observable.combineLatest(viewModel.filteredPrograms().observe(),
                                viewModel.chosenProgram().observe(), new Func2<List<ProgramInfo>, ProgramDescription, Integer>() {
                                    @Override
                                    public Integer call(List<ProgramInfo> programsList, ProgramDescription chosenProgram) {
                                        for (int i = 0; i < programsList.size(); i++) {
                                            ProgramInfo program = programsList.get(i);
                                            if (chosenProgram != null && program != null) {
                                                String chosenProgramKey = chosenProgram.getKey();
                                                String programKey = program.getKey();
                                                if (chosenProgramKey != null && programKey != null && chosenProgramKey.equals(programKey)) {
                                                    return i;
                                                }
                                            }
                                        }
                                        return null;
                                    }
                                });
                    }
                }::call);
    }

    @Override
    public Observable<Drawable> getSimpleViewIcon() {
        return observableCache.getOrCreate("ProgramsViewModel.getSimpleViewIcon", new Func0<Observable<Drawable>>() {
            @Override
            public Observable<Drawable> call() {
                return Observable.switchOnNext(Observable.combineLatest(viewModel.programs().observe(),
                        viewModel.chosenProgram().observe(),
                        new Func2<List<ProgramInfo>, ProgramDescription, Observable<Drawable>>() {
                            @Override
                            public Observable<Drawable> call(List<ProgramInfo> list, ProgramDescription selectedProgram) {
                                // Needs a chosen program and a non-empty programs list, otherwise
                                // the icon is null; switchOnNext drops the previous icon stream on
                                // each new pair.
                                if (selectedProgram != null && !list.isEmpty()) {
                                    if (selectedProgram.getKey().startsWith("BSH.Common.Program.Favorite.")) {
                                        return getBaseProgramIcon(selectedProgram);
                                    }
                                    return getProgramIcon(viewModel.getProgramsItemViewModel(selectedProgram));
                                }
                                return Observable.just(null);
                            }
                        })
                );
            }
        }::call);
    }

    @Override
    public Observable<String> getSimpleViewTitle() {
        return observableCache.getOrCreate("ProgramsViewModel.getSimpleViewTitle", new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return Observable.switchOnNext(Observable.combineLatest(viewModel.programs().observe(),
                        viewModel.chosenProgram().observe(),
                        new Func2<List<ProgramInfo>, ProgramDescription, Observable<String>>() {
                            @Override
                            public Observable<String> call(List<ProgramInfo> list, ProgramDescription selectedProgram) {
                                // available() is read once per emission, so an availability change
                                // alone does not update the title until programs or the chosen
                                // program emits.
                                boolean programAvailable = selectedProgram != null && selectedProgram.available().get();
                                // Empty list with nothing available shows the empty text;
                                // otherwise, without an available choice, the selection prompt;
                                // otherwise the program's own title, or the base program's title
                                // for favorites.
                                if (list.size() == 0 && !programAvailable) {
                                    return Observable.just(resourceHelper.getString(R.string.multicontrolpanel_programs_activeview_empty));
                                } else if (!programAvailable) {
                                    return Observable.just(getTitleNoSelection(viewModel.selectedSectionId().get()));
                                }
                                if (selectedProgram.getKey().startsWith("BSH.Common.Program.Favorite.")) {
                                    return getBaseProgramTitle(selectedProgram);
                                } else {
                                    return getProgramTitle(viewModel.getProgramsItemViewModel(selectedProgram));
                                }
                            }
                        }));
            }
        }::call);
    }

    @Override
    public String getTitle() {
        return resourceHelper.getString(R.string.multicontrolpanel_programs_title);
    }

    @Override
    public String getTitleNoSelection(String sectionId) {
        // sectionId is not used here; every section gets the same prompt.
        return resourceHelper.getString(R.string.multicontrolpanel_programs_activeview_prompt);
    }

    @Override
    public Observable<Integer> getWaterForecast() {
        return viewModel.getWaterForecast();
    }

    @Override
    public String getWaterForecastText() {
        return viewModel.getWaterForecastText();
    }

    @Override
    public Observable<Boolean> isAvailable() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isFilterable() {
        return viewModel.isFilterable();
    }

    @Override
    public Observable<Boolean> isProgramExecutable(int index) {
        // Stays false when the index is out of range or the entry has no description. The index is
        // resolved once against the current list, so a later list change does not move this stream
        // to another program.
        Observable<Boolean> result = Observable.just(false);
        ProgramInfo p = getProgram(index);
        if (p != null) {
            ProgramDescription program = p.getProgramDescription();
            if (program != null) {
                // Executable means any ProgramExecution value other than NONE.
                return program.programExecution().observe().map(e -> e != ProgramExecution.NONE);
            }
        }
        return result;
    }

    @Override
    public Observable<Boolean> isUiEnabled() {
        return observableCache.getOrCreate("ProgramsViewModel.isUiEnabled", new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                // Enabled only while the filtered list is non-empty and the view model allows
                // changing the program.
                return Observable.combineLatest(viewModel.filteredPrograms().observe(),
                        viewModel.canChangeProgram(),
                        new Func2<List<ProgramInfo>, Boolean, Boolean>() {
                            @Override
                            public Boolean call(List<ProgramInfo> list, Boolean canChangeProgram) {
                                return list.size() > 0 && canChangeProgram;
                            }
                        });
            }
        }::call);
    }

    @Override
    public Observable<List<McpProgramsItemData>> programInformation() {
        // switchMap drops the rows built for the previous list whenever the filtered list changes.
        return viewModel.filteredPrograms().observe().switchMap(programs -> {
            // Split the programs into sub lists whose item observables are combined separately
            List<List<ProgramInfo>> programListPages = ListUtils.partition(programs, 128);
            // An empty list emits an empty result right away instead of zipping no pages.
            if ((programListPages == null) || (programListPages.size() == 0)) {
                return Observable.just(ListUtils.<McpProgramsItemData>listOf());
            }
            // Pages hold 128 rows, e.g. 300 programs give pages of 128, 128 and 44. Each row keeps
            // its position in the full list via indexOf, so equal entries share the first one's
            // index; onBackpressureLatest lets a slow consumer see only a row's latest data.
            List<List<Observable<McpProgramsItemData>>> itemsObservablesList = ListUtils.mapToList(programListPages, portion ->
                    ListUtils.mapToList(portion, program -> getMcpProgramsItemDataObservable(programs.indexOf(program), program).onBackpressureLatest()));

            // Each page's rows are zipped into a page list, the page lists are zipped together,
            // and flatten joins them into one list in page order.
            return RxUtils.zipList(
                    ListUtils.mapToList(itemsObservablesList, page -> RxUtils.zipList(page, ProgramViewModelBase::identityList)),
                    pages -> (List<McpProgramsItemData>) ListUtils.flatten((List) pages));
        });
    }

    @Override
    public void setFilter(String filter) {
        // Writes only on a real change: both null, or equal strings, leave filteredProgramKey
        // untouched. E.g. current "A" with filter "A" does nothing; current "A" with null clears
        // it.
        String selectedFilter = viewModel.filteredProgramKey().get();
        boolean bothNotNull = (filter != null) || (selectedFilter != null);
        if (bothNotNull) {
            if ((selectedFilter == null) || !selectedFilter.equals(filter)) {
                viewModel.filteredProgramKey().set(filter);
            }
        }
    }

    @Override
    public void setSearchFilter(String filter) {
        // Same change check as setFilter, applied to searchTerm.
        String searchFilter = viewModel.searchTerm().get();
        boolean bothNotNull = (filter != null) || (searchFilter != null);
        if (bothNotNull) {
            if ((searchFilter == null) || !searchFilter.equals(filter)) {
                viewModel.searchTerm().set(filter);
            }
        }
    }

    @Override
    public void setSelectedProgram(int index) {
        List<ProgramInfo> list = viewModel.filteredPrograms().get();
        // An index outside the filtered list clears the choice by setting null.
        viewModel.chosenProgram().set(index >= 0 && index < list.size() ? list.get(index).getProgramDescription() : null);
    }

    @Override
    public Observable<Boolean> shouldShowSearchField() {
        return viewModel.shouldShowSearchField();
    }

    @Override
    public boolean showEnergyForecast() {
        return viewModel.hasEnergyForecast();
    }

    @Override
    public void shutdown() {
        binder.unbindAll();
    }

    /**
     * Pass-through combiner for zipList: the zipped page list is emitted as it is.
     */
    static List identityList(List list){
        return list;
    }

    static Collection identityCollection(List list){
        return list;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIdentifier() {
        return IDENTIFIER;
    }

    @Override
    public int getLayoutIdentifier() {
        return 0;
    }

    @Override
    public
    @Nullable
    String getPropertyKey() {
        return null;
    }

    /**
     * Sorting is off in this base class.
     */
    public boolean isSortPrograms() {
        return false;
    }
}
