/*
 * Provides a coffee-maker quick action that switches the bean container option between left and
 * right, and exposes the option's state text, icon, title, enabled flag and dash visibility as
 * observables. The selected-container and enabled streams are kept in an ObservableCache under
 * fixed string keys, and refresh unsubscribes them. Both the enabled flag and the visibility
 * depend on the currently selected program, and both emit false when no program is selected. The
 * click handler reads the option's current value directly and does not use the cached stream.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.graphics.drawable.Drawable
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import rx.Observable

/**
 * Controls setting active bean container on coffee meaker
 */
class BeanContainerQuickActionItemVM(
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModel: HomeApplianceModel,
    private val trackingManager: TrackingManager
) : QuickActionItem {
    /**
     * Holds the selected-container and enabled streams; after refresh clears it, the next call
     * builds new ones.
     */
    private val cache = ObservableCache()

    override fun getIdentifier() = "ConsumerProducts.CoffeeMaker.Option.BeanContainerSelection"

    override fun getQuickActionName() = "ConsumerProducts.CoffeeMaker.Option.BeanContainerSelection"

    /**
     * If the appliance has no such property, the handler only returns Unit, with no tracking and
     * no write; otherwise the tap is tracked before the change is sent.
     */
    override fun getClickAction() = { _: View ->
        homeApplianceModel.base.getProperty<String>("ConsumerProducts.CoffeeMaker.Option.BeanContainerSelection")?.let { property ->
            trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())
            // Toggles between the left and the right bean container
            val nextBeanContainer = when ((property.value().get() as String).startsWith(
                "ConsumerProducts.CoffeeMaker.EnumType.BeanContainerSelection.Left"
            )) {
                // A value that starts with the Left enum gives Right. Every other value, whether
                // Right or anything else, gives Left.
                true -> "ConsumerProducts.CoffeeMaker.EnumType.BeanContainerSelection.Right"
                false -> "ConsumerProducts.CoffeeMaker.EnumType.BeanContainerSelection.Left"
            }
            // No local state changes here; the state text and icon follow the observed option
            // stream.
            homeApplianceModel.base.changeProperty(property.key, nextBeanContainer)
        }
        Unit
    }

    /**
     * The state text and the icon both go through this fixed cache key, so they get the same
     * cached observable.
     */
    private fun selectedBeanContainer(): Observable<String?> =
        cache.getOrCreate("BeanContainerQuickActionItemVM.selectedBeanContainer") {
            homeApplianceModel.base.observeValue<String?>(
                "ConsumerProducts.CoffeeMaker.Option.BeanContainerSelection"
            )
        }

    /**
     * A null selection, or a feature with no name, maps to an empty string.
     */
    override fun observeStateText(): Observable<String> = selectedBeanContainer().map { beanContainer ->
        beanContainer?.let {
            homeApplianceModel.applianceInformation.getFeatureName(it)
        }.orEmpty()
    }

    /**
     * A null selection emits a single null icon, so the icon is cleared rather than left
     * unchanged.
     */
    override fun observeIcon(): Observable<Drawable?> =
        selectedBeanContainer().flatMap { beanContainer: String? ->
            beanContainer?.let {
                homeApplianceModel.applianceInformation.observeFeatureIcon(it).map { icon -> icon }
            } ?: Observable.just(null)
        }

    /**
     * The name is read once, when this method is called, and later changes are not observed.
     */
    override fun observeTitle(): Observable<String> =
        Observable.just(
            homeApplianceModel.applianceInformation
                .getFeatureName("ConsumerProducts.CoffeeMaker.Option.BeanContainerSelection").orEmpty()
        )

    override fun observeEnabled(): Observable<Boolean> =
        cache.getOrCreate("BeanContainerQuickActionItemVM.enabled") {
            homeApplianceModel.base.observeValue<ProgramDescription>(
                "BSH.Common.Root.SelectedProgram"
            ).flatMap {
                // With a selected program, the action is enabled only if the option is writable
                // for that program's key.
                return@flatMap if (it != null) {
                    homeApplianceModel.programFunctions.isOptionWritable(
                        it.key,
                        "ConsumerProducts.CoffeeMaker.Option.BeanContainerSelection"
                    )
                } else return@flatMap Observable.just(false)
            }
        }

    /**
     * The colour is resolved once, when this method is called.
     */
    override fun observeContentColor() = Observable.just(resourceHelper.getColorInt(R.attr.primaryColor))

    /**
     * Only coffee makers show this action.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) =
        homeApplianceGroup == HomeApplianceGroup.COFFEE_MAKER

    override fun observeBottomIndicatorVisible(): Observable<Boolean> = Observable.just(true)

    /**
     * Visible only when the option is available for the selected program and the appliance is
     * usable. Unlike observeEnabled, this stream is not cached, so each call builds a new one.
     */
    override fun observeDashVisibility(): Observable<Boolean> =
        RxUtils.andAllOf(
            homeApplianceModel.base.observeValue<ProgramDescription>("BSH.Common.Root.SelectedProgram")
                .flatMap {
                    return@flatMap it?.let { program ->
                        homeApplianceModel.programFunctions
                            .isOptionAvailable(
                                program.key, "ConsumerProducts.CoffeeMaker.Option.BeanContainerSelection"
                            )
                    } ?: Observable.just(false)
                },
            homeApplianceModel.applianceOperations.isUsable()
        )


    override fun refresh() {
        // Afterward, observeStateText, observeIcon and observeEnabled build new streams the next
        // time they are called.
        cache.unsubscribeAll()
    }

}
