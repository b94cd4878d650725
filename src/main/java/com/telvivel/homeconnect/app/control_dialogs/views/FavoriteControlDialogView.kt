/*
 * Builds the favorite control dialog on top of the edit-text-and-switch dialog, adding a
 * store-on-appliance switch with a description, a row of profile chips and an optional color
 * selector. createContentView lets the parent inflate the layout and keeps the child views in the
 * lateinit fields, so it must run before onAttachedToWindow, which binds those views to the
 * model's storeOnApplianceVM and colorSelectorVM. Each binding is tracked in subscriptions,
 * computed on the computation scheduler and applied on the main thread. Taps and the accessibility
 * action write the opposite of the switch's current state into the view model, and its
 * switchChecked stream then updates the switch.
 */
package com.telvivel.homeconnect.app.control_dialogs.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.control_dialogs.listdialog.FavoriteControlDialogViewModel
import com.telvivel.homeconnect.app.ui2019.widgets.colorselector.ColorSelectorView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.Switch
import com.telvivel.homeconnect.app.widgets.chipcontrol.ChipControl
import com.telvivel.homeconnect.app.widgets.chipcontrol.ChipTileData
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func2
import rx.schedulers.Schedulers

@SuppressLint("ViewConstructor")
class FavoriteControlDialogView(context: Context, resourceHelper: ResourceHelper, viewModel: FavoriteControlDialogViewModel, eventBus: EventBus) : EditTextSwitchControlDialogView<FavoriteControlDialogViewModel>(context, resourceHelper, viewModel, eventBus)
{
    private lateinit var storeOnHaTitle: AppCompatTextView
    private lateinit var storeOnHaSwitch: Switch
    private lateinit var storeOnHaDescription: AppCompatTextView
    private lateinit var storeOnHaSwitchLayout: LinearLayout
    private lateinit var colorSelectorView: ColorSelectorView
    private lateinit var colorSelectorGroup: Group
    private lateinit var profilesChipControl: ChipControl

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View {
        val contentView = super.createContentView(inflater, parent)
        storeOnHaTitle = contentView.findViewById(R.id.storeOnApplianceControlDialogSwitchTitle)
        storeOnHaSwitch = contentView.findViewById(R.id.storeOnApplianceControlDialogSwitch)
        storeOnHaSwitchLayout = contentView.findViewById(R.id.storeOnApplianceControlDialogSwitchLayout)
        storeOnHaSwitch.setEnabled(false) // enabled later through the view model's switchEnabled binding
        storeOnHaDescription = contentView.findViewById(R.id.storeOnApplianceControlDialogSwitchDescription)
        // A tap writes the negation of the switch's current checked state into the view model;
        // when storeOnApplianceVM is null the tap changes nothing.
        storeOnHaSwitch.setOnClickListener { v ->
            model.storeOnApplianceVM?.switchChecked()?.set(!storeOnHaSwitch.checkedState.get())
        }
        colorSelectorView = contentView.findViewById(R.id.favoriteControlDialogColorSelector)
        colorSelectorGroup = contentView.findViewById(R.id.favoriteControlDialogColorSelectorGroup)
        profilesChipControl = contentView.findViewById(R.id.storeOnApplianceControlDialogProfileChipControl)
        return contentView
    }

    override fun onAttachedToWindow()
    {
        super.onAttachedToWindow()
        // When storeOnApplianceVM is null this whole block is skipped, so the title, switch,
        // description and profile chips get no bindings.
        model.storeOnApplianceVM?.apply {
            storeOnHaTitle.text = title()
            // Null values are ignored, and the switch is set only when it differs from the model:
            // if the model emits true while the switch shows false, it becomes true, and a second
            // true does nothing.
            subscriptions.track(switchChecked().observe()) { isChecked ->
                if (isChecked != null && storeOnHaSwitch.checkedState.get() != isChecked)
                    storeOnHaSwitch.checkedState.set(isChecked)
            }
            subscriptions.trackOn(observeFavoriteFunctionality(), Action1 { visible -> storeOnHaSwitchLayout.visibility = if (visible) View.VISIBLE else View.GONE }, Schedulers.computation(), AndroidSchedulers.mainThread())
            subscriptions.trackOn(observeCanStore(), Action1 { enabled -> storeOnHaSwitch.setEnabled(enabled) }, Schedulers.computation(), AndroidSchedulers.mainThread())
            // A null message hides the description and any non-null text shows it.
            subscriptions.trackOn(observeStoreMessage(), Action1 { description ->
                storeOnHaDescription.visibility = if (description != null) View.VISIBLE else View.GONE
                storeOnHaDescription.text = description
            }, Schedulers.computation(), AndroidSchedulers.mainThread())
            // When the flag is true, the error icon goes at the start of the description text, and
            // false clears that drawable.
            subscriptions.trackOn(observeStoreDisabled(), Action1 { isError ->
                val errorIcon = if (isError) resources.getDrawableById(R.drawable.error_mark_icon) else null
                storeOnHaDescription.setCompoundDrawablesWithIntrinsicBounds(errorIcon, null, null, null)
            }, Schedulers.computation(), AndroidSchedulers.mainThread())
            // The accessibility action applies the same flip as the click listener, so both inputs
            // go through the view model.
            bindAccessibility(storeOnHaSwitchLayout, storeOnHaSwitch, storeOnHaTitle) {
                model.storeOnApplianceVM?.switchChecked()?.set(!storeOnHaSwitch.checkedState.get())
            }

            //linking profiles and selected index with chips control
            subscriptions.trackOn(hasProfiles, Action1 { visible -> profilesChipControl.visibility = if (visible) View.VISIBLE else View.GONE }, Schedulers.computation(), AndroidSchedulers.mainThread())
            // combineLatest emits only after both profileChips and selectedIndex have each emitted
            // once, and then on every change of either. The chip list and the selected index
            // therefore always reach setItems together.
            subscriptions.trackOn(Observable.combineLatest<List<ChipTileData>, Int, Pair<List<ChipTileData>, Int>>(profileChips, selectedIndex, Func2<List<ChipTileData>, Int, Pair<List<ChipTileData>, Int>> { chips, selectedIndex -> chips to selectedIndex }), Action1 { chipsAndSelectedIndex -> profilesChipControl.setItems(chipsAndSelectedIndex.first, chipsAndSelectedIndex.second) }, Schedulers.computation(), AndroidSchedulers.mainThread())
            // The chip control reports the chosen index to selectProfile.
            profilesChipControl.setItemSelectedAction { index: Int -> selectProfile(index) }
        }

        // The color selector group is shown and bound only when colorSelectorVM exists, and it is
        // hidden otherwise.
        model.colorSelectorVM?.let {
            colorSelectorGroup.visibility = View.VISIBLE
            colorSelectorView.setViewModel(it)
        }
                ?: run { colorSelectorGroup.visibility = View.GONE }
    }

    override fun getLayoutId(): Int {
        return R.layout.favorite_control_dialog_view
    }
}
