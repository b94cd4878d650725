@file:JvmName("OneApiExtensions")
@file:JvmMultifileClass

package com.quatato.android.api

import com.quatato.One
import com.quatato.android.api.optout.OneOptOutConfiguration

/**
 * Transaction factory for creating and storing an onepo config
 *
 * @param initializer Builder extension lambda
 */
public fun buildAndApplyConnectionConfig(initializer: OneOptOutConfiguration.Builder.() -> Unit): OneOptOutConfiguration {
    val config = buildConnectionConfig(initializer)
    // Stored only after build() succeeds; an exception while building leaves the previously stored
    // config in place.
    One.setOConfig(config)
    return config
}

/**
 * Transaction factory for fetching the stored config
 *
 */
public fun defaultConnectionConfig(): OneOptOutConfiguration? {
    // Nullable return; callers must handle the case where no config is available.
    return One.getOConfig()
}

/**
 * Transaction factory for creating a onepo config
 *
 * @param initializer Builder extension lambda
 */
public fun buildConnectionConfig(initializer: OneOptOutConfiguration.Builder.() -> Unit): OneOptOutConfiguration {
    val builder = OneOptOutConfiguration.Builder()
    // The lambda configures a fresh builder each call, so no settings leak between configs.
    initializer(builder)
    return builder.build()
}
