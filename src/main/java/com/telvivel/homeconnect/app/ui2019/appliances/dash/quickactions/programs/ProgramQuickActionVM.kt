/*
 * Base quick action for the appliance dashboard that starts a single program, named by
 * programFeatureKey. Title, icon and identifiers all come from that key. Visibility, enablement
 * and content color are Rx streams built from the appliance model's state. A tap records the event
 * with tracking and calls startProgram with whatever programOptionsProvider returns at that
 * moment. Subclasses override supportsGroup, observeEnabled or getClickAction to add their own
 * conditions.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions.programs

import android.graphics.drawable.Drawable
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions.QuickActionItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import com.telvivel.homeconnect.hcpservice.ProgramExecution
import rx.Observable

/**
 * programOptionsProvider defaults to an empty map, so programs without options need not pass one.
 */
open class ProgramQuickActionVM(
    protected val resourceHelper: ResourceHelper,
    protected val homeApplianceModel: HomeApplianceModel,
    protected val trackingManager: TrackingManager,
    protected val programFeatureKey: String,
    protected val programOptionsProvider: () -> Map<String, Any?> = { mapOf() },
    protected val haGroup: HomeApplianceGroup
) : QuickActionItem {

    override fun getIdentifier(): String = programFeatureKey

    // The feature name is read once when this is called and is not followed afterwards. A null
    // name becomes an empty title.
    override fun observeTitle(): Observable<String> =
        Observable.just(homeApplianceModel.applianceInformation.getFeatureName(programFeatureKey).orEmpty())

    override fun observeDashVisibility(): Observable<Boolean> =
        RxUtils.andAllOf(
            homeApplianceModel.applianceOperations.isUsable(),
            homeApplianceModel.programFunctions.observeProgramAvailable(programFeatureKey)
        )

    override fun getQuickActionName(): String = programFeatureKey

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) =
        homeApplianceGroup == haGroup

    override fun refresh() = Unit /* Do nothing here */

    // Requires ActiveProgram to be writable and the program's execution mode to be START_ONLY or
    // SELECT_AND_START. Any other mode maps to false.
    override fun observeEnabled(): Observable<Boolean> {
        return RxUtils.andAllOf(
            homeApplianceModel.base.observeWriteable("BSH.Common.Root.ActiveProgram"),
            homeApplianceModel.programFunctions.getProgramExecution(programFeatureKey).map {
                when (it) {
                    ProgramExecution.START_ONLY, ProgramExecution.SELECT_AND_START -> true
                    else -> false
                }
            }
        )
    }

    override fun observeStateText(): Observable<String> = Observable.just(null)

    override fun observeBottomIndicatorVisible(): Observable<Boolean> = Observable.just(false)

    // Uses primaryColor while this action's own program is the active one. A null active program
    // or any other key gives onSurfaceColor1.
    override fun observeContentColor(): Observable<Int> =
        homeApplianceModel.base.observeValue<ProgramDescription?>("BSH.Common.Root.ActiveProgram").map {
            resourceHelper.getColorInt(
                if (it?.key == programFeatureKey)
                    R.attr.primaryColor
                else
                    R.attr.onSurfaceColor1
            )
        }

    override fun observeIcon(): Observable<Drawable?> =
        homeApplianceModel.applianceInformation.observeFeatureIcon(programFeatureKey).map { it }

    override fun getClickAction(): (View) -> Unit {
        return {
            trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())
            // Providers must put no null values here, because the unchecked cast to a non-null
            // value map checks no entries; the CleanSpot provider adds TargetSpot only when it is
            // non-null.
            @Suppress("UNCHECKED_CAST")
            homeApplianceModel.programActions.startProgram(
                programFeatureKey,
                programOptionsProvider() as Map<String, Any>,
                5000
            )
        }
    }
}
