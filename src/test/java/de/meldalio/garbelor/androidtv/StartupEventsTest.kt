package de.meldalio.garbelor.androidtv

import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.idleUntil
import dcm.DcmManifestProvider
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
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
        val seen = Collections.synchronizedList(mutableListOf<SystemMonitoring.MonitoringEvent>())
        val events = SystemMonitoringEvents.getEvents("startup-${System.nanoTime()}").subscribe { seen += it }
        // the process' last events, which a new key gets first, are earlier tests' (their launches and reports)
        seen.clear()
        var requests: Disposable? = null
        try {
            app = AppSession.start()
            // the launch opens the measurement; the DCM bootstrap and manifest requests after it close it
            val launched = { synchronized(seen) { seen.any { (it as? SystemMonitoring.ApplicationLifecycleEvent)?.eventType == SystemMonitoring.ApplicationLifecycleEventType.Launch } } }
            val configDuration = { synchronized(seen) { seen.any { it is SystemMonitoring.PerformanceEvent && it.classID == GlobalClassIDs.EventOrchestration && it.codeID == EventOrchestration.CodeIDs.ConfigMgmtDuration } } }
            idleUntil(launched)
            // the modules' start asks for both at once, and the stand-in may answer before the first composition publishes the
            // launch (the main looper runs when the test runs it): the client asks for them again, its caches emptied as at a start
            AppSession.clearServiceCaches()
            val provider = DcmManifestProvider.getInstance()
            requests = Observable.merge<Any>(ServiceClientCacheConfiguration.fetchDcmBootstrap(provider, monitoringParams = SystemMonitoringParameter()),
                ServiceClientCacheConfiguration.fetchManifest(provider, SystemMonitoringParameter())).subscribe({}, {})
            idleUntil(configDuration)
            assertTrue(synchronized(seen) { seen.filterIsInstance<SystemMonitoring.PerformanceEvent>().map { "${it.classID} ${it.codeID}" }.distinct().toString() }, configDuration())
        } finally {
            requests?.dispose()
            events.dispose()
        }
    }
}
