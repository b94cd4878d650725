/*
 * Streams the spray type and one tile per position, matching what FlexSprayView.setType and
 * setTileForPosition accept, where null hides.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.flexspray

import rx.Observable

interface FlexSprayStateSource {

    fun flexSprayType(): Observable<FlexSprayType?>

    fun topLeftTile(): Observable<FlexSprayTileData?>

    fun topRightTile(): Observable<FlexSprayTileData?>

    fun bottomLeftTile(): Observable<FlexSprayTileData?>

    fun bottomRightTile(): Observable<FlexSprayTileData?>

}
