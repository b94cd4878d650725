/*
 * Fills a settings slot that has no real content. Each `Observable` emits one fixed value (an
 * empty string, an empty list or `true`) and then completes. There is no action, no colour, and
 * nothing to release on shutdown.
 */
package com.telvivel.homeconnect.app.ui2019.profile.overview

import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.settings.SettingFilterItem
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import ma.bindings.event.EventSource
import ma.bindings.property.BaseProperty
import ma.bindings.property.Value2
import rx.Observable
import java.util.UUID

/** Settings item without content: empty texts and lists, always visible. */
class NullProfileSettingsSource : SettingFilterItem {

    override fun getSettingItems(): Observable<List<SettingItemViewModel>> {
        return Observable.just(arrayListOf())
    }

    /**
     * A new random UUID is made on every call, so two calls on the same instance give different
     * identifiers. It cannot serve as a stable key.
     */
    override fun getIdentifier(): UUID = UUID.randomUUID()
    override fun getTitle(): Observable<String> = Observable.just("")
    override fun getSubtitle(): Observable<String> = Observable.just("")
    override fun getDescription(): Observable<String> = Observable.just("")
    override fun isVisible(): Observable<Boolean> = Observable.just(true)
    override fun getFilterItems(): Observable<List<ValueControlViewModel>> = Observable.just(arrayListOf())
    /**
     * `null` here means the item has no action to run when selected.
     */
    override fun getActionCommand(): EventSource<*>? = null

    /**
     * No background colour (0, transparent).
     */
    override fun getBackgroundColor(): Int = 0
    /**
     * Each call builds a new, empty `Value2`, so text set on one returned property is not seen by
     * a later call.
     */
    override fun getSearchText(): BaseProperty<String> = Value2()

    /**
     * This is not part of the overridden interface. It always returns 0.
     */
    fun viewType(): Int {
        return 0
    }

    /**
     * Left empty because the item holds no subscriptions or resources.
     */
    override fun shutdown() {

    }
}
