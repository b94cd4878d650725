/*
 * Supplies program hints for the cook processor view model from three base-class streams: active
 * program, program paused and action required.
 */
package com.telvivel.homeconnect.app.appliances.cookprocessor

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider
import com.telvivel.homeconnect.app.services.hints.Hint
import com.telvivel.homeconnect.app.utils.ResourceHelper

import rx.Observable

/**
 * Holds no state; resourceHelper and the view model go straight to ApplianceHintProvider, whose
 * helpers build the streams.
 */
class ProgramHintDataSource(resourceHelper: ResourceHelper,
                            viewModel: CookProcessorViewModel) : ApplianceHintProvider<CookProcessorViewModel>(resourceHelper, viewModel) {

    override fun getHintObservables(): List<Observable<Hint>> = listOf(activeProgram(),
                                                                       programPaused(),
                                                                       actionRequired())
}
