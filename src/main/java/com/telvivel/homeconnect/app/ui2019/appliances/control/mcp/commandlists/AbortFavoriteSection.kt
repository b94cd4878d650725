/*
 * Builds the groups of command buttons for a screen that offers abort and favorite-update actions,
 * and rebuilds them whenever either input stream changes. It takes the appliance model and helpers
 * from OperationCommandProvider and exposes the result through sections. The outer list holds the
 * groups. The first group holds the abort button and may be empty. A second group, holding the
 * favorite update action, appears only when favorite update is flagged and that action is created.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.AbortProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.FavoriteUpdateAction
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.FavoriteEditView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import rx.Observable

class AbortFavoriteSection(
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

    override val sections: Observable<List<List<SectionItem>>>
        get() {
            // combineLatest emits nothing until both streams have emitted once, then rebuilds the
            // whole list on every later emission of either.
            return Observable.combineLatest(
                    observeFavoriteUpdate(),
                    observeAbortProgram()
            ) { isFavoriteUpdate, abort ->
                val commandButtons = mutableListOf<SectionItem>()
                if (abort) {
                    AbortProgramButton(homeApplianceModel, resourceHelper, eventBus, featureToggleProvider).createAction()?.also { commandButtons += it }
                }
                if (isFavoriteUpdate) {
                    // A null action leaves a single group, so the favorite group is never an empty
                    // list.
                    FavoriteUpdateAction(homeApplianceModel, favoriteProgramsControlVM, trackingManager, resourceHelper)
                            .createAction(R.style.CommandButton)?.let { listOf(commandButtons, listOf(it)) }
                            ?: listOf(commandButtons)
                } else {
                    listOf(commandButtons)
                }
            }
        }
}
