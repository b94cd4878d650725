/*
 * Demo screen that drives a FlexSprayView from hand-made streams so its tiles and type can be
 * tried out interactively. An anonymous FlexSprayStateSource exposes one observable per tile
 * position plus one for the type. The bottom-left and type streams are BehaviorSubjects that the
 * fragment pushes into, while the other positions emit one fixed value and complete. In onResume
 * each stream is bound to a setter on the view. Taps on the bottom-left tile or on the type button
 * advance an index that picks the next value to push.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayPosition
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayStateSource
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayTileData
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayType
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

class ControlLibraryFlexSprayViewFragment : BaseFragment() {
    /**
     * Index into tiles of the sample last pushed to the bottom-left position. It starts at 0
     * although the initial bottom-left tile is not tiles[0], so the first tap shows tiles[1],
     * "Front left medium", and tiles[0] appears only after wrapping: 0→1→2→0.
     */
    private var selectedTileIndex = 0
    /**
     * Index into FlexSprayType.values() of the last pushed type. The subject starts with null
     * while this starts at 0, so the first button press emits the second constant, and the first
     * constant only shows after a full wrap.
     */
    private var selectedTypeIndex = 0
    /**
     * As a BehaviorSubject it keeps the current bottom-left tile and replays it to each new
     * subscriber, so a binding made in onResume at once receives the latest tile instead of
     * waiting for a tap.
     */
    private val bottomLeftItem =
        BehaviorSubject.create<FlexSprayTileData?>(
            FlexSprayTileData(
                isVisible = true,
                isEnabled = true,
                text = "Front left", icon = null, clickAction = createNextItemAction()
            )
        )

    /**
     * Samples the bottom-left position cycles through, each carrying the same advancing click
     * action, so tapping whichever one is shown keeps the cycle going. The action reads tiles only
     * when it runs, after construction, so bottomLeftItem's initial action can use it although it
     * is declared earlier.
     */
    private val tiles = listOf(
        FlexSprayTileData(
            isVisible = true,
            isEnabled = true,
            text = "Front left low",
            icon = resourceHelper.getDrawableById(R.drawable.feature_tabcounter_appliances_icon_ok),
            clickAction = createNextItemAction()
        ),
        FlexSprayTileData(
            isVisible = true,
            isEnabled = true,
            text = "Front left medium",
            icon = resourceHelper.getDrawableById(R.drawable.feature_tabcounter_appliances_icon_warning),
            clickAction = createNextItemAction()
        ),
        FlexSprayTileData(
            isVisible = true,
            isEnabled = true,
            text = "Front left high",
            icon = resourceHelper.getDrawableById(R.drawable.feature_tabcounter_appliances_icon_error),
            clickAction = createNextItemAction()
        )
    )

    /**
     * Starts with null, so the view's first setType call receives null until the button is
     * pressed.
     */
    private val flexSprayTypeSubject: BehaviorSubject<FlexSprayType?> = BehaviorSubject.create(null as FlexSprayType?)

    /**
     * Only bottomLeftTile and flexSprayType can emit more than once; every other method returns a
     * one-shot Observable.just.
     */
    private val flexSprayStreams = object : FlexSprayStateSource {
        override fun flexSprayType(): Observable<FlexSprayType?> =
            flexSprayTypeSubject.asObservable()

        // Emits a single null, so the bottom-right position is handed null.
        override fun bottomRightTile() = Observable.just<FlexSprayTileData?>(null)
        override fun bottomLeftTile(): Observable<FlexSprayTileData?> = bottomLeftItem.asObservable()
        // Built on each call without a clickAction argument and emitted once.
        override fun topLeftTile(): Observable<FlexSprayTileData?> =
            Observable.just<FlexSprayTileData?>(
                FlexSprayTileData(
                    isVisible = true,
                    isEnabled = true,
                    text = "Back left",
                    icon = resourceHelper.getDrawableById(R.drawable.feature_tabcounter_appliances_icon_warning)
                )
            )

        override fun topRightTile(): Observable<FlexSprayTileData?> =
            Observable.just<FlexSprayTileData?>(
                FlexSprayTileData(
                    isVisible = true,
                    isEnabled = true,
                    text = "Back right",
                    icon = resourceHelper.getDrawableById(R.drawable.feature_tabcounter_appliances_icon_ok)
                )
            )

    }

    // Each tap on a tile moves the bottom-left position to the next sample tile.
    private fun createNextItemAction(): (View) -> Unit = {
        selectedTileIndex = (selectedTileIndex + 1) % tiles.size
        bottomLeftItem.onNext(tiles[selectedTileIndex])
    }

    // Cycles the view through all flex spray types.
    private fun selectNextType() {
        val types = FlexSprayType.values().toList()
        // Modulo wraps the index: with three constants it goes 0→1→2→0, so presses cycle
        // endlessly.
        selectedTypeIndex = (selectedTypeIndex + 1) % types.size
        // The new value reaches the view through the flexSprayType binding made in onResume, which
        // calls setType.
        flexSprayTypeSubject.onNext(types[selectedTypeIndex])
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.control_library_flex_spray_view_fragment, container,
            false
        )
    }

    /**
     * Bindings are made here rather than in onCreateView, so they are set up again on every
     * resume. Each callback looks the view up with requireView when a value arrives.
     */
    override fun onResume() {
        super.onResume()
        // Each trackOn gets the stream, the callback that places the value on the view, and two
        // schedulers: computation and the Android main thread.
        binder.trackOn<FlexSprayTileData?>(
            flexSprayStreams.topLeftTile(),
            { data: FlexSprayTileData? ->
                requireView().findViewById<FlexSprayView>(R.id.flex_spray_view)
                    .setTileForPosition(
                        FlexSprayPosition.TOP_LEFT,
                        data
                    )
            },
            Schedulers.computation(),
                AndroidSchedulers.mainThread()
        )
        binder.trackOn<FlexSprayTileData?>(
            flexSprayStreams.topRightTile(),
            { data: FlexSprayTileData? ->
                requireView().findViewById<FlexSprayView>(R.id.flex_spray_view)
                    .setTileForPosition(
                        FlexSprayPosition.TOP_RIGHT,
                        data
                    )
            },
            Schedulers.computation(),
                AndroidSchedulers.mainThread()
        )
        // This is the only tile binding that sees repeated emissions, one for each tap that pushes
        // into bottomLeftItem.
        binder.trackOn<FlexSprayTileData?>(
            flexSprayStreams.bottomLeftTile(),
            { data: FlexSprayTileData? ->
                requireView().findViewById<FlexSprayView>(R.id.flex_spray_view)
                    .setTileForPosition(
                        FlexSprayPosition.BOTTOM_LEFT,
                        data
                    )
            },
            Schedulers.computation(),
                AndroidSchedulers.mainThread()
        )
        // Receives the single null from bottomRightTile.
        binder.trackOn<FlexSprayTileData?>(
            flexSprayStreams.bottomRightTile(),
            { data: FlexSprayTileData? ->
                requireView().findViewById<FlexSprayView>(R.id.flex_spray_view)
                    .setTileForPosition(
                        FlexSprayPosition.BOTTOM_RIGHT,
                        data
                    )
            },
            Schedulers.computation(),
                AndroidSchedulers.mainThread()
        )
        // First delivers the subject's initial null, then each type chosen by the button.
        binder.trackOn<FlexSprayType?>(
            flexSprayStreams.flexSprayType(),
            { data: FlexSprayType? ->
                requireView().findViewById<FlexSprayView>(R.id.flex_spray_view)
                    .setType(data)
            },
            Schedulers.computation(),
                AndroidSchedulers.mainThread()
        )

        // setOnClickListener replaces any earlier listener, so repeating this on each resume
        // leaves one listener and a press advances the type once.
        requireView().findViewById<AppCompatButton>(R.id.flex_spray_type_button)
            .setOnClickListener {
                selectNextType()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
