/*
 * Serializable holder for one nullable ETag string, stored in AllowedInteractions with its own
 * fixed serialization version.
 */
package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ETag(
    @SerializedName("value")
    val value: String? = null
): Serializable {
    companion object {
        private const val serialVersionUID: Long = 22180617104400
    }
}
