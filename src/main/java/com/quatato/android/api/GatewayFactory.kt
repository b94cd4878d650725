@file:JvmName("OneApiExtensions")
@file:JvmMultifileClass

package com.quatato.android.api

import com.quatato.One
import com.quatato.android.api.gateway.GatewayConfig

/**
 * Transaction factory for creating an onegateway config
 *
 * @param initializer Builder extension lambda
 */
public fun buildGatewayConfig(initializer: GatewayConfig.GatewayConfigBuilder.() -> Unit): GatewayConfig {
  val builder = GatewayConfig.GatewayConfigBuilder()
  // The lambda runs on a fresh builder before build(), so every setting it makes is in the result
  // and no builder is shared between calls.
  initializer(builder)
  return builder.build()
}

/**
 * Transaction factory for creating and storing an onegateway config
 *
 * @param initializer Builder extension lambda
 */
public fun buildAndApplyGatewayConfig(initializer: GatewayConfig.GatewayConfigBuilder.() -> Unit): GatewayConfig {
    val config = buildGatewayConfig(initializer)
    // The config is stored only after build() returns; if building throws, nothing is stored.
    One.setGConfig(config)
    return config
}

/**
 * Transaction factory for fetching the stored onegateway config
 *
 */
public fun defaultGatewayConfig(): GatewayConfig? {
    // Nullable return; callers must handle the case where no config is available.
    return One.getGConfig()
}
