package com.quatato.android.infrastructure.phoneconfiguration.dimensions

/** Returns bounds only when they are well-formed, otherwise null. */
fun create(
    top: Int = UNSET_DIMENSION,
    bottom: Int = UNSET_DIMENSION,
    left: Int = UNSET_DIMENSION,
    right: Int = UNSET_DIMENSION
) = left.let {
    // Zero-size bounds pass, while inverted ones give null. For example, top=10 and bottom=5
    // returns null, but top=5 and bottom=5 returns Bounds.
    if (left <= right && top <= bottom) {
        Bounds(
            top = top,
            bottom = bottom,
            left = left,
            right = right
        )
    } else null
}
