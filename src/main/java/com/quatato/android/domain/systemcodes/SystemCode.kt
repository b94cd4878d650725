package com.quatato.android.domain.systemcodes

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Contains a human-readable [message], application error [number], logging [level], and service
 * [components] that may trigger the error.
 *
 * [i18nKey] should simply return the enum name and reference the entry in the i18n file.
 */
interface SystemCode {
    /**
     * Nullable, so consumers must handle codes that have no message.
     */
    val message: String?

    val number: Int

    val level: Level

    val components: Components

    /**
     * Nullable here even though enum implementations return their non-null name.
     */
    val i18nKey: String?
}
