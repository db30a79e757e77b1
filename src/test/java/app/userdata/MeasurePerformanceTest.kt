package app.userdata

import app.codeid.CodeID
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import kotlinx.coroutines.runBlocking
import meta.info.cache.ServiceResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class MeasurePerformanceTest {

    private val codeId = CodeID(7, "getChannels")

    @Test
    fun aServiceCallSendsItsStartAndItsResultUnderOneCallId() {
        val events = SystemMonitoringEvents.getEvents("measure")
            .filter { (it as? SystemMonitoring.PerformanceEvent)?.codeID == codeId || (it as? SystemMonitoring.PerformanceStartEvent)?.codeID == codeId }
            .test()
        val params = SystemMonitoringParameter(parameterContext = "epg")

        runBlocking {
            SystemMonitoringEvents.measurePerformanceAndCaptureError(GlobalClassIDs.ServiceClientCTS, codeId, params) { ServiceResult("ok") }
            runCatching {
                SystemMonitoringEvents.measurePerformanceAndCaptureError<String>(GlobalClassIDs.ServiceClientCTS, codeId, params) { throw IOException("down") }
            }
        }

        events.awaitCount(4)
        val (start, end, _, failed) = events.values()
        start as SystemMonitoring.PerformanceStartEvent
        end as SystemMonitoring.PerformanceEvent
        assertEquals("ServiceClientCTS | getChannels", start.eventType)
        assertEquals("epg", start.context)
        assertEquals(start.correlationId, end.correlationId)
        assertEquals(SystemMonitoring.PerformanceEventResultType.Success, end.result)
        assertEquals("ok", end.additionalData)
        assertEquals(SystemMonitoring.PerformanceEventResultType.Failed, (failed as SystemMonitoring.PerformanceEvent).result)
    }
}
