@file:JvmName("OneApiExtensions")
@file:JvmMultifileClass

package com.quatato.android.api

import com.quatato.One
import com.quatato.android.api.dispatch.DispatchConfig

/**
 * Transaction factory for creating an onedispatch config
 *
 * @param initializer Builder extension lambda
 */
public fun buildDispatchConfig(initializer: DispatchConfig.DispatchConfigBuilder.() -> Unit): DispatchConfig {
  val builder = DispatchConfig.DispatchConfigBuilder()
  // The lambda runs on a fresh builder before build(), so each call starts from builder defaults
  // and no state carries over between calls.
  initializer(builder)
  return builder.build()
}

/**
 * Transaction factory for creating and storing an onedispatch config
 *
 * @param initializer Builder extension lambda
 */
public fun buildAndApplyDispatchConfig(initializer: DispatchConfig.DispatchConfigBuilder.() -> Unit): DispatchConfig {
    val config = buildDispatchConfig(initializer)
    // Storing happens only after a successful build; an exception from build() leaves the stored
    // config untouched.
    One.setDConfig(config)
    return config
}

/**
 * Transaction factory for fetching the stored onedispatch config
 *
 */
public fun defaultDispatchConfig(): DispatchConfig? {
    // Nullable return; callers must handle the case where no config is available.
    return One.getDConfig()
}
