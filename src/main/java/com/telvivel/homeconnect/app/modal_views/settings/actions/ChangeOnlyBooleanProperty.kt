/*
 * Boolean Value2 whose writes, by any path, are stored only when the new value differs from the
 * current one.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions

import com.telvivel.homeconnect.app.utils.ObjectUtils
import ma.bindings.property.Value2

// Only stores values that differ from the current one
class ChangeOnlyBooleanProperty(private val isActive: Boolean, initialValue: Boolean) : Value2<Boolean>(initialValue) {
    fun setIfChanged(newValue: Boolean) {
        if (!ObjectUtils.isEqual(newValue, get())) {
            // super.set bypasses the override; calling set here would recurse back into
            // setIfChanged without end.
            super.set(newValue)
        }
    }

    override fun set(newValue: Boolean) {
        setIfChanged(newValue)
    }
}
