/*
 * A migration step that takes a Context and may suspend.
 */
package com.quatato.android.infrastructure.upgrade

import android.content.Context

internal interface Upgrade {
    suspend fun execute(context: Context)
}
