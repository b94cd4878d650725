/*
 * Keeps the selector's item list in a BehaviorSubject of list and preselect-id pairs, and its
 * chosen color in a Value2. setupColors and setItems push new pairs. observeItems replays the
 * latest pair and swaps an empty or null list for one favorite color chosen by the isHaFavorite
 * stream.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.colorselector

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.toHexColor
import ma.bindings.property.Value2
import rx.subjects.BehaviorSubject

internal class ColorSelectorViewModelImpl(
    resourceHelper: ResourceHelper,
    isHaFavorite: rx.Observable<Boolean>
) : ColorSelectorViewModel {

    private val haFavorite = isHaFavorite
    private val colorsSubject: BehaviorSubject<Pair<List<ColorSelectorItemModel>?, String?>> =
        BehaviorSubject.create()
    private val selectedColor: Value2<ColorSelectorItemModel?> = Value2()
    /**
     * Both fallback colors are resolved once, when the view model is built.
     */
    private val haFavoriteColor: String? =
        resourceHelper.getColorDeprecated(R.color.ha_favorite_color).toHexColor()
    private val favoriteColor: String? =
        resourceHelper.getColorDeprecated(R.color.favorite_color).toHexColor()

    override fun setupColors(
        selectedAppliance: HomeApplianceModel?,
        colors: List<String>?,
        preselectedColor: String?
    ) {
        // Each identifier is the hash of the hex string, so two equal strings yield the same
        // identifier.
        val colorItemList = colors?.map { color ->
            ColorSelectorItemModel(color.hashCode().toString(), color)
        }
        // The preselected color must equal a hex string exactly; if none matches, the id is null
        // and the view picks the last item.
        val colorItem :ColorSelectorItemModel? = preselectedColor?.let{ hexColor ->
            colorItemList?.firstOrNull { it.hexColor ==  hexColor}
        }
        getLoggerFor(this).info("Setting up color selector with items: $colorItemList")
        colorsSubject.onNext(Pair(colorItemList,colorItem?.identifier))
    }

    override fun selectColor(color: ColorSelectorItemModel?) {
        selectedColor.set(color)
    }

    override fun observeSelectedColor(): rx.Observable<ColorSelectorItemModel?> {
        return selectedColor.observe()
    }

    override fun setItems(items: List<ColorSelectorItemModel>?) {
        // A null list becomes empty with no id, which observeItems turns into the single
        // favorite-color item.
        colorsSubject.onNext(Pair(items ?: emptyList(), null))
    }

    override fun observeItems(): rx.Observable<Pair<List<ColorSelectorItemModel>?, String?>> {

        // switchMap drops the previous isHaFavorite subscription whenever a new pair arrives, so
        // only the latest list drives the output.
        return colorsSubject.asObservable().switchMap { (items, id) ->
            if (items.isNullOrEmpty()) {
                haFavorite.map {
                    // True picks the appliance favorite color and false the general one; every
                    // isHaFavorite emission sends a fresh one-item list with that item
                    // preselected.
                    val color = if (it) haFavoriteColor else favoriteColor
                    val model = ColorSelectorItemModel(color.hashCode().toString(), color)
                    Pair(listOf(model), model.identifier)
                }
            } else {
                rx.Observable.just(Pair(items, id))
            }
        }
    }

    override fun getSelectedColor(): ColorSelectorItemModel? {
        return selectedColor.get()
    }
}
