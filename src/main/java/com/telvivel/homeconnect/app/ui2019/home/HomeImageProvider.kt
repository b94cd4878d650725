/*
 * Declares a source of an optional home background drawable, delivered as an RxJava stream.
 */
package com.telvivel.homeconnect.app.ui2019.home

import android.graphics.drawable.Drawable
import rx.Observable

interface HomeImageProvider {
    fun getBackgroundImage(): Observable<Drawable?>
}
