/*
 * View model for the assist screen that only exposes a teaser source on top of BaseViewModel.
 */
package com.telvivel.homeconnect.app.ui2019.assist

import android.app.Application
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserItemsSource

class AssistViewModel(
    application: Application,
    val teaserProvider: TeaserItemsSource
) : BaseViewModel(application)
