package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.app.ui2019.widgets.monitoringview.SmartHygieneMonitoringViewItemModel
import ma.bindings.commands.Command
import rx.Observable
import rx.functions.FuncN

/**
 * The default viewState getter builds a new combined stream on each access; isSupported and
 * summary are not part of it.
 */
interface MonitoringViewModel3 {
    val isSupported: Observable<Boolean>
    val isVisible: Observable<Boolean>
    val state: Observable<String>

    val gradientColors: Observable<IntArray>
    val isRunning: Observable<Boolean>
    /**
     * Passed to the item model as runState, not as progress.
     */
    val progress: Observable<Int>
    /**
     * Passed to the item model as its progress value.
     */
    val fraction: Observable<Float>
    val title: Observable<String>
    val subtitle: Observable<String>
    val statusText: Observable<String>
    val summary : Observable<String>

    val icon: Observable<Drawable>

    /**
     * Combines the latest values of the single observables into one item model.
     */
    val viewState: Observable<SmartHygieneMonitoringViewItemModel>
        get() = Observable.combineLatest(
            listOf(
                isVisible,
                isRunning,
                icon,
                title,
                state,
                statusText,
                subtitle,
                fraction,
                gradientColors,
                progress,
                command
            ),
            FuncN { args ->
                SmartHygieneMonitoringViewItemModel(
                    isVisible = args[0] as Boolean,
                    isRunning = args[1] as Boolean,
                    icon = args[2] as Drawable?,
                    itemDescription = args[3] as String?,
                    itemState = args[4] as String?,
                    statusText = args[5] as String?,
                    progressText = args[6] as String?,
                    progress = args[7] as Float,
                    colors = args[8] as IntArray,
                    runState = args[9] as Int,
                    command = args[10] as Command
                )
            }
        )
    /**
     * Index 10 in viewState. Like every listed stream, it must emit once before viewState emits
     * anything.
     */
    val command: Observable<Command>
}
