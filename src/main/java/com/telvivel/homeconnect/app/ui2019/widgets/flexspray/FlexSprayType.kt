/*
 * Spray modes; FlexSprayView.setType shows four corner overlays for INDIVIDUAL and one otherwise.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.flexspray

enum class FlexSprayType {
    FRONT,
    BACK,
    CUSTOM,
    INDIVIDUAL,
}
