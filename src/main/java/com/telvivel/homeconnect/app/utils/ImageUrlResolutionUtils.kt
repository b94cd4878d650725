/*
 * Replaces each size segment in a URL, such as /200x300/ or /640x/, with /1000x/.
 */
package com.telvivel.homeconnect.app.utils

import kotlin.jvm.JvmStatic

/**
 * Image resolution utilities
 */
class ImageUrlResolutionUtils {
    companion object {
        @JvmStatic
        fun pushResolutionToMax(url: String): String {
            return url.replace("""\/\d+x\d*\/""".toRegex(), "/1000x/")
        }
    }
}
