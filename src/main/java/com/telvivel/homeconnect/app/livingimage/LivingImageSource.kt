/*
 * Streams the living image URI, overlay color and brand logo an appliance view displays.
 */
package com.telvivel.homeconnect.app.livingimage

import android.graphics.drawable.Drawable
import android.net.Uri
import rx.Observable

interface LivingImageSource {
    val livingImageUri: Observable<Uri?>
    val overlayColor: Observable<Int>
    val brandLogo: Observable<Drawable>
}
