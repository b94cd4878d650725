/*
 * Gson model of the interaction-map reply: interaction identifiers as strings plus a status code
 * string, either of which may be null when absent.
 */
package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AllowedInteractionsResponse(
    @SerializedName("interactions")
    val interactions: List<String>?,
    @SerializedName("statusCode")
    val statusCode: String?
): Serializable {
    companion object {
        private const val serialVersionUID: Long = 20180617104400
    }
}
