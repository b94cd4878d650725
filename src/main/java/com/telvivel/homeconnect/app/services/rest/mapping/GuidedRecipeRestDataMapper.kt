/*
 * Turns a raw guided recipe response into a GuidedRecipeRestData holding a title and a preview
 * image string. map requires a non-null map input, takes its recipe entry and hands it to
 * mapRecipe. mapRecipe checks both keys and builds the result only when both are present.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.data.GuidedRecipeRestData
import com.telvivel.homeconnect.app.utils.MappingUtils.checkAndLog
import com.telvivel.homeconnect.app.utils.MappingUtils.checkAndLog

/**
 * Defines the mapping of the HE API response for guided recipe information to the
 * {@link GuidedRecipeRestData}.
 */
class GuidedRecipeRestDataMapper : ResponseMapper<GuidedRecipeRestData, Any> {

    private fun mapRecipe(guidedRecipeRestInput: Map<String, Any>): GuidedRecipeRestData? {
        // Both checks run before the combined test so that each missing key is logged, not just
        // the first.
        val hasTitle = checkAndLog(getLoggerFor(this),
                { guidedRecipeRestInput.containsKey(TITLE_KEY) }, false,
                "The data supplied to the mapping does not contain \"title\". Data: {}", guidedRecipeRestInput)
        val hasPreviewImage = checkAndLog(getLoggerFor(this),
                { guidedRecipeRestInput.containsKey(PREVIEW_IMAGE_KEY) }, false,
                "The data supplied to the mapping does not contain \"previewImage\". Data: {}", guidedRecipeRestInput)
        // A recipe without title or preview image maps to null instead of throwing.
        if (!hasTitle || !hasPreviewImage) {
            getLoggerFor(this).error("Mapping of GuidedRecipeRestData failed as not all data was available.")
            return null
        }
        // containsKey also passes for a key mapped to null, and this non-null String cast then
        // throws instead of returning null.
        val title = guidedRecipeRestInput[TITLE_KEY] as String
        val previewImage = guidedRecipeRestInput[PREVIEW_IMAGE_KEY] as String
        return GuidedRecipeRestData(title, previewImage)
    }

    override fun map(input: Any?, parent: Any?): GuidedRecipeRestData? {
        // The safe cast yields null for a non-map input, and the fatal check below reports that
        // case.
        val restResponseRawInput = input as? Map<String, Any>
        checkAndLog(getLoggerFor(this),
                { restResponseRawInput != null }, true, "The data supplied to the mapping is null.")
        // The "recipe" entry is cast as non-null, so a missing or non-map entry throws here rather
        // than returning null; the double-bang relies on the preceding requirement having rejected
        // null input.
        return mapRecipe(restResponseRawInput!!["recipe"] as Map<String, Any>)
    }

    companion object {
        /**
         * These keys are looked up inside the recipe object, not in the top-level response.
         */
        const val TITLE_KEY = "title"
        const val PREVIEW_IMAGE_KEY = "previewImage"
    }
}
