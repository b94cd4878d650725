/*
 * Four edge coordinates; valid is computed once at construction, when left ≤ right and top ≤
 * bottom.
 */
package com.quatato.android.infrastructure.phoneconfiguration.dimensions

data class Bounds(
    val top: Int = -9999999,
    val bottom: Int = -9999999,
    val left: Int = -9999999,
    val right: Int = -9999999
) {
    val valid = left <= right && top <= bottom
}
