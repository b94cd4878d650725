/*
 * Runs each listed upgrade in order, awaiting each before the next, as one Upgrade.
 */
package com.quatato.android.infrastructure.upgrade

import android.content.Context

internal object UpgradesList : Upgrade {

    override suspend fun execute(context: Context) {
        listOf(
            PushTokenRemovalUpgrade()
        ).forEach {
            it.execute(context)
        }
    }
}
