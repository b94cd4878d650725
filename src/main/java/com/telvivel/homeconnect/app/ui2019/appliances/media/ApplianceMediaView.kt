/*
 * Declares a view contract that extends DashApplianceDataSource. It adds two View callbacks, a
 * refresh() trigger, Rx streams of last-image, back and close clicks carrying optional
 * LastImageMetaInfo, and streams for the empty state, title and subtitle.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.view.View
import com.telvivel.homeconnect.app.ui2019.appliances.dash.DashApplianceDataSource
import rx.Observable

interface ApplianceMediaView : DashApplianceDataSource {

    val onClick: ((View) -> Unit)

    val onBindView: ((View) -> Unit)

    fun refresh()

    fun observeLastImageClicks(): Observable<LastImageMetaInfo?>

    fun observeShowEmpty(): Observable<Boolean>

    fun observeBackClicks(): Observable<LastImageMetaInfo?>

    fun observeTitle(): Observable<String?>

    fun observeSubtitle(): Observable<String?>

    fun observeCloseClicks(): Observable<LastImageMetaInfo?>
}
