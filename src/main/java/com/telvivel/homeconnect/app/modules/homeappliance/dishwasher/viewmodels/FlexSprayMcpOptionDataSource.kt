/*
 * Adapts a list of MCP item models into the FlexSpray widget's data source, acting as the
 * composite item for the FlexSpray type option. Each of the four tile streams looks up one child
 * PickerViewModel by its property key. It combines that picker's availability, enabled state,
 * value and icon into tile data, and a tile click moves the picker to its next option. The type
 * comes from the child picker that shares this item's own property key, and its string value is
 * mapped to a FlexSprayType. Titles and descriptions come from the appliance view model, so they
 * are null whenever that model is absent.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CompositeItemViewModel
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayTileData
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayType
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel
import com.telvivel.homeconnect.app.widgets.mcp.PickerViewModel
import ma.bindings.property.Value2
import ma.bindings.property.ObservableValue
import rx.Observable
import rx.functions.Func1
import rx.functions.Func4

class FlexSprayMcpOptionDataSource(resourceHelper: ResourceHelper,
                                   private val dataSources: List<McpItemModel>?,
                                   homeApplianceViewModel: HomeApplianceViewModel?)
    : CompositeItemViewModel(resourceHelper, homeApplianceViewModel, dataSources),
        FlexSprayDataSource{

    /**
     * Looks up the layout through the id that the resource helper gives for the property key.
     */
    override fun getLayoutIdentifier(): Int = resourceHelper.getStringIdForKey(getPropertyKey())

    override fun getTitle(): String? = viewModel?.getFeatureKeyTitle(getPropertyKey())

    override fun getPropertyKey(): String? = "Dishcare.Dishwasher.Option.FlexSpray.Type"

    override fun getDescription(): String? = viewModel?.getFeatureKeyDescription(getPropertyKey())

    /**
     * Top tiles map to the back spray options and bottom tiles map to the front ones.
     */
    override fun topLeftTile(): Observable<FlexSprayTileData?> {
        return getFlexSprayTileData("Dishcare.Dishwasher.Option.FlexSpray.BackLeft")
    }

    override fun bottomLeftTile(): Observable<FlexSprayTileData?> {
        return getFlexSprayTileData("Dishcare.Dishwasher.Option.FlexSpray.FrontLeft")
    }

    override fun bottomRightTile(): Observable<FlexSprayTileData?> {
        return getFlexSprayTileData("Dishcare.Dishwasher.Option.FlexSpray.FrontRight")
    }

    override fun topRightTile(): Observable<FlexSprayTileData?> {
        return getFlexSprayTileData("Dishcare.Dishwasher.Option.FlexSpray.BackRight")
    }

    /**
     * Always an empty, read-only list.
     */
    override fun featureAssetKeywords(): ObservableValue<List<String>> {
        return Value2.create<List<String>>(emptyList()).readOnlyProperty()
    }

    /**
     * Takes the first child whose property key matches. If there is none, or it is not a
     * PickerViewModel, the stream emits a single null.
     */
    private fun getFlexSprayTileData(key: String): Observable<FlexSprayTileData?>{
        val item = dataSources?.firstOrNull { it.propertyKey ==  key}

        return if (item is PickerViewModel) {
             // combineLatest emits once all four streams have emitted, then again on any change.
             // The tile title is the feature-key title of the current value.
             Observable.combineLatest(
                    item.isAvailable(),
                    item.isUiEnabled(),
                    item.value,
                    item.icon,
                     Func4<Boolean, Boolean, String, Drawable?, FlexSprayTileData?> { visible, enabled, value, icon ->
                         FlexSprayTileData(visible, enabled, this.viewModel?.getFeatureKeyTitle(value), icon, clickAction = {
                             // Clicking a tile cycles to the next valid member
                             val items = item.options.get().toList()
                             if(items.contains(value)) {
                                 // With options [A, B, C] and value C, the index is 2 + 1 = 3,
                                 // which wraps to 0 and selects A. A value not among the options
                                 // leaves the selection unchanged.
                                 val newIndex = (items.indexOf(value) + 1) % items.size
                                 item.selectIndex(newIndex)
                             }
                         })
                     }
            )

        } else {
            Observable.just<FlexSprayTileData?>(null)
        }
    }

    override fun setSelectedType(value: String?) {
        // Writes to the type picker, which is the child sharing this item's own property key. If
        // no such picker exists, nothing happens.
        val item = dataSources?.firstOrNull { it.propertyKey ==  getPropertyKey()}
        if(item is PickerViewModel){
            item.setValue(value)
        }
    }

    override fun observeType(): Observable<FlexSprayType> {
        // The cast changes only the declared element type, so the values are exactly those of
        // flexSprayType.
        return flexSprayType() as Observable<FlexSprayType>
    }

    override fun hasDescription(): Boolean {
        // True only when the appliance view model exists and returns a non-empty description.
        return !getDescription().isNullOrEmpty()
    }

    /**
     * Maps the picker's enum value keys to FlexSprayType. Any other string, or null, maps to null.
     */
    private object FlexSprayTypeMapper : Func1<String, FlexSprayType?> {
        override fun call(type: String?): FlexSprayType? {
            return when (type) {
                "Dishcare.Dishwasher.EnumType.FlexSpray.Type.Front" -> FlexSprayType.FRONT
                "Dishcare.Dishwasher.EnumType.FlexSpray.Type.Back" -> FlexSprayType.BACK
                "Dishcare.Dishwasher.EnumType.FlexSpray.Type.Custom" -> FlexSprayType.CUSTOM
                "Dishcare.Dishwasher.EnumType.FlexSpray.Type.Individual" -> FlexSprayType.INDIVIDUAL

                else -> {
                    null
                }
            }
        }
    }

    /**
     * Emits a type on every value change of the type picker. Without that picker, it emits one
     * null and completes.
     */
    override fun flexSprayType() : Observable<FlexSprayType?> {
        val item: McpItemModel? = dataSources?.firstOrNull { it.propertyKey ==  getPropertyKey()}
        if(item is PickerViewModel) {
            return item.value.map(FlexSprayTypeMapper)
        } else {
            return Observable.just(null)
        }
    }

    /**
     * Only FRONT, BACK and CUSTOM get a title. INDIVIDUAL and every other type return null.
     */
    override fun getTypeTitle(type: FlexSprayType): String? {
        return when (type) {
            FlexSprayType.FRONT -> this.viewModel?.getFeatureKeyTitle("Dishcare.Dishwasher.EnumType.FlexSpray.Type.Front")
            FlexSprayType.BACK -> this.viewModel?.getFeatureKeyTitle("Dishcare.Dishwasher.EnumType.FlexSpray.Type.Back")
            FlexSprayType.CUSTOM -> this.viewModel?.getFeatureKeyTitle("Dishcare.Dishwasher.EnumType.FlexSpray.Type.Custom")
            else -> null
        }
    }
}
