/*
 * Chooses the command buttons for a hob appliance from its view model's monitoring state and
 * locally changed state, plus the favorite-update flag. The section follows the latest view model
 * emitted by the injected stream. For a HobViewModel it combines four streams and rebuilds the
 * groups of buttons on each change; for any other view model it emits an empty list. Local changes
 * offer the hob abort control plus send. Without local changes, a monitoring hob that supports the
 * abort command gets the abort button, and any other hob gets send.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modules.homeappliance.hob.viewmodels.HobViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.AbortProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.FavoriteUpdateAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.SendProgramAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.hob.HobAbortControl
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.FavoriteEditView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.CommandDescription
import org.greenrobot.eventbus.EventBus
import rx.Observable

class HobControlSection(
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

    override val sections: Observable<List<List<SectionItem>>>
        get() {
            // switchMap drops the inner subscription for the previous view model when a new one
            // arrives, so buttons never come from a stale view model.
            return homeApplianceViewModel.switchMap { viewModel ->
                if (viewModel is HobViewModel) {
                    // combineLatest waits until all four streams have emitted; a change in any of
                    // them, including the chosen program, rebuilds the list.
                    return@switchMap Observable.combineLatest(
                            observeChosenProgram(),
                            viewModel.isMonitoring().observe(),
                            viewModel.programDirtyState.observe(),
                            observeFavoriteUpdate()
                    ) { chosenProgram, monitoring, locallyChanged, isFavoriteUpdate ->
                        val commandButtons = mutableListOf<SectionItem>()
                        // A locally changed program gets two buttons in this order: the hob abort
                        // control, then send.
                        if (locallyChanged) {
                            HobAbortControl(viewModel, resourceHelper)
                                    .createAction(R.style.CommandButton)
                                    ?.also { commandButtons += it }
                            SendProgramAction(homeApplianceModel, resourceHelper, trackingManager).createAction()?.also { commandButtons += it }
                        } else {
                            // Abort is offered only when the hob is monitoring and the appliance
                            // declares the AbortProgram command. For example, monitoring true with
                            // no such command falls through to send.
                            if (monitoring && homeApplianceModel.base.getCommandDescription<Any>("BSH.Common.Command.AbortProgram") != null) {
                                AbortProgramButton(homeApplianceModel, resourceHelper, eventBus, featureToggleProvider).createAction()?.also { commandButtons += it }
                            } else {
                                SendProgramAction(homeApplianceModel, resourceHelper, trackingManager).createAction()?.also { commandButtons += it }
                            }
                        }
                        // A null favorite action yields a single group rather than an empty second
                        // one.
                        return@combineLatest if (isFavoriteUpdate) {
                            FavoriteUpdateAction(homeApplianceModel, favoriteProgramsControlVM, trackingManager, resourceHelper).createAction(R.style.CommandButton)?.let { listOf(commandButtons, listOf(it)) }
                                    ?: listOf(commandButtons)
                        } else {
                            listOf(commandButtons)
                        }
                    }
                }
                // Non-hob view models produce an empty list of groups, so no buttons are shown.
                return@switchMap Observable.just(emptyList())
            }
        }
}
