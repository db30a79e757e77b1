package de.meldalio.systemmonitoring

import app.codeid.CodeID
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.annotation.identifier.GlobalErrorIDs
import java.io.IOException
import java.time.Instant
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SystemMonitoringEventsTest {

    private fun <T : Any> firstAfter(type: Class<T>, mine: (T) -> Boolean = { true }, send: () -> Unit): T {
        // a key's first subscription replays the events that earlier tests sent, and an earlier test's app may still send
        val since = Instant.now()
        val observer = SystemMonitoringEvents.getEvents(type.simpleName).filter { !it.timeStamp.isBefore(since) }.ofType(type).filter(mine).test()
        send()
        observer.awaitCount(1)
        return observer.values().first()
    }

    @Test
    fun pageLifecycleEventReachesTheMonitoringStreamAndItsLayerBuffer() {
        val data = SystemMonitoring.PageLifecycleData(classID = GlobalClassIDs.HomePage, layer = "main")
        val event = firstAfter(SystemMonitoring.PageLifecycleEvent::class.java, { it.correlationId == "enter-test" }) {
            SystemMonitoringEvents.sendPageLifecycle(data, SystemMonitoring.PageLifecycleReason.EnterPage, "enter-test")
        }
        assertEquals(SystemMonitoring.PageLifecycleReason.EnterPage, event.pageLifecycleReason)
        assertEquals(SystemMonitoringEvents.sessionId, event.deviceSessionId)
        val buffers = SystemMonitoringEvents.getPageEventBufferSubject()
            .filter { it["main"]?.any { b -> b.correlationId == "enter-test" } == true }
            .timeout(5, TimeUnit.SECONDS)
            .blockingFirst()
        assertEquals(data, buffers.getValue("main").last { it.correlationId == "enter-test" }.pageLifecycleData)
    }

    @Test
    fun errorsAreReportedWithTheirMappedIdAndCancellationsAreDropped() {
        // a reported cancellation would arrive first
        val error = firstAfter(SystemMonitoring.ErrorEvent::class.java) {
            SystemMonitoringEvents.reportError(CancellationException("stop"), GlobalClassIDs.HomePage, CodeID(1, "load"))
            SystemMonitoringEvents.reportError(IOException("net"), GlobalClassIDs.HomePage, CodeID(1, "load"))
        }
        assertEquals(GlobalErrorIDs.IOException, error.errorID)
        // error id, class id and code id packed into one hex code
        val expected = String.format("0x%08X", GlobalErrorIDs.IOException.id() * 0x100000 + GlobalClassIDs.HomePage.id * 0x100 + 1)
        assertEquals(expected, error.formattedErrorCode)
    }

    @Test
    fun failedWinsOverCanceledWhichWinsOverSuccess() {
        assertEquals(SystemMonitoring.PerformanceEventResultType.Failed,
            SystemMonitoring.PerformanceEventResultType.Canceled mergeResults SystemMonitoring.PerformanceEventResultType.Failed)
        assertEquals(SystemMonitoring.PerformanceEventResultType.Canceled,
            SystemMonitoring.PerformanceEventResultType.Success mergeResults SystemMonitoring.PerformanceEventResultType.Canceled)
        assertEquals(SystemMonitoring.PerformanceEventResultType.Success,
            SystemMonitoring.PerformanceEventResultType.Offline mergeResults SystemMonitoring.PerformanceEventResultType.Success)
    }

    @Test
    fun eventTimestampsAndIdsNeverRepeat() {
        val a = SystemMonitoring.DeviceInfoEvent(deviceSessionId = "s")
        val b = SystemMonitoring.DeviceInfoEvent(deviceSessionId = "s")
        assertTrue(b.timeStamp.isAfter(a.timeStamp))
        assertTrue(b.eventId > a.eventId)
    }
}
