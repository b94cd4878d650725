/*
 * Replaces the inherited progress for a dishwasher with a value derived from the operation state
 * status. The state stream and the base progress are joined with combineLatest and passed through
 * a mapper that forces fixed values for some states. The command button is never enabled, and
 * whether it is shown comes from the constructor flag.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func2

class DishwasherMonitoringViewVM(
    haModel: HomeApplianceModel,
    resourceHelper: ResourceHelper,
    eventBus: EventBus,
    featureToggles: FeatureToggleProvider?,
    private val showCommandButton: Boolean = true
) : HAMonitoringViewVM(haModel, resourceHelper, eventBus, featureToggles) {

    /*
       Derives the progress from the operation state: finished is 100, aborting is 98,
       no operation state is 0; otherwise the reported progress is kept.
    */
    private object OperationStateProgressMapper : Func2<String?, Int?, Int> {

        override fun call(
            operationState: String?,
            progress: Int?
        ): Int {

            // Example: Finished with progress 40 gives 100, Aborting gives 98, a null state gives
            // 0 even if progress is 55, and any other state with a null progress gives 0.
            return when (operationState) {

                "BSH.Common.EnumType.OperationState.Finished" -> {
                    100
                }
                "BSH.Common.EnumType.OperationState.Aborting" -> {
                    98
                }
                null -> 0
                else -> progress ?: 0
            }
        }
    }

    /**
     * combineLatest emits nothing until both the operation state and the base progress have
     * emitted at least once, then emits again on each change of either.
     */
    override val progress: Observable<Int>
        get() = Observable.combineLatest(haModel.base.observeValue<String?>("BSH.Common.Status.OperationState"),
            super.progress, OperationStateProgressMapper)

    /**
     * Emits false once, so the button stays disabled regardless of appliance state.
     */
    override val isCommandButtonEnabled: Observable<Boolean> get() {
        return Observable.just(false)
    }

    override val isCommandButtonShown get() = showCommandButton
}
