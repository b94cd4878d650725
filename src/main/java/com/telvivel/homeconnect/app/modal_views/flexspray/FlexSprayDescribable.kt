/*
 * Extends the FlexSpray state source with an observable description text and a flag saying whether
 * one is present.
 */
package com.telvivel.homeconnect.app.modal_views.flexspray

import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayStateSource
import rx.Observable

interface FlexSprayDescribable: FlexSprayStateSource {
    val hasDescription: Observable<Boolean>
    val description: Observable<String?>
}
