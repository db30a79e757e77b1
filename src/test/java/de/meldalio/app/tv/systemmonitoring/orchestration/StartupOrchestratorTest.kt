package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.configuration.backend.ServiceClientConfiguration
import io.reactivex.rxjava3.subjects.PublishSubject
import de.meldalio.app.tv.systemmonitoring.orchestration.publish as orchestrateStartup
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupOrchestratorTest {

    @Test
    fun aLaunchMeasuresTheConfigurationLoadFromBootstrapToManifest() {
        val source = PublishSubject.create<SystemMonitoring.MonitoringEvent>()
        val reported = SystemMonitoringEvents.getEvents("startup").ofType(SystemMonitoring.PerformanceEvent::class.java)
            .filter { it.codeID == EventOrchestration.CodeIDs.ConfigMgmtDuration && it.correlationId == "startup-test" }.test()
        val running = source.orchestrateStartup().subscribe()
        fun request(code: ServiceClientConfiguration.CodeIDs, value: Long, at: Long, result: SystemMonitoring.PerformanceEventResultType) =
            source.onNext(SystemMonitoring.PerformanceEvent(GlobalClassIDs.ServiceClientConfiguration, code, performanceValue = value,
                result = result, deviceSessionId = "s", correlationId = "startup-test", timeStamp = Instant.ofEpochMilli(at)))

        // before a launch nothing is measured
        request(ServiceClientConfiguration.CodeIDs.GetDcmBootstrap, 5, 0, SystemMonitoring.PerformanceEventResultType.Success)
        source.onNext(SystemMonitoring.ApplicationLifecycleEvent(SystemMonitoring.ApplicationLifecycleEventType.Launch, deviceSessionId = "s"))
        request(ServiceClientConfiguration.CodeIDs.GetDcmBootstrap, 120, 1_000, SystemMonitoring.PerformanceEventResultType.Success)
        request(ServiceClientConfiguration.CodeIDs.GetDcmManifest, 40, 1_850, SystemMonitoring.PerformanceEventResultType.Failed)

        reported.awaitCount(1)
        // the bootstrap's own duration plus the time until the manifest came, failed if either failed
        assertEquals(970L, reported.values().single().performanceValue)
        assertEquals(SystemMonitoring.PerformanceEventResultType.Failed, reported.values().single().result)
        running.dispose()
    }
}
