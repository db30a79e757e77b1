package de.meldalio.systemmonitoring

import ff.w_2
import java.time.Instant
import kotlinx.serialization.Serializable

interface SystemMonitoring {

    interface MonitoringEvent {
        val type: SystemMonitoringEventType
        val correlationId: String?
        val eventId: Long
        val deviceSessionId: String
        val forwardToInstrumentation: Boolean
        val forwardToTealium: Boolean
        val forwardToUI: Boolean
        val forwardToYoubora: Boolean
        var subscriberId: String?
        val timeStamp: Instant

        var appDisplay: String?
        var deviceState: String?
        var networkConnection: String?

        fun updateAppDisplay(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }

        fun updateDeviceState(newDeviceState: String?) {
            deviceState = newDeviceState
        }

        fun updateNetworkConnection(newNetworkConnection: String?) {
            networkConnection = newNetworkConnection
        }

        fun updateSubscriberId(newSubscriberId: String?) {
            subscriberId = newSubscriberId
        }
    }

    /**
     * Every field has an empty default, so input that omits a key still deserializes.
     */
    @Serializable
    data class CompanionData(
        val PerformanceEvents: List<CompanionDataPerformanceEvent> = emptyList(),
        val CustomDimensions: Map<String, w_2> = emptyMap(),
        val CustomPlayMetric: Map<String, w_2> = emptyMap()
    )

    /**
     * The mutable context fields are constructor properties, so calling an update method changes
     * equals and hashCode; do so before storing the event in a hash-based set or map.
     */
    data class CompanionDataEvent(
        val json: String,
        val companionData: CompanionData = CompanionData(),
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = SystemMonitoring.now(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {
        /**
         * Declared in the body, so type and eventId are left out of equals, hashCode and toString;
         * copy() runs this initializer again and takes a new eventId.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.CompanionDataEvent

        // Taken from the counter shared by all monitoring events
        override val eventId: Long = SystemMonitoring.sequence().getAndIncrement()
    }

    @Serializable
    data class CompanionDataPerformanceEvent(
        val dimensions: Map<String, w_2>,
        val values: Map<String, w_2>
    )
}
