/*
 * Holds a single opt-out flag, set through a Builder whose flag defaults to false.
 */
package com.quatato.android.api.optout

import java.util.Objects

class OneOptOutConfiguration private constructor(
    val optOut: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        return other is OneOptOutConfiguration &&
                this.optOut == other.optOut
    }

    override fun hashCode(): Int {
        return Objects.hash(optOut)
    }

    override fun toString(): String {
        return """
            OneOptOutConfiguration(
                optOut='$optOut'
            )
        """.trimIndent()
    }

    class Builder {
        var optOut: Boolean = false

        /**
         * A null argument keeps the current value, so calling withOptOut(true) and then
         * withOptOut(null) still builds with optOut = true.
         */
        fun withOptOut(optOut: Boolean?): Builder {
            if (optOut != null) {
                this.optOut = optOut
            }
            return this
        }

        fun build(): OneOptOutConfiguration {
            return OneOptOutConfiguration(
                optOut = optOut
            )
        }
    }
}
