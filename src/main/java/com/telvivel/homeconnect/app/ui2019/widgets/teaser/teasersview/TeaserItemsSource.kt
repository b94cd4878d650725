/*
 * Supplies teaser lists as an RxJava Observable of item lists.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview

import rx.Observable

interface TeaserItemsSource {

    val items: Observable<List<TeaserItem>>

}
