/*
 * Shows a row of section tabs and keeps one selected section id in step between callers and user
 * taps. setSectionItems rebuilds the tabs, tags each one with its section id and uses the stored
 * id to choose which tab starts selected. selectSection and taps both write that id, and
 * observeSelectedSectionId exposes its changes. The bar listens to its own tab selections only
 * while attached to a window.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.tabbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.appliances.control.sectiontabs.SectionTabsItemVMData
import com.google.android.material.tabs.TabLayout
import ma.bindings.property.Value2
import rx.Observable
import java.util.concurrent.TimeUnit

class TabBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr), TabLayout.OnTabSelectedListener {

    private val selectedSectionId = Value2.create<String>()

    /**
     * Scans every tab and compares its tag to the id. A null id never matches, so it returns null,
     * as it also does when no tab carries the id. The spacer has no tag and is never found.
     */
    private fun findTabBySectionId(selectedSectionId: String?): Tab? {
        repeat(tabCount) {
            getTabAt(it)?.let { tab ->
                if (selectedSectionId != null && tab.tag == selectedSectionId) {
                    return tab
                }
            }
        }
        return null
    }

    fun setSectionItems(sectionItemDataList: List<SectionTabsItemVMData>, needsGap: Boolean = true) {
        // Spacer width in pixels, truncated from the float dimension by toInt.
        val gapWidth = resources.getDimension(R.dimen.space_m).toInt()
        // Each call starts from an empty bar, so no tabs from an earlier call remain.
        this.removeAllTabs()
        if (needsGap) {
            // Non-clickable spacer tab in front of the section tabs
            Space(context).also {
                it.layoutParams = LinearLayout.LayoutParams(gapWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                newTab().also { tab ->
                    tab.customView = it
                    (tab.customView?.parent as? View)?.isClickable = false
                    // Added with setSelected false, so this call never selects the spacer.
                    addTab(tab, false)
                }
            }
        }
        sectionItemDataList.forEach {
            // With no stored selection the first section tab added is selected; with the gap on, the
            // spacer is already at index 0, so the first section tab is added at tabCount 1.
            val selected = selectedSectionId.get() == null && tabCount == (if (needsGap) 1 else 0) || it.identifier == selectedSectionId.get()
            val tab = this.newTab()
            tab.setCustomView(R.layout.fragment_control_tab_item_view)
            tab.tag = it.identifier
            tab.setText(it.name)
            // Disabled sections are drawn at half opacity, and their tab view ignores clicks.
            tab.customView?.alpha = if (it.enabled) 1.0f else 0.5f
            (tab.customView?.parent as? View)?.isClickable = it.enabled
            // The badge shows only when a count is given. A null count hides it, and its text then
            // falls back to "0".
            tab.customView?.findViewById<TextView>(R.id.tabItemBadge)?.visibility =
                if (it.badgeCount != null) View.VISIBLE else View.GONE
            tab.customView?.findViewById<TextView>(R.id.tabItemBadge)?.text =
                (it.badgeCount ?: 0).toString()
            // A selected add fires onTabSelected while the listener is attached, which writes the
            // id back into selectedSectionId.
            addTab(tab, selected)
        }
        postInvalidate()
    }

    /**
     * Returns early when a non-null id already matches the stored one. Otherwise the stored id
     * changes at once, while the tab is selected later by the posted runnable. With no handler, or
     * no tab carrying the id, only the stored id changes, and the next setSectionItems uses it.
     * For example, null finds no tab and clears the stored id, so the next rebuild selects the
     * first section tab.
     */
    fun selectSection(newSectionId: String?) {
        if (newSectionId != null && selectedSectionId.get() == newSectionId) {
            return
        }
        findTabBySectionId(newSectionId)?.also {
            // Select on the next frame, only while the tab is still attached
            handler?.post(object : Runnable {
                override fun run() {
                    if (it.parent != null && !it.isSelected) {
                        it.select()
                    }
                }
            })
        }
        selectedSectionId.set(newSectionId)
    }

    fun observeSelectedSectionId(): Observable<String> {
        // Selection changes reach observers through debounce with 200 ms, so rapid switches may not each
        // arrive.
        return selectedSectionId.observe().debounce(200, TimeUnit.MILLISECONDS)
    }

    override fun onTabSelected(tab: Tab?) {
        val id = tab?.tag
        // Skips the spacer's null tag and any id equal to the stored one, so selectSection
        // followed by its posted select() does not set the same id twice.
        if (id is String && id != selectedSectionId.get()) {
            selectedSectionId.set(id)
        }
    }

    override fun onTabUnselected(tab: Tab?) {}

    override fun onTabReselected(tab: Tab?) {}

    /**
     * Paired with removal in onDetachedFromWindow, so tabs selected while the bar is detached,
     * including by setSectionItems, do not update the stored id.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnTabSelectedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnTabSelectedListener(this)
    }
}
