@file:JvmName("OneApiExtensions")
@file:JvmMultifileClass

package com.quatato.android.api

import android.net.Uri
import com.quatato.DataHolder
import com.quatato.One
import com.quatato.ServiceLocator
import com.quatato.android.api.identitytransfer.ApiIdentityTransferConfig
import java.net.URI
import java.net.URL

/**
 * The receiver may be null and is handed on unchanged; the result is nullable too.
 */
public fun Uri?.resolveUri(): Uri? {
    return ServiceLocator.getIdentityTransfer()?.rewriteUri(this) ?: this
}

public fun URI?.resolveUriObject(): URI? {
    return ServiceLocator.getIdentityTransfer()?.rewriteJavaUri(this) ?: this
}

public fun URL?.resolveUrl(): URL? {
    return ServiceLocator.getIdentityTransfer()?.rewriteUrl(this) ?: this
}

/**
 * Transaction factory for creating and storing an ia config
 *
 * @param initializer Builder extension lambda
 */
public fun buildSessionConfig(initializer: ApiIdentityTransferConfig.ApiIdentityTransferConfigBuilder.() -> Unit): ApiIdentityTransferConfig {
  // Built first and stored only on success; a throwing builder leaves the stored config unchanged.
  val config = buildSessionConfigFrom(initializer)
  One.setIConfig(config)
  return config
}

/**
 * Transaction factory for fetching the stored config
 *
 */
public fun defaultSessionConfig(): ApiIdentityTransferConfig? {
    return One.getIConfig()
}


/**
 * Transaction factory. Fetches the state of the blacklist.
 *
 */
public fun getIdentityTransferBlackList(): Set<URI> {
    return DataHolder.blackList
}

/**
 * Transaction factory. Fetches the state of the whitelist.
 *
 */
public fun getIdentityTransferWhiteList(): Set<URI> {
    return DataHolder.whiteList
}

/**
 * Transaction factory for creating an ia config
 *
 * @param initializer Builder extension lambda
 */
public fun buildSessionConfigFrom(initializer: ApiIdentityTransferConfig.ApiIdentityTransferConfigBuilder.() -> Unit): ApiIdentityTransferConfig {
    val builder = ApiIdentityTransferConfig.ApiIdentityTransferConfigBuilder()
    initializer(builder)
    return builder.build()
}

// Converts the Android Uri to a java.net.URI and hands it on; failures are only logged.
public fun Uri?.setIdentityTransferLink() {
  // A null receiver is a silent no-op; nothing is passed on or logged.
  if (this == null) return
  try {
    // URI(String) throws URISyntaxException for text it cannot parse; that and any exception from
    // setDispatchLink are caught and logged, so the caller gets no signal of failure.
    DataHolder.setDispatchLink(URI(this.toString()))
  } catch (e: Exception) {
    ServiceLocator.getLogger().error(e)
  }
}

public fun URI?.setIdentityTransferLinkObject() {
  // A null receiver is a silent no-op, matching the Uri variant.
  if (this == null) return
  try {
    // Exceptions are logged, not rethrown, so callers cannot tell whether the link was applied.
    DataHolder.setDispatchLink(this)
  } catch (e: Exception) {
    ServiceLocator.getLogger().error(e)
  }
}


/**
 * Transaction factory for setting a blacklist of
 * URI/uris to override the current blacklist.
 *
 */
public fun Set<URI>.setIdentityTransferLinksBlackList(): Set<URI> {
    DataHolder.blackList = this
    // Returns the receiver itself so the call can be chained or assigned.
    return this
}

/**
 * Transaction factory for setting a whitelist of
 * URI/uris to override the current whitelist.
 *
 */
public fun Set<URI>.setIdentityTransferLinksWhiteList(): Set<URI> {
    DataHolder.whiteList = this
    return this
}
