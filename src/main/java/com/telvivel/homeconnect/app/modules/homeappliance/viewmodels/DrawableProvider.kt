package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels

import android.graphics.drawable.Drawable
import rx.Observable

/**
 * Represents a common pattern for creating specific drawables with given keywords part.
 */
interface DrawableProvider {

    /**
     * The filters/keywords matched by this provider.
     */
    val filterKeys: List<String>

    /**
     * Creates a drawable for the given feature key and specific keyword part
     */
    fun createDrawable(featureKey: String?, specificKeywordPart: String): Observable<Drawable>

}
