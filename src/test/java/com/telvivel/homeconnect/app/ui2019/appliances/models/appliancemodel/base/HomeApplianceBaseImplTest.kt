/*
 * Builds a dishwasher HomeAppliance through HomeApplianceFactory, with Robolectric shadows for the
 * library communicators, and wraps it in HomeApplianceBaseImpl as an ApplianceModel. The test
 * checks that a command is refused before the connection exists. It then waits for CONNECTED and
 * reads, changes and observes values through the model, starts a program on the appliance and
 * aborts it through the model. Updates arrive asynchronously, so await drives the main looper
 * while polling. shutdown stops the appliance and its executor and resets the shared shadow state.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.base

import android.app.Application
import android.os.Looper
import com.telvivel.homeconnect.app.base.ObservableCache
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rx.functions.Action0
import rx.functions.Func1
import java.net.URI
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** The app's per-appliance model over the stand-in core's dishwasher: values, changes and commands. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowLibraryCommunicator::class, ShadowCommunicationProxyLibraryCommunicator::class,
        ShadowHomeApplianceLibraryCommunicator::class, ShadowMappingUtilitiesLibraryCommunicator::class,
        ShadowHomeApplianceDiscovery::class]
)
class HomeApplianceBaseImplTest {

    /**
     * Single worker thread with an unbounded queue, so the appliance's tasks run one at a time in
     * the order they were submitted.
     */
    private val executor = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())
    private lateinit var appliance: HomeAppliance

    /**
     * Polls up to 1000 times with 10 ms sleeps, about 10 seconds, and idles the main looper
     * between tries so posted callbacks run; the final assertTrue fails if the condition is still
     * false.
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
        // shutdownNow interrupts the worker thread and drops any queued tasks.
        executor.shutdownNow()
        ShadowHomeApplianceLibraryCommunicator.reset() // custom shadows' resetters are not run between tests
    }

    @Test
    fun readsAValueChangesASettingAndRunsACommandOfTheAppliance() {
        // The Func1 turns each Action0 into a Runnable that calls it directly.
        appliance = HomeApplianceFactory.createHomeAppliance(
            executor, Func1<Action0, Runnable> { action -> Runnable { action.call() } },
            HomeApplianceConfiguration(
                EndDeviceContext("app", "phone-1", "1.0"),
                HomeApplianceContext("BOSCH-SMV68TX06E-68A40E3A0F4B", "", "", HomeApplianceGroup.DISHWASHER,
                    Scenario.REMOTE_OPERATION, emptyList(), emptyList()),
                ConnectionContext(URI.create("hcp://127.0.0.1"), "key", "iv", true)
            )
        )
        val model: ApplianceModel = HomeApplianceBaseImpl(appliance, null, ObservableCache())
        // Before the connection exists, setProperty refuses the command by returning false.
        assertFalse(model.setProperty("BSH.Common.Command.AbortProgram", true))

        // Every step after this relies on the connected state.
        await { appliance.connectionState().get() == ConnectionState.CONNECTED }
        assertTrue(model.isAvailable)
        assertEquals(false, model.getValue<Boolean>("BSH.Common.Setting.ChildLock"))

        // A true result only means the change was accepted; the new value is awaited separately.
        assertTrue(model.changeProperty("BSH.Common.Setting.ChildLock", true))
        await { model.getValue<Boolean>("BSH.Common.Setting.ChildLock") == true }

        // The first program of the root program group is started on the appliance directly, not
        // through the model.
        val eco = appliance.getPrograms("BSH.Common.Root.ProgramGroup")[0]
        assertTrue(appliance.startProgram(eco.key, null))
        await { model.getValue<String>("BSH.Common.Status.OperationState") == "BSH.Common.EnumType.OperationState.Run" }
        // A command goes out through setProperty
        assertTrue(model.setProperty("BSH.Common.Command.AbortProgram", true))
        // The abort takes the operation state from Run back to Ready.
        await { model.getValue<String>("BSH.Common.Status.OperationState") == "BSH.Common.EnumType.OperationState.Ready" }
    }
}
