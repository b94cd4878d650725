/*
 * Builds a dishwasher HomeAppliance the same way as the model test and checks
 * DefaultApplianceStatus. That class combines the appliance, a HomeApplianceBaseImpl over it and a
 * feature-toggle provider into an isUsable stream. The test records each distinct value of the
 * stream and waits for it to become true once the appliance connects. It then disconnects the
 * appliance and waits for false. The stream may already emit before the connection, so the check
 * drops leading false values and expects exactly true followed by false.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.connection

import android.app.Application
import android.os.Looper
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.base.HomeApplianceBaseImpl
import com.telvivel.homeconnect.hcpservice.ConnectionContext
import com.telvivel.homeconnect.hcpservice.ConnectionState
import com.telvivel.homeconnect.hcpservice.EndDeviceContext
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.HomeApplianceConfiguration
import com.telvivel.homeconnect.hcpservice.HomeApplianceContext
import com.telvivel.homeconnect.hcpservice.HomeApplianceFactory
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.Scenario
import com.telvivel.homeconnect.hcpservice.ShadowCommunicationProxyLibraryCommunicator
import com.telvivel.homeconnect.hcpservice.ShadowHomeApplianceDiscovery
import com.telvivel.homeconnect.hcpservice.ShadowHomeApplianceLibraryCommunicator
import com.telvivel.homeconnect.hcpservice.ShadowLibraryCommunicator
import com.telvivel.homeconnect.hcpservice.ShadowMappingUtilitiesLibraryCommunicator
import ma.bindings.property.Value2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rx.functions.Action0
import rx.functions.Func1
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Whether the app can use an appliance of the stand-in core: online (data model) and connected. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowLibraryCommunicator::class, ShadowCommunicationProxyLibraryCommunicator::class,
        ShadowHomeApplianceLibraryCommunicator::class, ShadowMappingUtilitiesLibraryCommunicator::class,
        ShadowHomeApplianceDiscovery::class]
)
class DefaultApplianceStatusTest {

    /**
     * One worker thread with an unbounded queue runs the appliance's tasks in order.
     */
    private val executor = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())
    private lateinit var appliance: HomeAppliance

    /**
     * Up to 1000 tries of 10 ms each, idling the main looper every time so posted updates are
     * delivered before the condition is checked again.
     */
    private fun await(condition: () -> Boolean) {
        for (i in 0 until 1000) {
            if (condition()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    @After
    fun shutdown() {
        appliance.shutdown()
        executor.shutdownNow()
    }

    @Test
    fun usableOnlyWhileTheDataModelIsThereAndTheApplianceIsConnected() {
        appliance = HomeApplianceFactory.createHomeAppliance(
            executor, Func1<Action0, Runnable> { action -> Runnable { action.call() } },
            HomeApplianceConfiguration(
                EndDeviceContext("app", "phone-1", "1.0"),
                HomeApplianceContext("BOSCH-SMV68TX06E-68A40E3A0F4B", "", "", HomeApplianceGroup.DISHWASHER,
                    Scenario.REMOTE_OPERATION, emptyList(), emptyList()),
                ConnectionContext(URI.create("hcp://127.0.0.1"), "key", "iv", true)
            )
        )
        // Every toggle reads as false.
        val toggles = object : FeatureToggleProvider {
            override fun getToggleProperty(key: String) = Value2.create(false)
        }
        val status = DefaultApplianceStatus(appliance, HomeApplianceBaseImpl(appliance, null, ObservableCache()), toggles)
        // A thread-safe list, since the subscription may add values from another thread while the
        // test reads them.
        val usable = CopyOnWriteArrayList<Boolean>()
        // distinctUntilChanged keeps repeated values out, so the list holds only changes.
        val subscription = status.isUsable().distinctUntilChanged().subscribe { usable.add(it) }

        // the core connects it by itself once the data model is there
        await { usable.lastOrNull() == true }
        // disconnect asks for the connection to end; the state and the status follow
        // asynchronously.
        appliance.disconnect()
        await { appliance.connectionState().get() == ConnectionState.DISCONNECTED }
        await { usable.lastOrNull() == false }
        // (it may be connected before the first value)
        assertEquals(listOf(true, false), usable.dropWhile { !it })
        // Unsubscribing stops further additions before shutdown runs.
        subscription.unsubscribe()
    }
}
