/*
 * Describes the state behind the color selector: a list of color items with an id to preselect,
 * and the currently chosen color. The view observes both and reports picks through selectColor.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.colorselector

import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import rx.Observable

interface ColorSelectorViewModel {
    fun selectColor(color: ColorSelectorItemModel?)
    fun setupColors(
        selectedAppliance: HomeApplianceModel? = null,
        colors: List<String>?,
        preselectedColor: String? = null
    )

    fun observeSelectedColor(): Observable<ColorSelectorItemModel?>
    fun setItems(items: List<ColorSelectorItemModel>?)
    fun observeItems(): Observable<Pair<List<ColorSelectorItemModel>?, String?>>
    fun getSelectedColor(): ColorSelectorItemModel?
}
