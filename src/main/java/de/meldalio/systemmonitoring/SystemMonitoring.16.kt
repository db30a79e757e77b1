package de.meldalio.systemmonitoring

import java.time.Instant
import kotlinx.serialization.Serializable

// Declared elsewhere in SystemMonitoring and used here:
//   companion object: sequence: java.util.concurrent.atomic.AtomicLong
//   companion object: now(): Instant
//   companion object: instant(): Instant
//   enum SystemMonitoringEventType
interface SystemMonitoring {

    interface MonitoringEvent {
        val type: SystemMonitoringEventType
        val timeStamp: Instant
        val eventId: Long

        /**
         * Device session id
         */
        val deviceSessionId: String

        /**
         * Correlation id
         */
        val correlationId: String?

        /**
         * Flag to indicate if the event should be forwarded to Tealium
         */
        val forwardToTealium: Boolean

        /**
         * Network connection status
         */
        var networkConnection : String?

        /**
         * Subscriber id
         */
        var subscriberId : String?


        // Flags to indicate if the event should be forwarded to a specific system
        val forwardToInstrumentation: Boolean

        val forwardToUI : Boolean

        val forwardToYoubora : Boolean

        // Display string of the app
        var appDisplay: String?

        fun storeNetworkConnection(newNetworkConnection: String?) {
            // Mutates the event in place; in the data classes this property is a constructor var,
            // so changing it also changes equals and hashCode.
            networkConnection = newNetworkConnection
        }

        fun storeSubscriberId(newSubscriberId: String?) {
            subscriberId = newSubscriberId
        }

        fun setAppDisplay2(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }

        var deviceState: String?

        fun setDeviceState2(newDeviceState: String?) {
            deviceState = newDeviceState
        }
    }

    data class PurchaseOrRentStartEvent(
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
         * Fixed per class and not a constructor parameter, so copy() cannot change it.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.PurchaseOrRentStartEvent
        /**
         * Declared in the body, not the constructor, so the id is left out of equals, hashCode,
         * toString and copy; every construction, including copy(), draws the next value from the
         * shared sequence.
         */
        override val eventId: Long = sequence.getAndIncrement()
    }

    @Serializable
    data class RcuProfileData(
        val id: Int,
        val type: String
    )

    data class RcuProfileDataEvent(
        val rcuProfileData: RcuProfileData,
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = instant(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.RcuProfileDataEvent
        /**
         * As in PurchaseOrRentStartEvent, the id is outside the data-class equality, and a copy()
         * gets a fresh id.
         */
        override val eventId: Long = sequence.getAndIncrement()
    }

}
