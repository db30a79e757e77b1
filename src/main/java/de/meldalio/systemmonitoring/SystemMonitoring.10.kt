package de.meldalio.systemmonitoring

import app.monitoring.context.BaseAttribute
import app.codeid.TypedCodeID
import de.meldalio.net.messaging.messages.IntentPayloadType
import java.time.Instant

interface SystemMonitoring {

    interface MonitoringEvent {
        /**
         * These four are mutable and, in PageDisplayEvent, part of equals and hashCode. Changing
         * them on an event held in a hash-based collection breaks lookups.
         */
        var appDisplay: String?
        var deviceState: String?
        var networkConnection: String?
        var subscriberId: String?

        val type: SystemMonitoringEventType
        val eventId: Long
        val deviceSessionId: String
        val timeStamp: Instant

        val correlationId: String?

        /**
         * Whether the event is forwarded to Tealium.
         */
        val forwardToTealium: Boolean

        /**
         * Whether the event is forwarded to Youbora.
         */
        val forwardToYoubora: Boolean

        /**
         * Whether the event is forwarded to instrumentation.
         */
        val forwardToInstrumentation: Boolean

        /**
         * Whether the event is forwarded to the UI.
         */
        val forwardToUI: Boolean

        fun updateSubscriberId(newSubscriberId: String?) {
            subscriberId = newSubscriberId
        }

        fun updateDeviceState(newDeviceState: String?) {
            deviceState = newDeviceState
        }

        fun updateNetworkConnection(newNetworkConnection: String?) {
            networkConnection = newNetworkConnection
        }

        fun updateAppDisplay(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }
    }

    /**
     * Only deviceSessionId lacks a default. timeStamp defaults to now() at construction, but
     * copy() keeps the original timestamp because it is a constructor parameter.
     */
    data class PageDisplayEvent(
        val uiAttributes: List<BaseAttribute<*>> = listOf(),
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = now(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {

        /**
         * Properties declared in the body, type and eventId, are left out of equals, hashCode,
         * toString and copy. Two events with the same fields are equal despite different eventIds,
         * and copy() runs the initializer again, so a copy gets a fresh eventId.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.PageDisplayEvent

        // Each event takes the next number from the shared counter.
        override val eventId: Long = eventCounter.getAndIncrement()
    }

    /**
     * Every field is nullable and defaults to null, so an instance with no arguments is valid.
     */
    data class PageLifecycleData(
        val classID: TypedCodeID? = null,
        val correlationId: String? = null,
        val layer: String? = null,
        val laneTitle: String? = null,
        val teaserTitle: String? = null,
        val voiceIntentPayloadType: IntentPayloadType? = null
    )
}
