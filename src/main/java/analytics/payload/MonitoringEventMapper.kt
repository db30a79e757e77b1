/*
 * Splits a stream of monitoring events by type, turns error, login and logout events into
 * instrumentation events, and merges them back into one stream. Events of any other type are
 * dropped. Login and logout both become a login-state event that differs only in its flag. When
 * applied through publish, as publishEvents does, the three branches share one upstream
 * subscription.
 */
package analytics.payload

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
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
internal object MonitoringEventMapper : Function<Observable<out MonitoringEvent>, ObservableSource<InstrumentationEvent>> {

    /**
     * ofType keeps instances of the class and its subclasses, and merge emits each result as it
     * arrives from any branch.
     */
    override fun apply(source: Observable<out MonitoringEvent>): ObservableSource<InstrumentationEvent> = Observable.merge(
        source.ofType(ErrorEvent::class.java).map(ErrorEventMapper),
        source.ofType(LoginEvent::class.java).map(SuccessEventMapper),
        source.ofType(LogoutEvent::class.java).map(FailureEventMapper),
    )

    /**
     * The event's own fields are ignored, and every login yields the same logged-in state.
     */
    private object SuccessEventMapper : Function<LoginEvent, InstrumentationLoginStateEvent> {
        override fun apply(it: LoginEvent) = InstrumentationLoginStateEvent(
            isLoggedIn = true,
        )
    }

    /**
     * Mirrors the login mapper with the flag cleared.
     */
    private object FailureEventMapper : Function<LogoutEvent, InstrumentationLoginStateEvent> {
        override fun apply(it: LogoutEvent) = InstrumentationLoginStateEvent(
            isLoggedIn = false,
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
    private object ErrorEventMapper : Function<ErrorEvent, InstrumentationErrorEvent> {
        override fun apply(errorEvent: ErrorEvent): InstrumentationErrorEvent {
            // The raw errCode wins when it is non-null, and formattedErrorCode is only the
            // fallback.
            val errCode = errorEvent.errCode ?: errorEvent.formattedErrorCode
            // The name comes from the runtime class of the error, so a subclass reports its own
            // simple name.
            return InstrumentationErrorEvent(
                callId = CallIdTracker.createCallId(errorEvent.correlationId),
                name = errorEvent.error::class.java.simpleName,
                errorCode = errCode,
            )
        }
    }
}
