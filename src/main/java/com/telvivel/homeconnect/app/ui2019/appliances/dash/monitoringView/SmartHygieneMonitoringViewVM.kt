/*
 * Lets an implementation supply small single-value streams, which the default viewState getter
 * merges into one SmartHygieneMonitoringViewItemModel. The merge goes by list position: each index
 * is cast to the type of one constructor argument, so the list and the casts must be changed
 * together. Nothing is emitted until all eleven listed streams have emitted at least once, and
 * each later emission of any of them produces a new item model.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.app.ui2019.widgets.monitoringview.SmartHygieneMonitoringViewItemModel
import ma.bindings.command.Command
import rx.Observable
import rx.functions.FuncN

/**
 * The default viewState getter builds a new combined stream on each access; isSupported and
 * summary are not part of it.
 */
interface SmartHygieneMonitoringViewVM {
    val isSupported: Observable<Boolean>
    /**
     * Index 0 becomes smartSystemHygieneIsActive, which the dash reads to decide whether the card
     * is shown at all.
     */
    val isVisible: Observable<Boolean>
    /**
     * Index 4, passed on unchanged as a nullable state.
     */
    val state: Observable<String?>

    /**
     * Index 8 becomes linearGradientColors. It is cast to a non-null IntArray, so it must not emit
     * null.
     */
    val gradientColors: Observable<IntArray>
    /**
     * Index 1 becomes isPurificationRunning.
     */
    val isRunning: Observable<Boolean>
    /**
     * Passed to the item model as thumbColor.
     */
    val progress: Observable<Int>
    /**
     * Passed to the item model as airQualityProgressBarStatus.
     */
    val fraction: Observable<Float>
    /**
     * Index 3 becomes the item's title.
     */
    val title: Observable<String>
    /**
     * Index 6 becomes airQualityStatus rather than a subtitle.
     */
    val subtitle: Observable<String?>
    /**
     * Index 5 becomes airQuality.
     */
    val statusText: Observable<String?>
    val summary : Observable<String>

    /**
     * Index 2 becomes backgroundImage.
     */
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
                    smartSystemHygieneIsActive = args[0] as Boolean,
                    isPurificationRunning = args[1] as Boolean,
                    backgroundImage = args[2] as Drawable?,
                    title = args[3] as String?,
                    state = args[4] as String?,
                    airQuality = args[5] as String?,
                    airQualityStatus = args[6] as String?,
                    airQualityProgressBarStatus = args[7] as Float,
                    linearGradientColors = args[8] as IntArray,
                    thumbColor = args[9] as Int,
                    monitoringViewClickCommand = args[10] as Command
                )
            }
        )
    /**
     * Index 10 in viewState. Like every listed stream, it must emit once before viewState emits
     * anything.
     */
    val command: Observable<Command>
}
