package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

import com.telvivel.homeconnect.app.ui2019.widgets.monitoringview.GuidedRecipeMonitoringViewItemModel
import ma.bindings.command.Command
import rx.Observable
import rx.functions.FuncN

/**
 * monitoringViewState emits only after all twelve sources have emitted at least once, then on
 * every change. The order of its source list is the index contract read by
 * MonitoringViewStateFunction, so reordering either side breaks the casts.
 */
interface MonitoringViewModel {

    /**
     * Represents the background image URL of monitoring view.
     */
    val backgroundImageURL: Observable<String>

    /**
     * Represents the recipe title.
     */
    val recipeTitle: Observable<String>

    /**
     * Represents the recipe step details.
     */
    val recipeStepDetails: Observable<String>

    /**
     * Represents the integer value indicating the percentage of program progress animation.
     */
    val programProgress: Observable<Int>

    /**
     * Represents the time text.
     */
    val timeText: Observable<String>

    /**
     * Represents the title of the command button.
     */
    val commandButtonTitle: Observable<String>

    /**
     * Represents boolean data value indicating whether the command button is executable or not.
     */
    val commandButtonExecutable: Observable<Boolean>

    /**
     * Represents the command object of the command button.
     */

    val commandButton: Observable<Command>

    /**
     * Represents the command object of monitoringViewCommand
     */
    val monitoringViewClickCommand: Observable<Command>

    /**
     * Represents boolean data value indicating whether the program time view is visible or not.
     */
    val programimeVisible: Observable<Boolean>

    /**
     * Represents boolean data value indicating whether the program progress animation view visible or not.
     */
    val progressVisible: Observable<Boolean>

    /**
     * Represents boolean data value indicating whether the command button view visible or not.
     */
    val commandButtonVisible: Observable<Boolean>

    /**
     * Combines all observables needed to represent the view state of monitoring view
     */
    val monitoringViewState: Observable<GuidedRecipeMonitoringViewItemModel>
        get() = Observable.combineLatest(listOf(programimeVisible,
            backgroundImageURL, recipeTitle, recipeStepDetails,
            timeText, programProgress, progressVisible, commandButtonVisible,
            commandButtonTitle, commandButtonExecutable, commandButton, monitoringViewClickCommand), MonitoringViewStateFunction)
}

/**
 * Helper combine function class that projects all states from all observables into a ViewState instance
 */
private object MonitoringViewStateFunction : FuncN<GuidedRecipeMonitoringViewItemModel> {
    /**
     * Indices follow the source list in monitoringViewState, from 0 for programimeVisible to 11
     * for monitoringViewClickCommand.
     */
    override fun call(vararg objects: Any?): GuidedRecipeMonitoringViewItemModel {

        // Every cast targets a non-null type, so a null or wrongly typed emission throws here and
        // ends the combined stream with an error.
        val programimeVisible = objects[0] as Boolean
        val backgroundImageURL = objects[1] as String
        val recipeTitle = objects[2] as String
        val recipeStepDetails = objects[3] as String
        val timeText = objects[4] as String
        val programProgress = objects[5] as Int
        val progressVisible = objects[6] as Boolean
        val commandButtonVisible = objects[7] as Boolean
        val commandButtonTitle = objects[8] as String
        val commandButtonExecutable = objects[9] as Boolean
        val commandButton = objects[10] as Command
        val monitoringViewCommand = objects[11] as Command

        // Arguments are passed by position in the same order they are read above.
        return GuidedRecipeMonitoringViewItemModel(programimeVisible,
            backgroundImageURL,
            recipeTitle,
            recipeStepDetails,
            timeText,
            programProgress,
            progressVisible,
            commandButtonVisible,
            commandButtonTitle,
            commandButtonExecutable,
            commandButton,
            monitoringViewCommand)
    }
}
