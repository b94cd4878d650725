package com.quatato.config

import com.quatato.OneModes
import java.net.URI

/**
 * Holds the configuration parameters of the SDK.
 */
data class Configuration @JvmOverloads constructor(
    val siteKey: SiteKey? = null,
    val touchpoint: URI? = null,
    val thinstance: Thinstance? = null,
    val mode: OneModes = OneModes.USER_MODE,
    val workspace: Workspace? = null,
    val apiKey: ApiKey? = null,
    val sharedSecret: SharedSecret? = null,
    val userId: UserId? = null
)
