/*
 * Runs a demo screen for the program tile widget. A list of five sample entries, each showing a
 * toast when clicked, is handed to the view model, and the add and remove buttons rebuild that
 * list and push it again. On each resume, three view model streams (expanded state, tile list and
 * whether there are more tiles) are merged into one ProgramTileModel, which is bound to the
 * ProgramTileView. Pausing drops that binding. The `programs` field holds the current list, and
 * every change replaces it before calling setProgramTiles so the field and the view model agree.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ProgramTileEntryModel
import com.telvivel.homeconnect.app.ui2019.widgets.programtile.ProgramTileModel
import com.telvivel.homeconnect.app.ui2019.widgets.programtile.ProgramTileVMImpl
import com.telvivel.homeconnect.app.ui2019.widgets.programtile.view.ProgramTileView
import java.util.UUID
import kotlin.random.Random
import rx.schedulers.Schedulers

class ControlLibraryProgramTileFragment : BaseFragment() {
    /**
     * Created with the fragment instance rather than in a lifecycle callback, so expanded state
     * and tiles kept by the view model outlive pause and resume of the same fragment.
     */
    private val viewModel = ProgramTileVMImpl(resourceHelper)
    /**
     * Treated as read-only: the button handlers copy it, change the copy and reassign the field.
     * Ids are random UUIDs, so they differ for each fragment instance, while each clickAction
     * toasts a fixed label such as "id1".
     */
    private var programs = listOf(
        ProgramTileEntryModel(
            id = UUID.randomUUID().toString(),
            title = "My Favorite Coffee",
            description = "Coffee Maker",
            accessibilityDescription = "Coffee Maker",
            programTimestamp = "Today",
            enabled = true,
            clickAction = { showClickedToast("id1") }
        ),
        ProgramTileEntryModel(
            id = UUID.randomUUID().toString(),
            title = "Favorite 3",
            description = "Washer",
            accessibilityDescription = "Washer",
            programTimestamp = null,
            enabled = true,
            clickAction = { showClickedToast("id2") },
            drawableIcon = resourceHelper.getDrawableById(R.drawable.laundrycare_dryer_program_cotton_bosch_icon)
        ),
        ProgramTileEntryModel(
            id = UUID.randomUUID().toString(),
            title = "Random name",
            description = "Dryer",
            accessibilityDescription = "Dryer",
            programTimestamp = "Today",
            enabled = true,
            clickAction = { showClickedToast("id3") },
            tintColor = resourceHelper.getColorInt(R.attr.primaryColor)
        ),
        ProgramTileEntryModel(
            id = UUID.randomUUID().toString(),
            title = "Favorite 5",
            description = "WasherDryer",
            accessibilityDescription = "WasherDryer",
            programTimestamp = null,
            enabled = true,
            clickAction = { showClickedToast("id4") },
            drawableIcon = resourceHelper.getDrawableById(R.drawable.laundrycare_dryer_program_cotton_bosch_icon)
        ),
        ProgramTileEntryModel(
            id = UUID.randomUUID().toString(),
            title = "Robot clean kitchen",
            description = "Cleaning Robot",
            accessibilityDescription = "Cleaning Robot",
            programTimestamp = null,
            enabled = true,
            clickAction = { showClickedToast("id5") },
            tintColor = resourceHelper.getColorInt(R.attr.primaryColor)
        )
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.control_library_program_tile_fragment, container, false)

    override fun onPause() {
        super.onPause()
        // Pairs with the trackOn call in onResume, so repeated pause/resume cycles do not leave
        // earlier subscriptions bound alongside the new one.
        binder.unbindAll()
    }

    override fun onResume() {
        super.onResume()
        // Pushes the current list on every resume, including any tiles added or removed before the
        // last pause, before the combined stream is subscribed.
        viewModel.setProgramTiles(programs)
        // combineLatest emits only after all three streams have produced a value, then emits again
        // whenever any one changes, and distinctUntilChanged drops repeated equal values. For
        // example, toggling expanded from false to true re-emits one model with the latest tiles
        // and more/less flag, while re-sending an equal list emits nothing. The button texts and
        // toggle action are read from the view model at each emission.
        binder.trackOn(
            rx.Observable.combineLatest(
                viewModel.observeExpanded().distinctUntilChanged(),
                viewModel.programTiles.distinctUntilChanged(),
                viewModel.observeHasMoreTiles().distinctUntilChanged(),
                { expanded, programTiles, showMoreLessButton ->
                    ProgramTileModel(
                        programTileEntries = programTiles,
                        moreButtonText = viewModel.moreButtonText,
                        lessButtonText = viewModel.lessButtonText,
                        isExpanded = expanded,
                        toggleMoreLessAction = viewModel.toggleMoreLessAction,
                        shouldBeMoreLessShown = showMoreLessButton
                    )
                }
            ),
            {
                // The view is looked up again on every emission instead of being cached, so a
                // model is always bound to the view currently attached to this fragment.
                val programTileView = requireView().findViewById<ProgramTileView>(
                    R.id.programTileView1
                )
                programTileView.bind(it)
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread()
        )
        // Runs on every resume. setOnClickListener replaces any earlier listener, so the buttons
        // never stack handlers.
        setupAddRemoveButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupAddRemoveButtons() {
        requireView().findViewById<AppCompatButton>(R.id.addButton).setOnClickListener {
            // Copies the list so the field's list is never changed in place and the view model
            // gets a new list instance.
            val mutableProgramTiles = programs.toMutableList()
            Random(10).nextInt()
            mutableProgramTiles.add(
                ProgramTileEntryModel(
                    id = UUID.randomUUID().toString(),
                    title = "My Favorite ${Random(10).nextInt()}",
                    description = "Coffee Maker",
                    accessibilityDescription = "Coffee Maker",
                    programTimestamp = "Today",
                    enabled = true,
                    clickAction = { showClickedToast("idx") }
                )
            )
            programs = mutableProgramTiles
            viewModel.setProgramTiles(programs)
        }
        requireView().findViewById<AppCompatButton>(R.id.removeButton).setOnClickListener {
            val mutableProgramTiles = programs.toMutableList()
            // On an empty list the handler still assigns an empty list and pushes it, so pressing
            // remove repeatedly is harmless and the view model receives an empty list.
            programs = if (mutableProgramTiles.isNotEmpty()) {
                mutableProgramTiles.remove(mutableProgramTiles.last())
                mutableProgramTiles
            } else {
                emptyList()
            }
            viewModel.setProgramTiles(programs)
        }
    }

    private fun showClickedToast(entryClicked: String) {
        Toast.makeText(context, "$entryClicked clicked!", Toast.LENGTH_SHORT)
            .show()
    }
}
