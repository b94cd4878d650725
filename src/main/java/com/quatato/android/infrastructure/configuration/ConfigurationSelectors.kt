@file:JvmName("ConfigurationSelectors")

package com.quatato.android.infrastructure.configuration

import com.quatato.OneModes
import com.quatato.android.api.buildDispatchConfig
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.selector.memoizeSelector
import com.quatato.android.infrastructure.state.selector.memoizeSelector2
import com.quatato.android.infrastructure.state.selector.memoizeSelector6
import com.quatato.android.infrastructure.state.selector.memoizeSelector7
import java.net.URI

// Collection of functional selectors for the QuatatoState.configurationState.

private val rootSelector = { state: QuatatoState? ->
	state?.configurationState
}

/**
 * Memoized pure functional sub-[Configuration] selector.
 */
private val configSelector = memoizeSelector(rootSelector) { it?.configuration }

/**
 * Selector of the [Thinstance].
 * This selector is memoized therefore always returns the same object instance.
 */
val thinstanceSelector = memoizeSelector(configSelector) { it?.thinstance }

/**
 * Selector of the [SiteKey].
 * This selector is memoized therefore always returns the same object instance.
 */
val siteKeySelector = memoizeSelector(configSelector) { it?.siteKey }

/**
 * Selector of the [touchpoint].
 * This selector is memoized therefore always returns the same object instance.
 */
val touchpointSelector = memoizeSelector(configSelector) { it?.touchpoint }

/**
 * Selector of the [OneModes].
 */
val oneModesSelector = memoizeSelector(configSelector) { it?.mode ?: OneModes.USER_MODE }

/**
 * Fetching Workspace indicator selector.
 */
val isFetchingWorkspaceSelector = memoizeSelector(rootSelector) { it?.isLoading }

/**
 * Creating new touchpoint indicator selector.
 */
val isCreatingTouchpointSelector = memoizeSelector(rootSelector) { it?.isCreatingTouchpoint }

/**
 * Selector that flattens the [SiteKey] to its string representation.
 * Can be `null`.
 */
val rawSiteKeySelector = memoizeSelector(siteKeySelector) { it?.key.orEmpty() }

/**
 * Selector of the [Workspace] ID.
 */
val workspaceIdSelector = memoizeSelector(configSelector) { it?.workspace?.id.orEmpty() }

/**
 * Selector of the [thinstance] URL.
 */
val thinstanceUrlSelector = memoizeSelector(thinstanceSelector) { it?.uri?.toString().orEmpty()  }

/**
 * Returns `true` if the [configuration's][Configuration.thinstance] [uri][URI] is semantically not empty,
 * has a scheme other than `http` and a non-empty authority.
 */
val isThinstanceValidSelector = memoizeSelector(thinstanceSelector) { thinstance ->
	val uri = thinstance?.uri
	// Valid needs a non-empty URI with a scheme and a non-empty authority, and the scheme must not
	// be exactly "http". A relative "/path" fails because it has no scheme. Mixed-case "HTTP"
	// passes, since the equals check is case-sensitive.
	uri != null && uri.toString().isNotEmpty() && uri.scheme != null && uri.authority.isNullOrEmpty().not() &&
			!uri.scheme.equals("http")
}

/**
 * Selector of the [apiKey].
 */
val rawApiKeySelector = memoizeSelector(configSelector) { it?.apiKey?.key.orEmpty() }

/**
 * Current [SharedSecret].
 */
val rawSharedSecretSelector = memoizeSelector(configSelector) { it?.sharedSecret?.value.orEmpty() }

/**
 * Raw [UserId] value.
 */
val rawUserIdSelector = memoizeSelector (configSelector) { it?.userId?.id.orEmpty() }

/**
 * [ConsumerKey] from the current [configuration].
 * Can be `null`.
 */
val consumerKeySelector = memoizeSelector2(rawApiKeySelector, rawUserIdSelector) { apiKey, userId ->
	if (apiKey.isNullOrEmpty() || userId.isNullOrEmpty()) "" else "${apiKey}!${userId}"
}

/**
 * Touchpoint URL with forced `android` scheme.
 */
val touchpointWithAndroidSchemeSelector: (QuatatoState) -> URI? = memoizeSelector(touchpointSelector) {
	when {
		it == null -> null
		// A URI with neither path nor authority, for example an empty string, counts as no
		// touchpoint, so the result is null rather than a URI with only a scheme.
		it.path.isNullOrEmpty() && it.authority.isNullOrEmpty() -> null
		it.scheme.isNullOrEmpty() -> URI.create("android://${it}")
		else -> it
	}
}

/**
 * Returns `true` if the [configuration's][Configuration.Builder.touchpoint] [uri][URI] is not semantically empty and is not a relative URI.
 */
val isTouchpointValidSelector = memoizeSelector(touchpointWithAndroidSchemeSelector) { it != null && it.scheme != null }

/**
 * Returns `true` if the [Configuration] is valid.
 */
val isValidConfigurationSelector = memoizeSelector6(rawSiteKeySelector, isTouchpointValidSelector, isThinstanceValidSelector,
	rawApiKeySelector, rawSharedSecretSelector, rawUserIdSelector) { rawSiteKey, touchpoint, thinstanceValid, apiKey,
																	 sharedSecret, userId ->

	rawSiteKey != null && rawSiteKey.isEmpty().not() && touchpoint == true && thinstanceValid == true &&
			apiKey != null && apiKey.isEmpty().not() && sharedSecret != null && sharedSecret.isEmpty().not() &&
			userId != null && userId.isEmpty().not()
}

