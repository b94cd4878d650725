/*
 * Shows a control dialog as a bottom sheet whose content view is chosen from the runtime type of
 * the model it is given. At construction the dialog registers itself as the model's close
 * listener, so the model can close the sheet through onClose. When the dialog is created it builds
 * the matching view and sets it as content, or dismisses itself if no view fits the model. The
 * sheet then opens fully expanded, with no collapsed resting state.
 */
package com.telvivel.homeconnect.app.control_dialogs

import android.app.Activity
import android.os.Bundle
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.control_dialogs.alarm_clock.AlarmClockDialogView
import com.telvivel.homeconnect.app.control_dialogs.alarm_clock.AlarmClockDuration
import com.telvivel.homeconnect.app.control_dialogs.alarm_clock.AlarmClockDialogViewModel
import com.telvivel.homeconnect.app.control_dialogs.listdialog.EditTextControlDialogViewModel
import com.telvivel.homeconnect.app.control_dialogs.listdialog.EditTextSwitchControlDialogViewModel
import com.telvivel.homeconnect.app.control_dialogs.listdialog.FavoriteControlDialogViewModel
import com.telvivel.homeconnect.app.control_dialogs.listdialog.ListDialogModel
import com.telvivel.homeconnect.app.control_dialogs.listdialog.DurationDialogViewModel
import com.telvivel.homeconnect.app.control_dialogs.listdialog.NumericDialogModel
import com.telvivel.homeconnect.app.control_dialogs.listdialog.ObjectRecognitionDialogContract
import com.telvivel.homeconnect.app.control_dialogs.listdialog.OptionPicker
import com.telvivel.homeconnect.app.control_dialogs.listdialog.QuickActionsDialogViewModel
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SettingListDialog
import com.telvivel.homeconnect.app.control_dialogs.listdialog.ValueDialogViewModel
import com.telvivel.homeconnect.app.control_dialogs.listdialog.WidgetDialogModel
import com.telvivel.homeconnect.app.control_dialogs.views.ComplexDurationPickerControlDialogView
import com.telvivel.homeconnect.app.control_dialogs.views.EditTextControlDialogView
import com.telvivel.homeconnect.app.control_dialogs.views.EditTextSwitchControlDialogView
import com.telvivel.homeconnect.app.control_dialogs.views.FavoriteControlDialogView
import com.telvivel.homeconnect.app.control_dialogs.views.HorizontalWheelControlDialogView
import com.telvivel.homeconnect.app.control_dialogs.views.ListControlDialogView
import com.telvivel.homeconnect.app.control_dialogs.views.PickerControlDialogView
import com.telvivel.homeconnect.app.control_dialogs.views.QuickActionsControlDialogView
import com.telvivel.homeconnect.app.control_dialogs.views.SettingControlDialogView
import com.telvivel.homeconnect.app.control_dialogs.views.StopWatchControlDialogView
import com.telvivel.homeconnect.app.control_dialogs.views.TemperatureControlDialogView
import com.telvivel.homeconnect.app.control_dialogs.views.ZoneApplianceControlDialogView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.greenrobot.eventbus.EventBus

/**
 * The activity and resource helper are passed on to every view built here, while the event bus
 * reaches only the favorite and edit-text views.
 */
class ControlDialog(private val activity: Activity,
                    private val resourceHelper: ResourceHelper,
                    private val controlDialogViewModel: ControlDialogModel,
                    private val eventBus: EventBus
) : BottomSheetDialog(activity, R.style.ControlDialogBottomSheetDialog), BaseControlDialogModel.CloseListener {

    init {
        // Registering in init sets the listener before onCreate runs, so a close request from the
        // model at any later point dismisses this dialog.
        controlDialogViewModel.setCloseListener(this)
    }

    /**
     * The when takes the first matching branch, so a model that implements several of these types
     * gets the view of the earliest one; for example, a model that is both a SettingListDialog and
     * a ListDialogModel gets SettingControlDialogView. The generic casts are unchecked for their
     * type arguments. Any other model type gives null.
     */
    private fun createView(): ControlDialogView<*>? = when (controlDialogViewModel) {
        is AlarmClockDialogViewModel -> AlarmClockDialogView(activity, resourceHelper, controlDialogViewModel as TabbedControlDialogModel<AlarmClockDuration>)

        is OptionPicker -> PickerControlDialogView(activity, resourceHelper, controlDialogViewModel)
        is ObjectRecognitionDialogContract -> HorizontalWheelControlDialogView(activity, resourceHelper, controlDialogViewModel)

        is NumericDialogModel -> TemperatureControlDialogView(activity, resourceHelper, controlDialogViewModel)

        is SettingListDialog -> SettingControlDialogView(activity, resourceHelper, controlDialogViewModel)
        is ListDialogModel<*> -> ListControlDialogView(activity, resourceHelper, controlDialogViewModel as ListDialogModel<Any>)
        is FavoriteControlDialogViewModel -> FavoriteControlDialogView(activity, resourceHelper, controlDialogViewModel, eventBus)
        is EditTextSwitchControlDialogViewModel -> EditTextSwitchControlDialogView(activity, resourceHelper, controlDialogViewModel, eventBus)
        is EditTextControlDialogViewModel -> EditTextControlDialogView(activity, resourceHelper, controlDialogViewModel, eventBus)
        is DurationDialogViewModel -> ComplexDurationPickerControlDialogView(activity, resourceHelper, controlDialogViewModel)
        is ValueDialogViewModel -> StopWatchControlDialogView(activity, resourceHelper, controlDialogViewModel)
        is WidgetDialogModel -> ZoneApplianceControlDialogView(activity, resourceHelper, controlDialogViewModel)
        is QuickActionsDialogViewModel -> QuickActionsControlDialogView(activity, resourceHelper, controlDialogViewModel)
        else -> null
    }

    /**
     * Called by the model through the listener set in init, so the model decides when the sheet
     * goes away.
     */
    override fun onClose() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is built here, after super.onCreate, rather than in the constructor.
        val view = createView()

        if (view != null) {
            setContentView(view)
        } else {
            // A model type with no matching view would otherwise leave an empty sheet, so the
            // dialog closes instead.
            dismiss()
        }

        // With skipCollapsed true, a downward drag hides the sheet instead of stopping at a
        // collapsed height. Together with peekHeight 0 and the expanded state, this means the
        // sheet shows either all of its content or nothing. This block also runs on the path that
        // has just called dismiss.
        behavior.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
            peekHeight = 0
        }
    }

}
