/*
 * These Robolectric tests call the SDK's One setters and read the outcome back from the shared
 * QuatatoStateStore through selector functions. setDConfig writes a DispatchConfig, and a second
 * call must keep a workspace stored in between. setOConfig switches opt-out both in the state and
 * in the object getOConfig returns. setLConfig sets the levels, components and writers that
 * DomainLogging passes entries through. Every test works on the same singleton store.
 */
package com.quatato

import com.quatato.android.api.dispatch.DispatchConfig
import com.quatato.android.api.logging.Component
import com.quatato.android.api.logging.LogLevel
import com.quatato.android.api.logging.LogWriter
import com.quatato.android.api.logging.LoggingConfiguration
import com.quatato.android.api.optout.OneOptOutConfiguration
import com.quatato.android.domain.logging.DomainLogging
import com.quatato.android.domain.systemcodes.OptOutCode
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.configuration.consumerKey
import com.quatato.android.infrastructure.configuration.isValidConfiguration
import com.quatato.android.infrastructure.configuration.oneModes
import com.quatato.android.infrastructure.configuration.rawSiteKey
import com.quatato.android.infrastructure.configuration.thinstanceUrl
import com.quatato.android.infrastructure.configuration.touchpointName
import com.quatato.android.infrastructure.configuration.workspaceId
import com.quatato.android.infrastructure.features.optout.isOptedOut
import com.quatato.android.infrastructure.state.QuatatoStateStore
import com.quatato.config.Workspace
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URI

/**
 * The app's calls on the SDK's public entry: configure, opt out and in again, logging.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OneTest {

    /**
     * A getter and not a stored value, so each assertion reads the state produced by the most
     * recent transform.
     */
    private val state get() = QuatatoStateStore.stateStore.state

    @Test
    fun configureStoresTheAppConfigurationInTheStateStore() {
        // Every builder field is set here, so the validity check at the end covers a complete
        // configuration.
        One.setDConfig(
            DispatchConfig.DispatchConfigBuilder()
                .siteKey("site-1")
                .apiKey("app-id")
                .sharedSecret("secret")
                .userId("api-user")
                .thinstanceUri(URI.create("https://localhost:8443"))
                .touchpoint(URI.create("android://homeconnect"))
                .mode(OneModes.ADMIN_MODE)
                .build()
        )

        assertEquals("site-1", rawSiteKey(state))
        assertEquals("https://localhost:8443", thinstanceUrl(state))
        // The consumer key joins the API key and the user id with "!": "app-id" and "api-user"
        // give "app-id!api-user".
        assertEquals("app-id!api-user", consumerKey(state))
        assertEquals("homeconnect", touchpointName(state))
        assertEquals(OneModes.ADMIN_MODE, oneModes(state))
        assertTrue(isValidConfiguration(state))
    }

    @Test
    fun configuringAgainKeepsTheFetchedWorkspace() {
        // A configuration that has only a site key is enough for this check.
        val config = DispatchConfig.DispatchConfigBuilder().siteKey("site-1").build()
        One.setDConfig(config)
        // A workspace fetch is simulated by feeding the success action straight into the store,
        // between the two configure calls.
        QuatatoStateStore.stateStore.transform(ConfigurationAction.FetchWorkspaceSuccess(Workspace("ws-1")))

        // The configuration is identical to the first one; the assertion below requires the
        // workspace id stored in between to survive it.
        One.setDConfig(config)

        assertEquals("ws-1", workspaceId(state))
    }

    @Test
    fun optOutThenOptInAgain() {
        One.setOConfig(OneOptOutConfiguration.Builder().withOptOut(true).build())
        assertTrue(isOptedOut(state))
        // getOConfig must return the same setting that the state holds, both after opting out and
        // after opting back in.
        assertTrue(One.getOConfig()!!.optOut)

        One.setOConfig(OneOptOutConfiguration.Builder().withOptOut(false).build())
        assertFalse(isOptedOut(state))
        assertFalse(One.getOConfig()!!.optOut)
    }

    @Test
    fun loggingConfigurationFiltersByLevelAndComponent() {
        // Every entry that passes the filters is collected in the order it was written.
        val written = mutableListOf<Triple<LogLevel, Component, String>>()
        val writer = object : LogWriter() {
            override fun write(logLevel: LogLevel, component: Component, message: String, throwable: Throwable?) {
                written.add(Triple(logLevel, component, message))
            }
        }
        // Only ERROR and ASSERT entries for the OPT_OUT component may reach the writer.
        One.setLConfig(
            LoggingConfiguration.newBuilder()
                .addLevelsVarargs(LogLevel.ERROR, LogLevel.ASSERT)
                .addComponent(Component.OPT_OUT)
                .addLogWriter(writer)
                .build()
        )

        // This code is logged at ERROR under OPT_OUT, as the assertions below confirm, so it
        // passes both filters.
        DomainLogging.log(OptOutCode.SAVE_OPT_OUT_FAILURE, null)
        DomainLogging.debug(null) { "not written: DEBUG is not a configured level" }

        // Exactly one entry shows the debug call was dropped by the level filter.
        assertEquals(1, written.size)
        assertEquals(LogLevel.ERROR, written[0].first)
        assertEquals(Component.OPT_OUT, written[0].second)
        // The written message starts with the code's number.
        assertTrue(written[0].third.startsWith(OptOutCode.SAVE_OPT_OUT_FAILURE.number.toString()))
    }
}
