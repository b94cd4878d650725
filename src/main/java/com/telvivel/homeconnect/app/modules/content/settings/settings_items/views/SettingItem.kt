package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views

import android.content.Context
import android.view.ViewGroup
import com.telvivel.homeconnect.app.base.LoggingBinder
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.widget.CommandBinder

/**
 * Base of the setting item that is responsible for connecting the view-model to the view.
 *
 * @param T Type of the item's view-model. The view-model has to be a child class of the `SettingItemViewModel` class.
 * @constructor Creates the new instance of the setting item view.
 *
 * @param context The active context for the item view.
 * @param itemViewModel The corresponding view model for providing properties.
 * @param resourceHelper Configured instance of the [ResourceHelper].
 */
internal abstract class SettingItem<out T : SettingItemViewModel>(
    context: Context?,
    @JvmField protected val itemViewModel: T,
    @JvmField protected val resourceHelper: ResourceHelper
) : ViewGroup(context) {

    /**
     * Every binding made by a subclass goes through this binder, so the detach handler can release
     * all of them at once.
     */
    @JvmField
    protected val bindings: CommandBinder = LoggingBinder()

    open val settingItemViewModel: T
        get() = itemViewModel

    /**
     * Subclasses build their child views and bindings here. It is not called from the constructor.
     */
    abstract fun initialize()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // All bindings are released on detach. A view that is detached and then reattached keeps
        // no bindings unless initialize runs again.
        bindings.unbindAll()
    }
}
