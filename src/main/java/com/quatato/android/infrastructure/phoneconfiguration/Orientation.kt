/*
 * The two orientations that phone configuration state tracks; PORTRAIT is its default.
 */
package com.quatato.android.infrastructure.phoneconfiguration

enum class Orientation {
    PORTRAIT,
    LANDSCAPE
}
