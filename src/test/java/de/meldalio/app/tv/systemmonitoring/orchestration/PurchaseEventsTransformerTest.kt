package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseEventsTransformerTest {

    @Test
    fun purchaseFromStartToResultIsReportedAsItsDuration() {
        val reports = SystemMonitoringEvents.getEvents("purchase")
            .ofType(SystemMonitoring.PerformanceEvent::class.java)
            .filter { it.codeID == EventOrchestration.CodeIDs.F2 }
            .test()
        val events = PublishSubject.create<SystemMonitoring.MonitoringEvent>()
        val running = Observable.wrap(PurchaseEventsTransformer<SystemMonitoring.MonitoringEvent>().apply(events)).test()

        events.onNext(SystemMonitoring.PurchaseOrRentStartEvent(correlationId = "buy-1", deviceSessionId = "s", timeStamp = Instant.ofEpochMilli(1_000)))
        events.onNext(SystemMonitoring.PurchaseOrRentEvent(SystemMonitoring.PurchaseOrRentEventResultType.Success,
            correlationId = "buy-1", deviceSessionId = "s", timeStamp = Instant.ofEpochMilli(3_500)))

        reports.awaitCount(1)
        val report = reports.values().first()
        assertEquals(2_500L, report.performanceValue)
        assertEquals(SystemMonitoring.PerformanceEventResultType.Success, report.result)
        assertEquals("buy-1", report.correlationId)
        running.dispose()
    }
}
