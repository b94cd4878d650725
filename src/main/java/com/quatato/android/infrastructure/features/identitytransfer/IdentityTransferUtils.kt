@file:JvmName("IdentityTransferUtils")

package com.quatato.android.infrastructure.features.identitytransfer

import android.net.Uri
import com.quatato.DataHolder
import com.quatato.ServiceLocator
import java.net.URI

/**
 * Checks if the given [Uri] is allowed based on the provided whitelist and blacklist.
 *
 * @param uri The [Uri] to check.
 * @param whiteList The set of whitelisted [URI]s.
 * @param blackList The set of blacklisted [URI]s.
 * @return `true` if the [Uri] is allowed; `false` otherwise.
 * @throws java.net.URISyntaxException If the [Uri] cannot be converted to a valid [URI].
 */
private fun isAllowedUri(uri: Uri, whiteList: Set<URI>, blackList: Set<URI>): Boolean {
    // Throws URISyntaxException when the text is not a valid java.net.URI; filterUri catches and
    // logs it.
    return isAllowedByLists(URI(uri.toString()), whiteList, blackList)
}

/**
 * Determines if the given [URI] is allowed based on the provided whitelist and blacklist.
 *
 * 1. If both lists are empty, the link is allowed.
 * 2. If a matching URL is found in the whitelist but not in the blacklist, the link is allowed.
 * 3. If there is a match in the blacklist, the link is not allowed.
 * 4. If the whitelist is not empty and no matching URL is found in it, the link is not allowed.
 *
 * @param uri The [URI] to validate.
 * @param whiteList The set of whitelisted [URI]s.
 * @param blackList The set of blacklisted [URI]s.
 * @return `true` if the [URI] is allowed; `false` otherwise.
 */
private fun isAllowedByLists(
    uri: URI,
    whiteList: Set<URI>,
    blackList: Set<URI>
): Boolean {

    val blackListIsEmpty = blackList.isEmpty()
    val whiteListIsEmpty = whiteList.isEmpty()

    // Blacklist wins: e.g. whitelist {a.com}, blacklist {a.com/x}, so a.com/x/y is denied and
    // a.com/z is allowed.
    val isAllowed = (blackListIsEmpty && whiteListIsEmpty) || (
        (blackListIsEmpty || !uri.isIn(blackList)) &&
            (whiteListIsEmpty || uri.isIn(whiteList))
    )

    return isAllowed
}

/**
 * Checks if this [URI] matches any of the links in the provided set.
 *
 * This function supports two matching approaches:
 * 1. **Wildcard Matching**: If the link contains an asterisk (`*`), it is treated as a regular
 *    expression (regex). The `*` wildcard is converted to the regex equivalent (`.*`) for matching.
 * 2. **Substring Matching**: If the link does not contain a wildcard, a simple case-sensitive
 *    substring check is performed.
 *
 * @param links A set of link patterns, which can include plain text or wildcard (`*`) patterns.
 * @return `true` if this [URI] matches any of the links in the set; `false` otherwise.
 */
private fun URI.isIn(links: Set<URI>): Boolean {
    // The text is not lowercased despite the variable name, so matching is case-sensitive.
    val lowerCaseUri = this.toString()
    return links.asSequence().map { it.toString() }.any { link ->
        if (link.contains("*")) {
            // Only * is translated; other regex characters such as . or ? keep their regex
            // meaning, so "a.com*" also matches "abcom/".
            val regex = Regex(link.replace("*", ".*"))
            // containsMatchIn is unanchored, so the pattern may match anywhere in the URI.
            regex.containsMatchIn(lowerCaseUri)
        } else {
            lowerCaseUri.contains(link)
        }
    }
}

/**
 * Filters this [Uri] based on the whitelist and blacklist defined in [DataHolder].
 * If the [Uri] is allowed, it is rewritten using the rewrite rules defined in [DataHolder].
 *
 * @return The filtered and rewritten [Uri], or the original [Uri] if it is not allowed or an
 * error occurs.
 */
fun Uri?.filterUri(): Uri? {
    // Null input and disallowed URIs come back unchanged.
    var filteredUri = this
    if (this != null) {
        try {
            val whiteList = DataHolder.whiteList
            val blackList = DataHolder.blackList
            // Any exception, from parsing or from rewriting, is logged and the unmodified URI is
            // returned.
            if (isAllowedUri(this, whiteList, blackList)) {
                filteredUri = DataHolder.rewriteUri(this)
            }
        } catch (e: Exception) {
            ServiceLocator.getLogger().error(e)
        }
    }
    return filteredUri
}
