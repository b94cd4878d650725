/*
 * Provides a settings modal for quick action items whose navigation state is fixed: each flag and
 * text is a one-value Observable built with just, so it emits once and never changes. Back is
 * visible and enabled and the right action is enabled, while left, close, next and single-modal
 * are all off. Title, subtitle and help text emit null. The only dynamic content is the item list,
 * which passes the injected observable of setting items through VisibleSettingsFilter and is
 * returned to the base class from createSettingItems.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions

import android.content.Context
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.VisibleSettingsFilter
import rx.Observable

/**
 * Settings modal view model for the quick action setting.
 */
internal class QuickActionViewModel(context: Context, resourceHelper: ResourceHelper,
                                    private val filteredSettingItemViewModels: Observable<List<SettingItemViewModel>>
) : SettingsModalViewModel(context, resourceHelper) {

    fun isBackVisible(): Observable<Boolean> = Observable.just(true)

    override fun isLeftEnabled(): Observable<Boolean> = Observable.just(false)

    override fun isRightEnabled(): Observable<Boolean> = Observable.just(true)

    fun isNextVisible(): Observable<Boolean> = Observable.just(false)

    override fun observeSingleModal(): Observable<Boolean> = Observable.just(false)

    val subtitle: Observable<String>
        get() = Observable.just(null)

    override fun closeEnabledSource(): Observable<Boolean> = Observable.just(false)

    override fun backEnabledSource(): Observable<Boolean> = Observable.just(true)

    /**
     * The left text is looked up from the quick action title string resource each time this method
     * is called.
     */
    override fun getLeftText(): Observable<String> = Observable.just(resources.getString(R.string.hood_setting_quick_action_title))

    val helpText: Observable<String>
        get() = Observable.just(null)

    override fun createSettingItems(): Observable<List<SettingItemViewModel>> = VisibleSettingsFilter.filterVisible(filteredSettingItemViewModels)

    override fun getTitleText(): Observable<String> {
        return Observable.just(null)
    }

    override fun getSubtitleText(): Observable<String> {
        return Observable.just(null)
    }

}
