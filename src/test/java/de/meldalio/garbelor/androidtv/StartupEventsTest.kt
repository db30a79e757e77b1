package de.meldalio.garbelor.androidtv

import app.navigation.layer.idleUntil
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/** The startup orchestration (StartupOrchestrator, through the event orchestration's publish()) in the monitoring events of one start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class StartupEventsTest {
    private var app: AppSession? = null

    @After
    fun close() {
        app?.close()
    }

    @Test
    fun oneStartReportsTheDurationOfItsConfigurationRequests() {
        val seen = Collections.synchronizedList(mutableListOf<SystemMonitoring.PerformanceEvent>())
        val events = SystemMonitoringEvents.getEvents("startup-${System.nanoTime()}")
            .ofType(SystemMonitoring.PerformanceEvent::class.java).subscribe { seen += it }
        try {
            app = AppSession.start()
            // the launch opens the measurement; the DCM bootstrap and manifest requests close it
            val configDuration = { synchronized(seen) { seen.any { it.classID == GlobalClassIDs.EventOrchestration && it.codeID == EventOrchestration.CodeIDs.ConfigMgmtDuration } } }
            idleUntil(configDuration)
            assertTrue(synchronized(seen) { seen.map { "${it.classID} ${it.codeID}" }.distinct().toString() }, configDuration())
        } finally {
            events.dispose()
        }
    }
}
