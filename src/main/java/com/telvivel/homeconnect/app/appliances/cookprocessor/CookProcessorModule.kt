/*
 * Provides the cook processor controller. It binds the generic HomeApplianceController to
 * CookProcessorViewModel, builds that view model from the controller's inherited state, declares a
 * fixed list of 35 allowed option keys and claims the COOK_PROCESSOR group. The constructor only
 * forwards its twelve dependencies to the base class. The overrides then read them back through
 * inherited members such as dao, context and eventBus. Of the 35 keys, 12 are BSH.Common keys for
 * step, progress, timing, heat-up and readiness. The other 23 are CookProcessor building-block
 * keys describing one recipe step, such as temperature, duration, rotation, tool, lid, weight and
 * the texts and pictures shown.
 */
package com.telvivel.homeconnect.app.appliances.cookprocessor

import android.content.Context

import com.telvivel.homeconnect.app.Bootstrapper
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup

import org.greenrobot.eventbus.EventBus

/**
 * The type argument CookProcessorViewModel fixes what getViewModelInstance must return, and it
 * matches the controller type the view model expects as its homeApplianceModule. All twelve
 * constructor parameters are non-null, unlike the blender module, so every dependency must exist
 * before construction. Each one goes to the base constructor in the same order. The option key
 * list from maximallyAllowedOptionKeys is a new array on every call and does not depend on the
 * connected appliance. It lists CurrentStepRemainingTime and its AutoCounting variant as two
 * separate keys.
 */
class CookProcessorModule(resourceHelper: ResourceHelper,
                          dao: DatabaseManager,
                          restClient: RestClient,
                          context: Context,
                          bootstrapper: Bootstrapper,
                          fileManager: FileManager,
                          trackingManager: TrackingManager,
                          eventBus: EventBus,
                          featureToggleProvider: FeatureToggleProvider,
                          userSettings: AppSettings,
                          globalNotificationManager: ScopedNotificationFeed,
                          actionManager: NotificationActionRouter) : HomeApplianceController<CookProcessorViewModel>(resourceHelper,
                                                                                                                     dao,
                                                                                                                     restClient,
                                                                                                                     context,
                                                                                                                     bootstrapper,
                                                                                                                     fileManager,
                                                                                                                     trackingManager,
                                                                                                                     eventBus,
                                                                                                                     featureToggleProvider,
                                                                                                                     userSettings,
                                                                                                                     globalNotificationManager,
                                                                                                                     actionManager) {

  // Creates a new CookProcessorViewModel on every call, filled from the controller's inherited
  // fields: the appliance, its stored data, the unit converter homeApplianceModuleUnitContext and
  // the shared services. Passing this as the homeApplianceModule argument gives the view model a
  // reference back to the controller that built it. The arguments are positional and must follow
  // the view model constructor's order. Every parameter there is non-null, so each inherited value
  // has to be set by the time this runs. The bootstrapper and actionManager given to this module's
  // constructor are not handed to the view model.
  override fun getViewModelInstance(): CookProcessorViewModel = CookProcessorViewModel(homeAppliance,
                                                                                       homeApplianceData,
                                                                                       homeApplianceModuleUnitContext,
                                                                                       dao,
                                                                                       resourceHelper,
                                                                                       userSettings,
                                                                                       context,
                                                                                       fileManager,
                                                                                       restClient,
                                                                                       trackingManager,
                                                                                       this,
                                                                                       eventBus,
                                                                                       featureToggleProvider,
                                                                                       globalNotificationManager)

  /**
   * Return option keys which can be used here.
   */
  override fun maximallyAllowedOptionKeys(): Array<String> = arrayOf("BSH.Common.Option.Content.SourceId",
                                                                     "BSH.Common.Option.NumberOfServings",
                                                                     "BSH.Common.Option.CurrentStepNumber",
                                                                     "BSH.Common.Option.CurrentStepRemainingTime",
                                                                     "BSH.Common.Option.CurrentStepRemainingTime.AutoCounting",
                                                                     "BSH.Common.Option.Content.VariantId",
                                                                     "BSH.Common.Option.CurrentStepProgress",
                                                                     "BSH.Common.Option.ProgramProgress",
                                                                     "BSH.Common.Option.ReadyToStart",
                                                                     "BSH.Common.Option.RemainingProgramTime",
                                                                     "ConsumerProducts.CookProcessor.OptionList.BuildingBlock",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.TargetTemperature",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.Duration",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.RotationSetPoint",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.RotationOnTime",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.RotationOffTime",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.NeededTool",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.Action",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.NeededLidState",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.TargetWeight",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.TargetVolume",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.LidType",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.ConversionFactor",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.PresentedStirrerSpeed",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.ExitCriteria",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.UseAdditionalTemperatureSensor",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.UserInstruction",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.UserInstructionDuringOperation",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.StepPicture",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.HeaderText",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.HintText2",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.HintText1",
                                                                     "ConsumerProducts.CookProcessor.Option.BuildingBlock.HintPicture",
                                                                     "BSH.Common.Option.HeatupProgress",
                                                                     "BSH.Common.Option.TotalNumberOfSteps")

  // Returns a new one-element array per call, so COOK_PROCESSOR is the only group claimed. This
  // ties the view model factory and the 35-key option list above to that single group.
  override fun supportedGroups() = arrayOf(HomeApplianceGroup.COOK_PROCESSOR)
}
