/*
 * Generic quick action that toggles one boolean program option, named by optionFeatureKey, for a
 * single appliance group. Visibility and the enabled state both depend on the currently selected
 * program, and switchMap checks again each time the selection changes. The option's own value
 * feeds the on/off text, the content colour and the bottom indicator through one cached stream. A
 * click writes the negated value back to the appliance.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions.options

import android.graphics.drawable.Drawable
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions.QuickActionItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import rx.Observable

open class BooleanOptionQuickActionVM(
    protected open val resourceHelper: ResourceHelper,
    protected open val homeApplianceModel: HomeApplianceModel,
    protected open val trackingManager: TrackingManager,
    protected open val optionFeatureKey: String,
    protected open val haGroup: HomeApplianceGroup
) : QuickActionItem {
    /**
     * Lets subscribers share the enabled and active streams. refresh unsubscribes them, so the
     * next call to observeEnabled or isActive builds new streams.
     */
    private val observableCache = ObservableCache()
    /**
     * The identifier and the quick action name are both the option key itself.
     */
    override fun getIdentifier(): String {
        return optionFeatureKey
    }

    override fun getQuickActionName(): String {
        return optionFeatureKey
    }

    // Shown while the selected program offers the option and the appliance is connected
    override fun observeDashVisibility(): Observable<Boolean> {
        // When no program is selected, the availability side emits false. That side is combined
        // with the usability stream through RxUtils.andAllOf.
        return RxUtils.andAllOf(
            homeApplianceModel.base
                .observeValue<ProgramDescription>("BSH.Common.Root.SelectedProgram")
                .switchMap { description -> if (description !=null) homeApplianceModel.programFunctions.isOptionAvailable(description.key, optionFeatureKey) else Observable.just(false) },
            homeApplianceModel.applianceOperations.isUsable()
        )
    }

    override fun observeTitle(): Observable<String> = Observable.just(homeApplianceModel.applianceInformation.getFeatureName(optionFeatureKey).orEmpty())

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        return homeApplianceGroup == haGroup
    }

    override fun refresh() {
        observableCache.unsubscribeAll()
    }

    /**
     * This checks whether the selected program lets the option be written, not just whether it is
     * offered, and it does not look at isUsable. A null program gives false.
     */
    override fun observeEnabled(): Observable<Boolean> {
        return observableCache.getOrCreate(
                String.format("(%s)SilenceOnDemandQuickActionItemVM.enabled", optionFeatureKey)
        ) {
            homeApplianceModel.base
                    .observeValue<ProgramDescription>("BSH.Common.Root.SelectedProgram")
                    .switchMap { description ->
                        if (description !=null) {
                            homeApplianceModel.programFunctions.isOptionWritable(
                                    description.key,
                                    optionFeatureKey
                            )
                        } else {
                            Observable.just(false)
                        }
                    }
        }
    }

    /**
     * Only an exact true maps to true, so a null value counts as off.
     */
    private fun isActive(): Observable<Boolean> {
        return observableCache.getOrCreate("SilenceOnDemandQuickActionItemVM.isActive") {
            homeApplianceModel.base
                    .observeValue<Boolean>(optionFeatureKey)
                    .map { it == true }
        }
    }

    override fun observeBottomIndicatorVisible(): Observable<Boolean> {
        return isActive()
    }

    override fun getClickAction(): (view: View) -> Unit {
        return { view ->

            val property = homeApplianceModel.base.getProperty<Boolean>(optionFeatureKey)
            // If the appliance has no property for the option, the tap does nothing, not even
            // tracking.
            if (property != null) {
                trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())
                // A null current value is read as false. For example, an unset option sends true,
                // and a value of true sends false.
                val activeState = property.value().get() as Boolean? ?: false
                homeApplianceModel.base.changeProperty(property.key, !activeState)
            }
        }
    }

    /**
     * Gives the "on" string while the option is active and the "off" string otherwise. The text
     * changes each time isActive emits.
     */
    override fun observeStateText(): Observable<String> {
        return isActive().map { active ->
            resourceHelper.getString(
                    if (active)
                        R.string.appliance_quickaction_bool_on
                    else
                        R.string.appliance_quickaction_bool_off
            )
        }
    }

    /**
     * Active uses the theme's primaryColor attribute and inactive uses onSurfaceColor1, both
     * resolved through resourceHelper.
     */
    override fun observeContentColor(): Observable<Int> {
        return isActive().map { active ->
            resourceHelper.getColorInt(if (active) R.attr.primaryColor else R.attr.onSurfaceColor1)
        }
    }

    override fun observeIcon(): Observable<Drawable?> {
        return homeApplianceModel.applianceInformation.observeFeatureIcon(optionFeatureKey).map { it }
    }
}
