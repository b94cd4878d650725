/*
 * Tile view model for a demo appliance described by REST data. Every display value is derived from
 * that data and the resource helper when read, so the tile always shows as enabled and powered on,
 * with a primary accent and a transparent overlay. Tap, view-bound and long-press behaviour come
 * from the injected callbacks.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.tiles

import android.net.Uri
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.rest.data.DemoApplianceRestData
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileAccessibility
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.toObservable
import rx.Observable

class RemoteDemoApplianceTileVM(
        private val demoApplianceRestData: DemoApplianceRestData,
        private val resourceHelper: ResourceHelper,
        private val clickAction: (View) -> Unit = {},
        private val trackingAction: () -> Unit = {},
        private val longClickAction: () -> Unit = {}
) : ApplianceTileViewModel {
    override val title: Observable<String>
        get() = resourceHelper.getApplianceTypeName(demoApplianceRestData.type).toObservable()
    override val titleColor: Observable<Int>
        get() = resourceHelper.getColorInt(R.attr.onSurfaceColor1).toObservable()
    override val applianceId: String
        get() = demoApplianceRestData.vib
    override val iconRes: Int
        get() = resourceHelper.getBrandLogoRgbId(demoApplianceRestData.brand)

    override val onClick: () -> Unit get() = trackingAction

    // Nothing is subscribed or cached here, so there is nothing to reset.
    override fun refresh() {
        //no op
    }

    override val subTitleColor: Observable<Int>
        get() = resourceHelper.getColorInt(R.attr.primaryColor).toObservable()
    override val subTitle: Observable<String?>
        get() = resourceHelper.getString(R.string.appliance_tile_power_on).toObservable()
    override val isEnabled: Boolean get() = true
    override val iconUri: Observable<Uri?>
        get() = demoApplianceRestData.image.toObservable()
    override val overlayColor: Observable<Int>
        get() = resourceHelper.getColorInt(R.attr.transparent).toObservable()
    // The view-bound handler is the injected click action, which receives the tile view; onAction
    // runs the long-click callback.
    override val onBind: (View) -> Unit
        get() = clickAction
    override val onAction: () -> Unit
        get() = longClickAction

    // Demo tiles provide no accessibility data.
    override val accessibilityInfo: ApplianceTileAccessibility? get() = null
}
