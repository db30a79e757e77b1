package de.meldalio.systemmonitoring

import de.meldalio.util.log.Logger
import java.time.Duration
import java.time.Instant
import java.util.concurrent.atomic.AtomicLong

/** Defines system monitoring events. */
interface SystemMonitoring {

    /** Attributes and setters shared by all monitoring events. */
    interface MonitoringEvent {
        val type: SystemMonitoringEventType
        val eventId: Long
        val correlationId: String?
        val deviceSessionId: String
        val forwardToInstrumentation: Boolean
        val forwardToTealium: Boolean
        val forwardToUI: Boolean
        val forwardToYoubora: Boolean
        val timeStamp: Instant
        /**
         * These mutable fields are constructor properties of the data classes, so setting them
         * changes equals and hashCode; an event already stored in a hashed collection cannot be
         * found by its new hash.
         */
        var appDisplay: String?
        var deviceState: String?
        var networkConnection: String?
        var subscriberId: String?

        fun storeSubscriberId(newSubscriberId: String?) {
            subscriberId = newSubscriberId
        }

        fun storeNetworkConnection(newNetworkConnection: String?) {
            networkConnection = newNetworkConnection
        }

        fun setDeviceState2(newDeviceState: String?) {
            deviceState = newDeviceState
        }

        fun setAppDisplay2(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }
    }

    // region application lifecycle

    /** Application lifecycle monitoring event types. */
    enum class ApplicationLifecycleEventType(private val type: String) {
        Launch("launch"),
        Pause("pause"),
        Stop("stop"),
        Sleep("sleep"),
        WakeUp("wakeUp");
    }

    /**
     * Application lifecycle monitoring event but also for reporting monitoring errors.
     */
    data class ApplicationLifecycleEvent(
        val eventType: ApplicationLifecycleEventType,
        val errorAdditionalInfo: String? = null,
        val errorClass: String? = null,
        val errorDetail: String? = null,
        val errorSQM: String? = null,
        val errorTechnicalContext: String? = null,

        // attributes from interface MonitoringEvent
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = SystemMonitoring.timeStampUnique(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {

        /**
         * This is a body property, so two events that differ only in type-independent fields still
         * compare by constructor values alone.
         */
        override val type = SystemMonitoringEventType.ApplicationLifecycleEvent
        /**
         * The counter is shared by every event type and starts at Long.MIN_VALUE, so the first
         * event gets that value. Because this is a body property, copy() runs it again and gives
         * the copy a new id, and equals, hashCode and toString ignore it.
         */
        override val eventId = sequence.getAndIncrement()
    }

    // endregion

    // region authenticate user

    /** Authenticate user monitoring event types. */
    enum class AuthenticateUserEventType(private val type: String) {
        Cancel("cancel"),
        Failed("failed"),
        Start("start"),
        Success("success");
    }

    /**
     * Authenticate user monitoring event.
     */
    data class AuthenticateUserEvent<T>(
        val eventType: AuthenticateUserEventType,
        val loginType: T? = null,
        val message: String? = null,

        // attributes from interface MonitoringEvent
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = SystemMonitoring.timeStampUnique(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {

        override val type = SystemMonitoringEventType.AuthenticateUserEvent
        override val eventId = sequence.getAndIncrement()
    }

    // endregion

    // region indexing and timestamping

    companion object EventSupport {
        /** Sequence for event ids. */
        private val sequence = AtomicLong(Long.MIN_VALUE)

        /** last timestamp. */
        @Volatile
        private var lastTimeStamp: Instant = Instant.EPOCH

        /** returns current timestamp, never earlier than the last one. */
        fun currentTimeStamp(): Instant {
            // check all events received have increasing timestamps
            return maxOf(lastTimeStamp, Instant.now()).also { lastTimeStamp = it }
        }

        /** returns unique timestamp. */
        fun timeStampUnique(): Instant {
            val now = Instant.now()
            // Each call moves at least 1 ms past the previous stamp, so stamps stay unique even
            // when the clock has not advanced. For example, last 12.005 s and now 12.005 s gives
            // 12.006 s, while now 12.020 s is used as is.
            val new = maxOf(lastTimeStamp.plusMillis(1), now)
            // This is positive only when the clock reads earlier than the last stamp. It must be
            // taken before lastTimeStamp is overwritten below.
            val difference = Duration.between(now, lastTimeStamp) // to check now is earlier than lastTimeStamp
            // each call to Instant.now() within a millisecond is likely to return the same value
            if (difference.toMillis() > 10) {
                val tag = logTag()
                val sink = Logger.sink
                // Nothing is written unless a sink is installed and the logger level lets errors
                // through.
                if (sink != null && Logger.level <= Logger.Level.ERROR) {
                    sink.error(
                        tag,
                        "timeStampUnique - difference: ${difference.toMillis()} - $now, $lastTimeStamp",
                        null,
                        null,
                        null
                    )
                }
            }
            lastTimeStamp = new
            return new
        }
    }

    // endregion
}
