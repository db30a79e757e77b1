package app.systemmonitoring

import org.robolectric.RuntimeEnvironment
import app.base.BaseModuleParams
import app.config.model.MonitoringConfig
import app.config.model.MonitoringRule
import app.configuration.ConfigurationRegistry
import app.hardware.AndroidDeviceIDs
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendPageLifecycle
import de.meldalio.systemmonitoring.sendPageLifecycleId
import de.meldalio.systemmonitoring.sendTaggedEvent
import app.monitoring.context.BaseAttribute
import de.meldalio.systemmonitoring.ClickTypes
import de.meldalio.systemmonitoring.PageTypes
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import valraren.UITaggingData

@RunWith(RobolectricTestRunner::class)
class SystemMonitoringModuleTest {
    private val uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()
    // the events pass the orchestration on the computation scheduler, and a page's batch closes by its timer there:
    // a test clock makes both wait for the test, not for a loaded machine
    private val clock = TestScheduler().also { c -> RxJavaPlugins.setComputationSchedulerHandler { c } }

    @After
    fun plainOrchestration() {
        RxJavaPlugins.setComputationSchedulerHandler(null)
        // the module's config phase wraps the process' uncaught exception handler
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler)
        SystemMonitoringEvents.setEventOrchestration { it }
        ConfigurationRegistry.monitoring = null
    }

    private fun startModule() = runBlocking {
        // as the application creates them before its modules start
        AndroidDeviceIDs.create(
            "35", "tv", "token", "ATV", false, "acme", "box", "box", "15", "1", 1, "1.0.0", "box",
            null, null, null, AndroidDeviceIDs.LazyProps(),
        )
        // its config phase, as BaseModule runs it (the phases run once a process)
        SystemMonitoringModule().onConfig(BaseModuleParams(RuntimeEnvironment.getApplication(), ConfigurationEnvironment.T0))
    }

    @Test
    fun aPageLifecycleEventPassesTheOrchestrationIntoTheMonitoringStream() {
        // the loaded configuration's page lifecycle rule: enter page events go to Tealium
        ConfigurationRegistry.monitoring = MonitoringConfig("1", emptyList(), emptyList(),
            listOf(MonitoringRule("EnterPage", forwardToTealium = true)))
        startModule()
        val observer = SystemMonitoringEvents.getEvents("moduleTest-page").ofType(SystemMonitoring.PageLifecycleEvent::class.java)
            .filter { it.pageLifecycleData?.layer == "moduleTest" }.test()
        SystemMonitoringEvents.sendPageLifecycle(
            SystemMonitoring.PageLifecycleData(classID = GlobalClassIDs.EpgPage, layer = "moduleTest"),
            SystemMonitoring.PageLifecycleReason.EnterPage
        )
        clock.triggerActions()
        assertEquals(GlobalClassIDs.EpgPage, observer.values().last().pageLifecycleData?.classID)
        // the orchestration applied the rule and wrote the device state into the event
        assertTrue(observer.values().last().forwardToTealium)
        assertEquals("Running", observer.values().last().deviceState)
    }

    @Test
    fun aSatisfactionPageClickBecomesAClickEventWithThePageAttributes() {
        startModule()
        val observer = SystemMonitoringEvents.getEvents("moduleTest-click").ofType(SystemMonitoring.ValraRenEvent::class.java)
            .filter { BaseAttribute.Click("ok") in it.uiAttributes }.test()
        val page = GlobalClassIDs.SatisfactionStartPage
        SystemMonitoringEvents.sendPageLifecycleId(page, "p1", "c1")
        SystemMonitoringEvents.sendTaggedEvent(page, "p1", UITaggingData<Unit>(listOf(BaseAttribute.Page("satisfaction"), BaseAttribute.PageType(PageTypes.values().first()))), "c1")
        SystemMonitoringEvents.sendTaggedEvent(page, "p1", UITaggingData<Unit>(listOf(BaseAttribute.ClickType(ClickTypes.Button), BaseAttribute.Click("ok"))), "c1")
        // the page's batch closes 1 s after its start event
        clock.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS)
        val attributes = observer.values().first().uiAttributes
        assertEquals(listOf("satisfaction"), attributes.filterIsInstance<BaseAttribute.Page>().map { it.value })
        assertEquals(listOf("ok"), attributes.filterIsInstance<BaseAttribute.Click>().map { it.value })
        assertTrue(observer.values().first().forwardToTealium)
    }
}
