/*
 * Lets a TextView register just an after-text-changed lambda by wrapping it in
 * AfterTextChangedWatcher.
 */
package com.quatato.android.infrastructure.login

import android.text.Editable
import android.widget.TextView

fun TextView.afterTextChanged(afterTextChange: (s: Editable?) -> Unit) {


    addTextChangedListener(AfterTextChangedWatcher(afterTextChange))

}
