/*
 * Pairs an InteractionHandler with a ResponseCode in an immutable value. Instances are compared by
 * both fields and created through a Builder whose setters ignore null.
 */
package com.quatato.android.api.request

import java.net.URI
import java.util.Objects

class OneResponseCodeRequest private constructor(
    val interactionPath: InteractionHandler = InteractionHandler(URI.create("")),
    val responseCode: ResponseCode = ResponseCode(""),
) {
    override fun equals(other: Any?): Boolean {
        return other is OneResponseCodeRequest &&
                this.interactionPath == other.interactionPath &&
                this.responseCode == other.responseCode
    }

    override fun hashCode(): Int {
        return Objects.hash(interactionPath, responseCode)
    }

    /**
     * Places each field's own toString output inside single quotes.
     */
    override fun toString(): String {
        return """
            OneResponseCodeRequest(
                interactionPath='$interactionPath',
                responseCode='$responseCode'
            )
        """.trimIndent()
    }

    class Builder {
        var interactionPath: InteractionHandler = InteractionHandler(URI.create(""))
        var responseCode: ResponseCode = ResponseCode("")

        /**
         * A null argument leaves the previous value in place, so build() without any with-calls
         * returns the Builder's initial values.
         */
        fun withInteractionPath(interactionPath: InteractionHandler?): Builder {
            if (interactionPath != null) {
                this.interactionPath = interactionPath
            }
            return this
        }

        fun withResponseCode(responseCode: ResponseCode?): Builder {
            if (responseCode != null) {
                this.responseCode = responseCode
            }
            return this
        }

        /**
         * Each call creates a new instance from the current fields, so one Builder can produce
         * several requests as its values change.
         */
        fun build(): OneResponseCodeRequest {
            return OneResponseCodeRequest(
                interactionPath = interactionPath,
                responseCode = responseCode
            )
        }
    }
}
