package analytics.payload

import Gc.g_2
import Gc.j_2
import Jc.k_2
import app.compose.runtime.CallIdTracker
import app.instrumentation.InstrumentationErrorEvent
import app.instrumentation.InstrumentationEvent
import app.instrumentation.InstrumentationLoginStateEvent
import de.meldalio.systemmonitoring.SystemMonitoring.ErrorEvent
import de.meldalio.systemmonitoring.SystemMonitoring.LoginEvent
import de.meldalio.systemmonitoring.SystemMonitoring.LogoutEvent
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent

/**
 * Maps [MonitoringEvent] to [InstrumentationEvent]
 */
internal object MonitoringEventMapper : k_2<g_2<out MonitoringEvent>, j_2<InstrumentationEvent>> {

    /**
     * Each event type is routed to its own mapper, so a new event type needs its own branch here
     * to be mapped.
     */
    override fun apply(source: g_2<out MonitoringEvent>): j_2<InstrumentationEvent> = g_2.q0(
        source.x0(ErrorEvent::class.java).o0(ErrorEventMapper),
        source.x0(LoginEvent::class.java).o0(SuccessEventMapper),
        source.x0(LogoutEvent::class.java).o0(FailureEventMapper),
    )

    /**
     * The login event's fields are ignored; only the fixed state true is emitted.
     */
    private object SuccessEventMapper : k_2<LoginEvent, InstrumentationLoginStateEvent> {
        override fun apply(it: LoginEvent) = InstrumentationLoginStateEvent(
            loggedIn = true,
        )
    }

    /**
     * Mirrors the login mapper with false; the logout event's fields are ignored.
     */
    private object FailureEventMapper : k_2<LogoutEvent, InstrumentationLoginStateEvent> {
        override fun apply(it: LogoutEvent) = InstrumentationLoginStateEvent(
            loggedIn = false,
        )
    }

    /**
     * Mapper that maps [ErrorEvent] events to [InstrumentationErrorEvent].
     *
     * Following fields have special mapping:
     * * "platformCode": The errCode, or the formatted error code if there is no errCode.
     * * "javaType": The simple class name of the status exception.
     * * "correlationId": Converted with [CallIdTracker].
     */
    private object ErrorEventMapper : k_2<ErrorEvent, InstrumentationErrorEvent> {
        override fun apply(errorEvent: ErrorEvent): InstrumentationErrorEvent {
            // Only a null errCode falls back, so an empty errCode still wins.
            val errCode = errorEvent.errCode ?: errorEvent.formattedErrorCode
            return InstrumentationErrorEvent(
                correlationId = CallIdTracker.toBackendCallId(errorEvent.correlationId),
                javaType = errorEvent.error::class.java.simpleName,
                platformCode = errCode,
            )
        }
    }
}
