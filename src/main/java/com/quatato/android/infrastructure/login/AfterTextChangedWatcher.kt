/*
 * Adapts a single lambda into a full TextWatcher that forwards only afterTextChanged and ignores
 * the before and during callbacks.
 */
package com.quatato.android.infrastructure.login

import android.text.Editable
import android.text.TextWatcher

class AfterTextChangedWatcher(private val afterTextChange: (s: Editable?) -> Unit) : TextWatcher {

    override fun afterTextChanged(s: Editable?) = afterTextChange(s)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

}
