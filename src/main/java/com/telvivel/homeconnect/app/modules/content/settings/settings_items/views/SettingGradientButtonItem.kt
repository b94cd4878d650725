/*
 * Builds the bottom part of a settings row as a full-width button whose caption and click command
 * come from the view-model. `createBottomView` inflates the button layout and binds the caption
 * text. It also re-binds the button each time the view-model publishes a new command, holding one
 * command subscription at a time in `commandSubscription`.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CommandButtonItemViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.command.Command
import rx.functions.Action1
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Full width button view.
 *
 * @constructor Creates full width button as a [SettingDetailItem].
 *
 * @param context The current context.
 * @param settingButtonItemViewModel The corresponding view-model for the button.
 */
@SuppressLint("ViewConstructor")
internal class SettingGradientButtonItem<T : CommandButtonItemViewModel>(
    context: Context, settingButtonItemViewModel: T, resourceHelper: ResourceHelper
) : SettingDetailItem<T>(context, settingButtonItemViewModel, resourceHelper) {

    /**
     * Holds the binding between the current command and the button, so that it can be released
     * when the view-model supplies a different command.
     */
    var commandSubscription: Subscription? = null

    override fun createBottomView(): View? {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // No parent is given and attachment is off, so the inflated tree stays detached until the
        // caller places the returned view.
        val root = inflater.inflate(R.layout.settings_item_full_width_button, null, false)
        val gradientButton = root.findViewById<AppCompatButton>(R.id.settingsFullWidthButtonButton)

        // The title is tracked on the computation scheduler and delivered through AndroidSchedulers.mainThread(), where
        // the button text is set.
        bindings.trackOn(
            itemViewModel.buttonTitle,
            Action1<String?> { gradientButton.text = it },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        // Unlike the title, this tracking names no schedulers, so the callback runs wherever
        // `track` delivers it.
        bindings.track(
            itemViewModel.buttonCommand,
            object : Action1<Command?> {
                override fun call(command: Command?) {
                    // The previous command binding is released before the new one is made, so that
                    // a click never fires both the old and the new command.
                    if (commandSubscription != null) {
                        bindings.unbind(commandSubscription)
                        commandSubscription = null
                    }
                    // The subscription is stored so that the next command change can unbind
                    // exactly this binding.
                    commandSubscription = bindings.bindCommand(command, gradientButton)
                }
            }
        )

        return root
    }
}
