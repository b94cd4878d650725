/*
 * Describes one appliance tile as Rx streams plus fixed values and callbacks, and folds them into
 * a single tile model stream for the view. The model getter joins the six streams with
 * combineLatest, so it emits nothing until every stream has emitted once, then a new model on each
 * later emission; the plain properties are read again each time a model is built.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.tiles

import android.net.Uri
import android.view.View
import androidx.annotation.DrawableRes
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileAccessibility
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileModel
import rx.Observable

interface ApplianceTileViewModel {
    /**
     * Copied into the identifier of every model built by the model getter.
     */
    val applianceId: String

    fun refresh()
    val title: Observable<String>
    val titleColor: Observable<Int>
    val subTitle: Observable<String?>
    val subTitleColor: Observable<Int>
    @get:DrawableRes
    val iconRes: Int
    /**
     * A null emission still counts for combineLatest and goes into the model image unchanged.
     */
    val iconUri: Observable<Uri?>
    val overlayColor: Observable<Int>
    val isEnabled: Boolean
    val onClick: () -> Unit
    val onAction: () -> Unit
    val onBind: (View) -> Unit
    val accessibilityInfo: ApplianceTileAccessibility?

    val model: Observable<ApplianceTileModel>
        get() = Observable.combineLatest(
                title,
                titleColor,
                subTitle,
                subTitleColor,
                iconUri,
                overlayColor
        ) { title, titleColor, subTitle, subTitleColor, iconUri, overlayColor ->
            ApplianceTileModel(
                    identifier = applianceId,
                    title = title,
                    titleTextColor = titleColor,
                    subTitle = subTitle,
                    subTitleTextColor = subTitleColor,
                    image = iconUri,
                    imageOverlayColor = overlayColor,
                    brandLogo = iconRes,
                    isDemo = isEnabled,
                    clickAction = onBind,
                    clickTrackingAction = onClick,
                    longClickAction = onAction,
                    accessibilityData = accessibilityInfo
            )
        }
}
