/*
 * Null-tolerant helpers for reading login text fields, plus a view width setter.
 */
package com.quatato.android.infrastructure.login

import android.view.View
import com.google.android.material.textfield.TextInputEditText

/**
 * True for a null field as well as for empty text.
 */
internal val TextInputEditText?.isEmpty: Boolean get() = this?.text.isNullOrEmpty()

internal fun View.setWidth(width: Int) {

    layoutParams.width = width

}

internal fun TextInputEditText?.textOrEmpty(): String {

    return this?.text?.toString() ?: ""

}