/**
 * `true` if the [SiteKey], [thinstance], [apiKey][rawApiKeySelector], [sharedSecret][rawSharedSecretSelector]
 * and [userId][rawUserIdSelector] are all empty and the [touchpoint][touchpointSelector] is explicitly invalid.
 */
val hasMissingParametersSelector = memoizeSelector6(
	rawSiteKeySelector,
	isTouchpointValidSelector,
	thinstanceSelector,
	rawApiKeySelector,
	rawSharedSecretSelector,
	rawUserIdSelector
) { rawSiteKey, touchpointValid, thinstance, apiKey, sharedSecret, userId ->
	val siteKeyEmpty        = rawSiteKey.isNullOrEmpty()
	// This is true only when the touchpoint selector yielded false; null does not count. The
	// result is true only when every parameter is missing at once. A partly filled configuration
	// gives false here, although isValidConfigurationSelector may also be false for it.
	val touchpointInvalid   = touchpointValid == false
	// The thinstance counts as empty when its URI renders as an empty string. A thinstance that is
	// present but holds a null URI renders as "null" here, so it counts as non-empty.
	val thinstanceEmpty     = thinstance == null || thinstance.uri.toString().isEmpty()
	val apiKeyEmpty         = apiKey.isNullOrEmpty()
	val sharedSecretEmpty   = sharedSecret.isNullOrEmpty()
	val userIdEmpty         = userId.isNullOrEmpty()

	// All six flags are combined with AND, so a single supplied parameter makes this false.
	siteKeyEmpty && touchpointInvalid && thinstanceEmpty &&
			apiKeyEmpty && sharedSecretEmpty && userIdEmpty
}

/**
 * Selector that produces a combination of all current [configuration] values.
 */
val currentOneConfigurationSelector = memoizeSelector7(rawSiteKeySelector, touchpointSelector, thinstanceSelector, rawUserIdSelector,
	rawApiKeySelector, rawSharedSecretSelector, oneModesSelector) { siteKey, touchpoint, thinstance, userId, apiKey,
																			 sharedSecret, mode ->
	buildDispatchConfig {
		// Raw values are passed as selected. Empty strings from the orEmpty() defaults reach the
		// dispatch config unchanged. The touchpoint is the original URI, not the android-scheme
		// variant.
		siteKey(siteKey)
		// A null thinstance yields a null URI here instead of being skipped.
		thinstanceUri(thinstance?.uri)
		userId(userId)
		apiKey(apiKey)
		sharedSecret(sharedSecret)
		touchpoint(touchpoint)
		mode(mode)
	}
}

/**
 * Selector of the touchpoint host name.
 */
val touchpointNameSelector = memoizeSelector(touchpointWithAndroidSchemeSelector) { it?.host.orEmpty() }

/**
 * Selector of the [thinstance] URI authority.
 */
val thinstanceAuthoritySelector = memoizeSelector(thinstanceSelector) {
	// This is null when there is no thinstance, no URI, or a URI without an authority (for example
	// "mailto:x"). Unlike thinstanceUrlSelector, it is not defaulted to an empty string.
	it?.uri?.authority
}

/**
 * Convenience function.
 * @see [touchpointWithAndroidSchemeSelector]
 */
fun touchpointWithAndroidScheme(state: QuatatoState) = touchpointWithAndroidSchemeSelector(state)

/**
 * Convenience function.
 * @see [workspaceIdSelector].
 */
fun workspaceId(state: QuatatoState): String? = workspaceIdSelector(state)

/**
 * Convenience function.
 * @see [consumerKeySelector].
 */
fun consumerKey(state: QuatatoState): String = consumerKeySelector(state).orEmpty()

/**
 * Convenience function.
 * @see [currentOneConfigurationSelector]
 */
fun currentOneConfiguration(state: QuatatoState) = currentOneConfigurationSelector(state)

/**
 * Convenience function.
 * @see [isValidConfigurationSelector]
 */
fun isValidConfiguration(state: QuatatoState) = isValidConfigurationSelector(state) == true

/**
 * Convenience function.
 * @see [oneModesSelector]
 */
fun oneModes(state: QuatatoState) = oneModesSelector(state)

/**
 * Convenience function.
 * @see [rawSharedSecretSelector]
 */
fun rawSharedSecret(state: QuatatoState) = rawSharedSecretSelector(state).orEmpty()

/**
 * Convenience function.
 * @see [rawSiteKeySelector]
 */
fun rawSiteKey(state: QuatatoState) = rawSiteKeySelector(state)

/**
 * Convenience function.
 * @see [siteKeySelector]
 */
fun siteKey(state: QuatatoState) = siteKeySelector(state)

/**
 * Convenience function.
 * @see [thinstanceSelector]
 */
fun thinstance(state: QuatatoState) = thinstanceSelector(state)

/**
 * Convenience function.
 * @see [thinstanceUrlSelector]
 */
fun thinstanceUrl(state: QuatatoState) = thinstanceUrlSelector(state).orEmpty()

/**
 * Convenience function.
 * @see [touchpointNameSelector]
 */
fun touchpointName(state: QuatatoState) = touchpointNameSelector(state)
