/*
 * Extension functions that change one side or one axis of a view's padding. Each call rebuilds the
 * full padding through setPadding or setPaddingRelative, reading the current padding for every
 * side it does not change.
 */
package com.airbnb.paris.extensions

import android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
import android.view.View
import androidx.annotation.Px
import androidx.annotation.RequiresApi

fun View.setPaddingLeft(@Px left: Int) {
    setPadding(left, paddingTop, paddingRight, paddingBottom)
}

fun View.setPaddingRight(@Px right: Int) {
    setPadding(paddingLeft, paddingTop, right, paddingBottom)
}

fun View.setPaddingTop(@Px top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}

fun View.setPaddingBottom(@Px bottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
}

/**
 * Uses relative padding so start maps to left or right by layout direction; needs API 17 or later.
 */
@RequiresApi(JELLY_BEAN_MR1)
fun View.setPaddingStart(@Px start: Int) {
    setPaddingRelative(start, paddingTop, paddingEnd, paddingBottom)
}

@RequiresApi(JELLY_BEAN_MR1)
fun View.setPaddingEnd(@Px end: Int) {
    setPaddingRelative(paddingStart, paddingTop, end, paddingBottom)
}

/**
 * Writes the same value to left and right, not start and end, and keeps the current top and
 * bottom.
 */
fun View.setPaddingHorizontal(@Px horizontal: Int) {
    setPadding(horizontal, paddingTop, horizontal, paddingBottom)
}

fun View.setPaddingVertical(@Px vertical: Int) {
    setPadding(paddingLeft, vertical, paddingRight, vertical)
}
