/*
 * Supplies fixed content for the pairing help modal from resources. Every Observable-returning
 * method wraps a value made at call time in Observable.just, so each subscriber gets that single
 * value and nothing changes while the modal is open. The left and right buttons are enabled, skip
 * is hidden and close is shown. The next command reuses the inherited back command, so confirming
 * leaves the help the same way going back does. The explanation list is rebuilt with three hint
 * items on each call.
 */
package com.telvivel.homeconnect.app.modal_views.ha_2_ha

import android.content.Context
import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modal_views.AbstractModalView
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ContextMenuItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.DefaultContextMenuItemViewModel
import ma.bindings.command.Command
import rx.Observable

class Ha2HaPairingHelpViewModelImpl(
    context: Context,
    resourceHelper: ResourceHelper,
) :
    AbstractModalView(context, resourceHelper), Ha2HaPairingHelpViewModel {
    /**
     * Not an override here, so only callers that know this class read it; it emits false once.
     */
    fun isSkipVisible(): Observable<Boolean?> {
        return Observable.just(false)
    }

    override fun isLeftEnabled(): Observable<Boolean?> {
        return Observable.just(true)
    }

    override fun isRightEnabled(): Observable<Boolean?> {
        return Observable.just(true)
    }

    fun isCloseVisible(): Observable<Boolean?> {
        return Observable.just(true)
    }

    override fun closeEnabledSource(): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun backEnabledSource(): Observable<Boolean> {
        // Back and close both emit a single true, so neither button is ever disabled by this
        // modal.
        return Observable.just(true) // always enabled
    }

    override fun getLeftText(): Observable<String?> {
        return Observable.just(
            resources.getString(R.string.settings_homeappliance_homeappliance_pairing_help_title)
        )
    }

    override fun getTitleText(): Observable<String?> {
        return Observable.just(
            resources.getString(R.string.settings_homeappliance_homeappliance_pairing_help_back)
        )
    }

    /**
     * The subtitle and the right button read the same string resource, so changing that string
     * changes both.
     */
    override fun getSubtitleText(): Observable<String?> {
        return Observable.just(
            resources.getString(R.string.settings_homeappliance_homeappliance_pairing_help_done)
        )
    }

    override fun getRightText(): Observable<String?> {
        return Observable.just(
            resources.getString(R.string.settings_homeappliance_homeappliance_pairing_help_done)
        )
    }

    /**
     * Emits a single null rather than emitting nothing, so a binding on the header receives an
     * explicit null value.
     */
    fun getHeader(): Observable<String?> {
        return Observable.just(null as String?)
    }

    /**
     * Reuses backCommand from the base class, so the next action closes the help exactly as back
     * does.
     */
    override fun getNextCommand(): Command {
        return backCommand // Navigation command to go back
    }

    // The following methods must be implemented from Ha2HaPairingHelpViewModel
    override fun getTitle(): Observable<String> {
        return Observable.just(
            resources
                .getString(R.string.settings_homeappliance_homeappliance_pairing_help_explanation)
        )
    }

    override fun getInstructionGraphic(): Observable<Drawable> {
        return Observable.just(
            resources
                .getDrawableById(R.drawable.ha2ha_pairing_instruction_grafic)
        )
    }

    /**
     * Builds a fresh mutable list on every call, starting from an empty ListUtils.listOf() and
     * adding the three hints in order; each item gets 1, 2 or 3 as its first argument, matching
     * hint1 to hint3.
     */
    override fun getExplanationItems(): Observable<List<ContextMenuItemViewModel>> {
        val explanationItems: MutableList<ContextMenuItemViewModel> =
            ListUtils.listOf(
            )
        explanationItems.add(
            DefaultContextMenuItemViewModel(
                1,
                resources
                    .getString(R.string.settings_homeappliance_homeappliance_pairing_help_hint1),
                resources
            )
        )
        explanationItems.add(
            DefaultContextMenuItemViewModel(
                2,
                resources
                    .getString(R.string.settings_homeappliance_homeappliance_pairing_help_hint2),
                resources
            )
        )
        explanationItems.add(
            DefaultContextMenuItemViewModel(
                3,
                resources
                    .getString(R.string.settings_homeappliance_homeappliance_pairing_help_hint3),
                resources
            )
        )
        // The whole list is emitted as one value, so a subscriber receives all three items at
        // once.
        return Observable.just(explanationItems)
    }

    override fun getHelpInfo(): Observable<String> {
        return Observable.just(
            resources
                .getString(R.string.settings_homeappliance_homeappliance_pairing_help_info)
        )
    }
}
