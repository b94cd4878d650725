/*
 * Builds the command buttons shown for a coffee maker as a list of sections and recomputes them
 * whenever any source value changes. The `sections` getter merges seven streams: view model,
 * operation state, chosen program, execution mode, a combined triple of boolean flags, the
 * favorite-update flag and skip support. A first `when` fills the main section from the operation
 * state, and a second `when` may append extra single-button sections. Private helpers build the
 * flag streams, pick the program start control and resolve the displayed coffee name.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.AbortProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.FavoriteUpdateAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ResumeProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.StartProgramAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.StartProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.skip.GoToPlaylistControl
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.skip.MyCoffeeApplyControl
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.skip.MyCoffeeProgramControl
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.skip.SkipControl
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.FavoriteEditView
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.isNotNullValue
import com.telvivel.homeconnect.app.utils.extensions.isTrue
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import com.telvivel.homeconnect.hcpservice.ProgramExecution
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func1
import rx.functions.Func3
import rx.functions.Func7

/** Builds the command button sections for coffee makers. */
class CoffeeMakerCommandSource(
    homeApplianceModel: HomeApplianceModel,
    private val homeApplianceViewModel: Observable<HomeApplianceViewModel>,
    eventBus: EventBus,
    resourceHelper: ResourceHelper,
    trackingManager: TrackingManager,
    featureToggleProvider: FeatureToggleProvider,
    favoriteProgramsControlVM: FavoriteEditView?
) : OperationCommandProvider(
    homeApplianceModel,
    eventBus,
    resourceHelper,
    trackingManager,
    featureToggleProvider,
    favoriteProgramsControlVM
) {
    /**
     * `combineLatest` emits only after all seven sources have emitted at least once, and then on
     * every change of any of them; each emission builds a fresh list, so no button state carries
     * over between emissions.
     */
    override val sections: Observable<List<List<SectionItem>>>
        get() = Observable.combineLatest(
            homeApplianceViewModel,
            observeOperationState(),
            observeChosenProgram(),
            observeExecution(),
            combineStateFlags(),
            observeFavoriteUpdate(),
            observeSkipSupported(),
            Func7<HomeApplianceViewModel?, String?, ProgramDescription?, ProgramExecution?, Triple<Boolean, Boolean, Boolean>, Boolean, Boolean, List<List<SectionItem>>> { viewModel,
                operationState, chosenProgram, programExecution,
                (slotUsed, playlistMode, isCoffeeViewModel),
                favoriteUpdate, skipSupported ->

                val section = mutableListOf<SectionItem>()
                // With no view model, the result is one empty section, and the additional-controls
                // step below is skipped.
                if (viewModel == null) {
                    listOf(section)
                } else {
                    // Branch order matters: the playlist case is checked before any operation
                    // state, so it replaces the state-based buttons even while a program runs.
                    when {
                        // Special Case 1. Show the execution buttons if playlist mode is enabled.
                        playlistMode && viewModel is CoffeeMakerViewModel && chosenProgram != null -> {
                            // Reached only when `playlistMode` from the triple is true, the view
                            // model is a `CoffeeMakerViewModel` and a program is chosen.
                            val command = MyCoffeeProgramControl(
                                homeApplianceModel, viewModel, resourceHelper, eventBus, chosenProgram, resolveCoffeeName(chosenProgram)
                            )
                            command.createAction()?.let { section.add(it) }
                        }

                        // Active Program Commands
                        operationState == "BSH.Common.EnumType.OperationState.Ready" -> addProgramCommands(programExecution, chosenProgram, slotUsed, viewModel, section)
                        operationState == "BSH.Common.EnumType.OperationState.Run" -> {
                            // With skip supported, abort takes the `CommandButton` style and the
                            // skip control follows it. Without skip, abort uses the default style
                            // of `createAction`.
                            if (skipSupported) {
                                AbortProgramButton(
                                    homeApplianceModel, resourceHelper, eventBus, featureToggleProvider
                                ).createAction(R.style.CommandButton)?.let { section.add(it) }
                                SkipControl(homeApplianceModel, trackingManager).createAction()?.let { section.add(it) }
                            } else
                                AbortProgramButton(homeApplianceModel, resourceHelper, eventBus, featureToggleProvider).createAction()?.let {
                                    section.add(it)
                                }
                        }
                        // Aborting, Finished and DelayedStart all show only the abort button.
                        operationState in listOf(
                            "BSH.Common.EnumType.OperationState.Aborting",
                            "BSH.Common.EnumType.OperationState.Finished",
                            "BSH.Common.EnumType.OperationState.DelayedStart"
                        ) -> {
                            AbortProgramButton(homeApplianceModel, resourceHelper, eventBus, featureToggleProvider).createAction()?.let {
                                section.add(it)
                            }
                        }
                        // Resume comes first with the `CommandButton` style, and abort follows
                        // with its default style.
                        operationState == "BSH.Common.EnumType.OperationState.ActionRequired" -> {
                            ResumeProgramButton(homeApplianceModel, resourceHelper, trackingManager).createAction(R.style.CommandButton)
                                ?.let { section.add(it) }
                            AbortProgramButton(homeApplianceModel, resourceHelper, eventBus, featureToggleProvider).createAction()?.let {
                                section.add(it)
                            }
                        }
                        else -> StartProgramButton(resourceHelper).createAction()?.let { section.add(it) }
                    }

                    // Additional controls
                    return@Func7 when {
                        // Special Case 1. Add GoToPlaylist Button if playlist mode is enabled.
                        isCoffeeViewModel && viewModel is CoffeeMakerViewModel -> {
                            // The playlist button goes in its own second section. If
                            // `favoriteUpdate` is true but `FavoriteUpdateAction` yields no
                            // button, no inner return happens and the result falls through to the
                            // single section, so the playlist button is not shown either.
                            GoToPlaylistControl(viewModel, resourceHelper)
                                .createAction(R.style.CommandButton)?.let { playlistBtn ->
                                    if (!favoriteUpdate) {
                                        // If there is no favorite update, the result is two
                                        // sections: the main buttons and the playlist button.
                                        return@Func7 listOf(section, listOf(playlistBtn))
                                    }
                                    FavoriteUpdateAction(homeApplianceModel, favoriteProgramsControlVM, trackingManager, resourceHelper)
                                        .createAction(R.style.CommandButton)?.let { favoriteUpdateBtn ->
                                            return@Func7 listOf(section, listOf(playlistBtn), listOf(favoriteUpdateBtn))
                                        }
                                }
                            // Reached when `GoToPlaylistControl` yields no button, or in the
                            // fall-through case described above.
                            listOf(section)
                        }
                        // Reached only when the playlist branch does not apply. The
                        // favorite-update button becomes a second section if it can be created;
                        // otherwise the main section is returned alone.
                        favoriteUpdate -> {
                            FavoriteUpdateAction(homeApplianceModel, favoriteProgramsControlVM, trackingManager, resourceHelper)
                                .createAction(R.style.CommandButton)
                                ?.let { return@Func7 listOf(section, listOf(it)) } ?: listOf(section)
                        }
                        else -> listOf(section)
                    }
                }
            }
        )


    /**
     * Adds at most one button to `result`, and only for the `START_ONLY` and `SELECT_AND_START`
     * execution modes.
     */
    private fun addProgramCommands(
        programExecution: ProgramExecution?,
        chosenProgram: ProgramDescription?,
        slotUsed: Boolean,
        viewModel: HomeApplianceViewModel?,
        result: MutableList<SectionItem>
    ) {
        when (programExecution) {
            ProgramExecution.START_ONLY, ProgramExecution.SELECT_AND_START -> {
                val slotUsedOptionDesc = chosenProgram?.options?.get("ConsumerProducts.CoffeeMaker.Option.SlotUsed")
                // The MyCoffee apply control is used only when all four conditions hold: the
                // chosen program declares a SlotUsed option, the slot flag is false, and the view
                // model is a `CoffeeMakerViewModel`. For example, a program with that option while
                // the slot is already used falls back to the generic start action, and so does a
                // null `chosenProgram`.
                if (chosenProgram != null && slotUsedOptionDesc != null && !slotUsed && viewModel is CoffeeMakerViewModel) {
                    MyCoffeeApplyControl(homeApplianceModel, chosenProgram, resourceHelper, eventBus, resolveCoffeeName(chosenProgram))
                        .createAction()?.let { result.add(it) }
                } else
                    StartProgramAction(homeApplianceModel, eventBus, resourceHelper, trackingManager)
                        .createAction()?.let { result.add(it) }
            }
            else -> {}
        }
    }

    /**
     * Returns the display name for `chosenProgram` from one of two sources, the appliance-level
     * MyCoffeeName property or the program's feature name.
     */
    private fun resolveCoffeeName(chosenProgram: ProgramDescription): String {
        val nameFromProgram = chosenProgram.getOption("ConsumerProducts.CoffeeMaker.Option.MyCoffeeName")
            ?.let { it.referencedProperty.value().get() as String? }
        val myCoffeeProperty = homeApplianceModel.base.getProperty<Any>("ConsumerProducts.CoffeeMaker.Option.MyCoffeeName")
        val nameFromSettingProperty = myCoffeeProperty?.value()?.get() as String?

        return when {
            // The setting property's name is used only when both names are non-empty. For example,
            // setting "A" with an empty program option gives the feature name for the program key,
            // and a missing feature name gives an empty string.
            !nameFromSettingProperty.isNullOrEmpty() && !nameFromProgram.isNullOrEmpty() -> nameFromSettingProperty
            else -> homeApplianceModel.applianceInformation.getFeatureName(chosenProgram.key) ?: ""
        }
    }

    /**
     * The triple order must match the destructuring in `sections`: slot used, the PlaylistMode
     * setting, then the view-model flag.
     */
    private fun combineStateFlags(): Observable<Triple<Boolean, Boolean, Boolean>> =
        with(homeApplianceModel.base) {
            // Each input goes through `distinctUntilChanged`, so repeated equal values do not
            // trigger a rebuild of the sections. The triple appears only after all three inputs
            // have emitted.
            Observable.combineLatest(
                observeValue<Boolean>("ConsumerProducts.CoffeeMaker.Option.SlotUsed").distinctUntilChanged().isTrue(),
                observeValue<Boolean>("ConsumerProducts.CoffeeMaker.Setting.PlaylistMode").distinctUntilChanged().isTrue(),
                observeModelFlag().distinctUntilChanged(),
                BooleanTripleCombiner
            )
        }

    /**
     * `switchMap` drops the subscription to the previous view model's flag each time a new view
     * model arrives, so only the current one is followed.
     */
    private fun observeModelFlag() = homeApplianceViewModel.switchMap(ViewModelFlagSelector)

    /**
     * This value decides, in the Run state, between abort plus skip and abort alone. It combines
     * the presence of the Skip command description with the Skip phase feature toggle, and
     * repeated equal results are suppressed.
     */
    private fun observeSkipSupported(): Observable<Boolean> {
        return RxUtils.andAllOf(
            homeApplianceModel.base.observeCommandDescription<Any>("BSH.Common.Command.Skip").isNotNullValue(),
            featureToggleProvider.getToggleProperty("FeatureToggle.Skip.Phase").observe()
        ).distinctUntilChanged()
    }

    /**
     * A view model that is not a `CoffeeMakerViewModel`, including null, yields a single `false`,
     * so the playlist button branch never applies for it.
     */
    private object ViewModelFlagSelector : Func1<HomeApplianceViewModel?, Observable<Boolean>> {
        override fun call(viewModel: HomeApplianceViewModel?): Observable<Boolean> =
            when (viewModel) {
                is CoffeeMakerViewModel -> viewModel.playlistMode.observe()
                else -> Observable.just(false)
            }
    }

    /**
     * Packs the three flags in argument order, so changing the order of the arguments in
     * `combineStateFlags` changes what each destructured name holds.
     */
    private object BooleanTripleCombiner : Func3<Boolean, Boolean, Boolean, Triple<Boolean, Boolean, Boolean>> {
        override fun call(t1: Boolean, t2: Boolean, t3: Boolean): Triple<Boolean, Boolean, Boolean> = Triple(t1, t2, t3)
    }
}
