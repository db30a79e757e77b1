package de.meldalio.systemmonitoring

import app.codeid.TypedCodeID
import java.time.Instant
import java.util.concurrent.atomic.AtomicLong

/**
 * Interface of the service.
 */
public interface SystemMonitoring {

    /**
     * Base class for all event types.
     *
     * @property type Event type of the monitoring event
     * @property correlationId The correlation ID of the event
     * @property timeStamp Timestamp of the event
     */
    public interface MonitoringEvent {
        public val type: SystemMonitoringEventType
        public val correlationId: String?
        public fun updateSubscriberId(newSubscriberId: String?) {
            // Overwrites the mutable property in place; events compared with equals before and
            // after this call may differ.
            subscriberId = newSubscriberId
        }

        public var deviceState: String?
        public fun updateDeviceState(newDeviceState: String?) {
            deviceState = newDeviceState
        }

        public var networkConnection: String?
        public fun updateNetworkConnection(newNetworkConnection: String?) {
            networkConnection = newNetworkConnection
        }

        public val timeStamp: Instant
        public var appDisplay: String?
        public fun updateAppDisplay(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }

        public val deviceSessionId: String
        public var subscriberId: String?
        public val eventId: Long
        public val isForwardToInstrumentation: Boolean
        public val isForwardToTealium: Boolean
        public val isForwardToUI: Boolean
        public val isForwardToYoubora: Boolean
    }

    /**
     * Event that indicates the start of UI tagging.
     */
    public data class UITaggingStartEvent(
        public val classID: TypedCodeID,
        public val pageLifecycleId: String,
        public override val correlationId: String? = null,
        public override val deviceSessionId: String,
        private val forwardToInstrumentation: Boolean = false,
        private val forwardToTealium: Boolean = false,
        private val forwardToUI: Boolean = false,
        private val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = currentTimestamp(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {

        /**
         * Fixed in the class body, so it is also left out of equals, hashCode and toString.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.TaggingStartEvent
        /**
         * Each construction draws the next value from the shared counter, so IDs are unique and
         * increasing within the process, starting at 0. This property sits outside the
         * constructor, so copy() draws a fresh ID and equals/hashCode ignore it.
         */
        private val eventNumber: Long = eventIdCounter.getAndIncrement()

        override val eventId: Long
            get() = eventNumber
        /**
         * All four forward flags default to false, so an event goes to no target unless the caller
         * enables it.
         */
        override val isForwardToInstrumentation: Boolean
            get() = forwardToInstrumentation
        override val isForwardToTealium: Boolean
            get() = forwardToTealium
        override val isForwardToUI: Boolean
            get() = forwardToUI
        override val isForwardToYoubora: Boolean
            get() = forwardToYoubora
    }

    public companion object {
        /** Source of the sequential event IDs. */
        private val eventIdCounter: AtomicLong = AtomicLong()

        /** Returns the point in time used as the default event timestamp. */
        public fun currentTimestamp(): Instant = Instant.now()
    }
}
