/*
 * Builds a two-item debug settings section: a header and a text field holding a URI. When the
 * field's command runs, the URI is parsed and passed to NotificationActionRouter.handleUri.
 * getSettingItems creates both view models on each call and wraps them in an Observable that emits
 * that one list. The entered text lives only in a Value2 created with the item. Each rebuild
 * therefore starts again from the default text, and shutdown has nothing to release.
 */
package com.telvivel.homeconnect.app.debugsettings

import android.net.Uri
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.EditableTextItem
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.EditableTextItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.settings.SettingItemProvider
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import ma.bindings.command.FunctionCommand
import ma.bindings.property.Value2
import rx.Observable
import rx.functions.Func1

class ActionHandlerSettingsSection(private val sectionItemViewModels: List<ValueControlViewModel>,
                                   private val actionManager: NotificationActionRouter) : SettingItemProvider {

    private fun createActionUriViewModel(): EditableTextItemViewModel {

        val nameProperty = Value2.create("homeconnect://")

        // Hands the entered URI to the action manager as if it came from a notification
        val command = FunctionCommand(Func1<Any?, Observable<*>> {
            // The text is read when the command executes, not when the item is built, so the
            // latest entered value is the one parsed.
            val actionUri = Uri.parse(nameProperty.get())
            actionManager.handleUri(actionUri)
            // Nothing is returned to the command, so it completes at once after the URI is handed
            // over.
            Observable.empty<Unit>()
        })

        return EditableTextItem(
                sectionItemViewModels,
                Observable.just(null),
                Observable.just(null),
                Observable.just("Action Handler"),
                Observable.just(true),
                Observable.just(true),
                nameProperty,
                nameProperty,
                NewEditTextStyle.DEFAULT,
                Observable.just(true),
                Observable.just("Enter the Action URI"),
                command,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_action_handler_execute)
    }


    private fun createActionHandlerViewModel(): SettingItemViewModel {
        return DefaultSettingItemViewModel(
                sectionItemViewModels,
                Observable.just("Action Handler"),
                Observable.just(null),
                Observable.just(true))
    }

    /**
     * Each call builds new view models; the header comes first in the list, and Observable.just
     * emits the list once and then completes.
     */
    override fun getSettingItems(): Observable<List<SettingItemViewModel>> {
        return Observable.just(
                ListUtils.listOf(
                        createActionHandlerViewModel(),
                        createActionUriViewModel()
                )
        )
    }

    override fun shutdown() {
    }

}
