package com.telvivel.homeconnect.app.ui2019.profile.overview

import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.settings2.SettingFilterItem
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import ma.bindings.event.EventSource
import ma.bindings.property.BaseProperty
import ma.bindings.property.Value2
import rx.Observable
import java.util.UUID

/** Settings item without content: empty texts and lists, always visible. */
class NullProfileSettingsSource : SettingFilterItem {

    /**
     * Emits one empty list, then completes.
     */
    override fun settingItems(): Observable<MutableList<SettingItemViewModel>> {
        return Observable.just(arrayListOf())
    }

    /**
     * A fresh UUID is returned on every read, so two reads never give an equal identifier.
     */
    override val identifier: UUID
        get() = UUID.randomUUID()
    override val title: Observable<String>
        get() = Observable.just("")
    override val subtitle: Observable<String>
        get() = Observable.just("")
    override val description: Observable<String>
        get() = Observable.just("")
    override val isVisible: Observable<Boolean>
        get() = Observable.just(true)
    override val filterItems: Observable<MutableList<ValueControlViewModel>>
        get() = Observable.just(arrayListOf())
    override val actionCommand: EventSource<Any>?
        get() = null
    /**
     * A new, unconnected Value2 is created on every read. Anything written to it is not seen by
     * later reads.
     */
    override val searchText: BaseProperty<String>
        get() = Value2()

    /**
     * A fixed view type of 0.
     */
    override fun viewType(): Int {
        return 0
    }

    /**
     * Holds no subscriptions or resources, so there is nothing to release.
     */
    override fun shutdown() {

    }
}
