/*
 * A cook processor dashboard item that does not navigate itself: it posts a
 * NavigateToDiscoverWebAppEvent on the injected EventBus, and subscribers to that bus act on it.
 * On each click it reads the active program and the content source and variant UUIDs from the
 * appliance's base properties. createNavigationEvent then chooses the destination: the running
 * recipe when a guided program is active and both ids are present, otherwise the recipe list.
 * Tracking runs only for user-initiated clicks, and visibility and enabled state follow the
 * appliance view model observable.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

import android.view.View
import com.telvivel.homeconnect.app.event_bus.Event
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.discover.cooking.DestinationRecipe
import com.telvivel.homeconnect.app.ui2019.discover.cooking.DestinationRecipeList
import com.telvivel.homeconnect.app.ui2019.discover.cooking.NavigateToDiscoverWebAppEvent
import com.telvivel.homeconnect.app.utils.extensions.isNotNullValue
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import org.greenrobot.eventbus.EventBus
import rx.Observable
import java.util.UUID

internal class CookProcessorGuidedNavigationItemVM(
    private val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val model: HomeApplianceModel,
    private val eventBus: EventBus
) : NavigationItem {

    override val key = "Tap.Appliance.GuidedRecipe"

    override val title =
        model.applianceInformation.getFeatureName(
            "ConsumerProducts.CookProcessor.ProgramGroup.Guided"
        )

    /**
     * Each ?. chain yields null when the property or its value is missing. A null active program
     * makes isGuidedRecipeRunning false, and a null UUID becomes a null string. Either case sends
     * createNavigationEvent to the recipe list.
     */
    override val clickAction
        get() = { _: View, userInteraction: Boolean ->
            if (userInteraction) {
                track(trackingManager, model, trackingContext)
            }
            val activeProgramDescription =
                model.base.getProperty<ProgramDescription>("BSH.Common.Root.ActiveProgram")?.value()?.get()
                    as ProgramDescription?
            val isGuidedRecipeRunning =
                activeProgramDescription?.key == "BSH.Common.Program.GuidedProgram"
            val remoteId =
                model.base.getProperty<UUID>("BSH.Common.Option.Content.SourceId")?.value()?.get()
                        as UUID?
            val remoteIdString = remoteId?.toString()
            val variantId =
                model.base.getProperty<UUID>("BSH.Common.Option.Content.VariantId")?.value()?.get()
                        as UUID?
            val variantIdString = variantId?.toString()
            val event = createNavigationEvent(
                isGuidedRecipeRunning,
                remoteIdString,
                variantIdString
            )
            eventBus.post(event)
            Unit
        }

    // Opens the running guided recipe if both ids are known, otherwise the recipe list
    private fun createNavigationEvent(
        guidedRecipeIsRunning: Boolean,
        sourceId: String?,
        variantId: String?
    ): Event = if (guidedRecipeIsRunning && sourceId != null && variantId != null) {
        getLoggerFor(this).info("Guided recipe running, opening recipe")
        // The ids are passed as strings in source-then-variant order, taken from the SourceId and
        // VariantId options.
        NavigateToDiscoverWebAppEvent(DestinationRecipe(sourceId, variantId))
    } else {
        // Example: the active key is BSH.Common.Program.GuidedProgram and a source id is present,
        // but VariantId is unset. The condition fails, so this branch opens the list and not a
        // recipe.
        getLoggerFor(this).info("No guided recipe running, opening recipe list")
        // The list destination is always cookitrecipe; no appliance data goes into it.
        NavigateToDiscoverWebAppEvent(destinationRecipeList = DestinationRecipeList("cookitrecipe"))
    }

    /**
     * Visibility and enabled state come from the same source, so the item shows and becomes usable
     * together whenever the view model observable reports a value.
     */
    override fun observeDashVisibility(): Observable<Boolean> =
        model.homeApplianceViewModelObservable.isNotNullValue()

    override val isEnabled: Observable<Boolean> get() =
        model.homeApplianceViewModelObservable.isNotNullValue()

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) =
        homeApplianceGroup == HomeApplianceGroup.COOK_PROCESSOR
}
