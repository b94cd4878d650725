/*
 * Serializable Gson model holding the allowed interactions together with the ETag they came with.
 * Either field may be null.
 */
package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.google.gson.annotations.SerializedName
import com.quatato.app.auth.credentials.AllowedInteraction
import java.io.Serializable

data class AllowedInteractions(
    @SerializedName("allowedInteractions")
    val allowedInteractions: List<AllowedInteraction>? = null,
    @SerializedName("eTag")
    val eTag: ETag? = null
): Serializable {
    companion object {
        /**
         * Fixes the Java serialization version; changing it makes previously serialized instances
         * fail to deserialize.
         */
        private const val serialVersionUID: Long = 21180617104400
    }
}
