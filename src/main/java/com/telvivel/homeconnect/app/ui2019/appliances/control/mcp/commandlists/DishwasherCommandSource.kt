/*
 * Builds the dishwasher command buttons as sections that are recomputed from the operation state,
 * the StoreAsFavorite permission and the favorite-update flag. The main section gets abort, pause,
 * resume or start buttons depending on the state. A second single-button section is then added for
 * either a favorite update or store-as-favorite, with favorite update taking priority.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.AbortProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.FavoriteUpdateAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.PauseProgramAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ResumeProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.StartProgramAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.favorite.FavoriteControl
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.FavoriteEditView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func4

/**
 * Unlike the coffee maker source, this class takes no view model stream, and every button choice
 * comes from the model's observables.
 */
class DishwasherCommandSource(
    homeApplianceModel: HomeApplianceModel,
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
     * Emits only after all four sources have emitted, and rebuilds the sections on each change.
     */
    override val sections: Observable<List<List<SectionItem>>>
        get() = Observable.combineLatest(
            observeOperationState(),
            homeApplianceModel.programActions.canSendProgram(),
            homeApplianceModel.base.observeAllowed("Dishcare.Dishwasher.Command.StoreAsFavorite"),
            observeFavoriteUpdate(),
            Func4<String?, Boolean?, Boolean, Boolean, List<List<SectionItem>>> { operationState, restartAllowed, storeAsFavoriteAllowed, favoriteUpdate ->
                val section1 = mutableListOf<SectionItem>()
                // Each branch creates fresh action objects, so whether a button exists is decided
                // anew on every emission.
                when (operationState) {
                    "BSH.Common.EnumType.OperationState.Finished", "BSH.Common.EnumType.OperationState.Aborting" -> {
                        // The abort button is created only when `PauseProgramAction` yields no
                        // button, because `add` returns a non-null Boolean and the elvis runs only
                        // on a null action.
                        PauseProgramAction(homeApplianceModel, resourceHelper, trackingManager).createAction()?.let { section1.add(it) }
                            ?: AbortProgramButton(homeApplianceModel, resourceHelper, eventBus, featureToggleProvider).createAction()?.let { section1.add(it) }
                    }
                    "BSH.Common.EnumType.OperationState.DelayedStart", "BSH.Common.EnumType.OperationState.Run" -> {
                        // The pause action is created first because whether it exists decides the
                        // abort style.
                        val pauseExists = PauseProgramAction(homeApplianceModel, resourceHelper, trackingManager).createAction()
                        val abort = AbortProgramButton(homeApplianceModel, resourceHelper, eventBus, featureToggleProvider)
                        // Without pause, abort takes the `GradientButton` style. With pause, abort
                        // takes `CommandButton` and pause is added after it.
                        abort.createAction(if (pauseExists == null) R.style.GradientButton else R.style.CommandButton)?.let { section1.add(it) }
                        pauseExists?.let { section1.add(it) }
                    }
                    "BSH.Common.EnumType.OperationState.Pause", "BSH.Common.EnumType.OperationState.ActionRequired" -> {
                        // Abort is added before resume, and only abort gets the explicit
                        // `CommandButton` style.
                        AbortProgramButton(
                            homeApplianceModel, resourceHelper, eventBus, featureToggleProvider
                        ).createAction(R.style.CommandButton)
                            ?.let { section1.add(it) }
                        ResumeProgramButton(homeApplianceModel, resourceHelper, trackingManager).createAction()?.let { section1.add(it) }
                    }
                    else -> StartProgramAction(homeApplianceModel, eventBus, resourceHelper, trackingManager).createAction()?.let { section1.add(it) }

                }
                when {
                    // Favorite update wins over store-as-favorite. If it yields no button, the
                    // `when` still ends here, so the store-as-favorite branch is not tried and the
                    // result is the single section.
                    favoriteUpdate -> {
                        FavoriteUpdateAction(homeApplianceModel, favoriteProgramsControlVM, trackingManager, resourceHelper).createAction(R.style.CommandButton)
                            ?.let { return@Func4 listOf(section1, listOf(it)) }
                    }
                    storeAsFavoriteAllowed -> {
                        FavoriteControl(homeApplianceModel, resourceHelper, trackingManager).createAction(R.style.CommandButton)
                            ?.let { return@Func4 listOf(section1, listOf(it)) }
                    }
                }
                // Reached when neither favorite branch returned early, which gives only the main
                // section.
                listOf(section1)
            }
        )
}
