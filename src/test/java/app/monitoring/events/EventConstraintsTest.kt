package app.monitoring.events

import app.codeid.CodeID
import app.hardware.AndroidDeviceIDs
import app.monitoring.events.EventConstraints.applyErrorConstraints
import app.monitoring.events.EventConstraints.applyPerformanceConstraints
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.tv.configuration.model.dcm.DTEventConstraints
import de.meldalio.tv.configuration.model.dcm.DisabledEvents
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class EventConstraintsTest {

    private val constraints = Observable.just(
        "1.0.0" to DTEventConstraints(
            performanceThresholdGeneral = 500,
            performanceThresholdKPIrelated = 200,
            disabledEvents = DisabledEvents(errCodeDCM = listOf("E4.*")),
        )
    )

    @Before
    fun deviceIds() {
        AndroidDeviceIDs.create(
            "35", "tv", "token", "ATV", false, "acme", "box", "box", "15", "1", 1, "1.0.0", "box",
            null, null, null, AndroidDeviceIDs.LazyProps(),
        )
    }

    @Test
    fun youboraGetsNoDisabledErrorCodesAndNoPerformanceBelowItsThreshold() {
        fun error(code: String) = SystemMonitoring.ErrorEvent(IOException(), GlobalClassIDs.HomePage, GlobalErrorIDs.IOException,
            CodeID(1, "load"), errCode = code, deviceSessionId = "s", forwardToYoubora = true)
        val errors = Observable.just(error("E42"), error("X1")).applyErrorConstraints(constraints).toList().blockingGet()
        assertEquals(mapOf("E42" to false, "X1" to true), errors.associate { it.errCode to it.forwardToYoubora })

        fun performance(code: String, value: Long) = SystemMonitoring.PerformanceEvent(GlobalClassIDs.HomePage, CodeID(1, "load"),
            performanceCode = code, performanceValue = value, result = SystemMonitoring.PerformanceEventResultType.Success,
            deviceSessionId = "s", forwardToYoubora = true)
        // KPI codes need both thresholds, the others only the KPI one
        val forwarded = Observable.just(performance("990001", 300), performance("123", 300), performance("123", 100))
            .applyPerformanceConstraints(constraints).map { it.forwardToYoubora }.toList().blockingGet()
        assertEquals(listOf(false, true, false), forwarded)
    }
}
