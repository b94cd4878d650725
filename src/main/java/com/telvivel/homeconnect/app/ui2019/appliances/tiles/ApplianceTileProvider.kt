/*
 * Contract for an appliance tile's content: identifier, brand logo and availability are read
 * directly, while title, colors, status text and image arrive as observable streams.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.tiles

import android.net.Uri
import androidx.annotation.DrawableRes
import rx.Observable

interface ApplianceTileProvider {

    val vib: String

    @get:DrawableRes
    val brandLogoResId: Int

    fun isAvailable(): Boolean

    val title: Observable<String>
    val backgroundColor: Observable<Int>
    val accentColor: Observable<Int>
    val statusText: Observable<String?>
    val imageUri: Observable<Uri?>
    val overlayColor: Observable<Int>
}
