/*
 * Holds the teaser list screen's title and the TeaserItemsSource that supplies its items; both are
 * fixed at construction, and the class adds no behaviour.
 */
package com.telvivel.homeconnect.app.ui2019.discover.teaserlist

import android.app.Application
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserItemsSource

class TeaserListViewModel(
    application: Application,
    val title : String,
    val teaserProvider: TeaserItemsSource,
): BaseViewModel(application) {

}
