/*
 * Wraps one color int in a ColorStateList that returns that color for every state.
 */
package com.airbnb.paris.extensions

import android.content.res.ColorStateList

fun Int.toColorStateList(): ColorStateList =
    ColorStateList.valueOf(this)
