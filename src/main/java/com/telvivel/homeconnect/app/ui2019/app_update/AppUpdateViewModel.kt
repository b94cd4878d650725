/*
 * Supplies the app-update screen with three Observables, for the store button text, the logo and
 * the body text, each fetched through ResourceHelper. It also supplies one command, which posts an
 * update request on the EventBus.
 */
package com.telvivel.homeconnect.app.ui2019.app_update

import android.app.Application
import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.Purpose
import com.telvivel.homeconnect.app.event_bus.PurposeEvent
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.toObservable
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func1

class AppUpdateViewModel(application: Application, private val resourceHelper: ResourceHelper, private val eventBus: EventBus) : BaseViewModel(application) {
    /**
     * The getter builds a fresh FunctionCommand on each read, so two reads give two distinct
     * commands.
     */
    val updateCommand: Command
        get() = FunctionCommand(
            Func1<Any, Observable<*>> {
                // Posts an UPDATE PurposeEvent; any handling is done by subscribers on the bus.
                eventBus.post(PurposeEvent(Purpose.UPDATE))
                Observable.empty<Any>()
            }
        )

    /**
     * Each read calls resourceHelper again and wraps the result anew.
     */
    val storeButtonText: Observable<String?>
        get() = resourceHelper.getString(R.string.update_store_button).toObservable()

    val logoDrawable: Observable<Drawable?>
        get() = resourceHelper.getDrawableById(R.drawable.home_connect_logo_color).toObservable()

    val updateText: Observable<String?>
        get() = resourceHelper.getString(R.string.update_text_label).toObservable()
}
