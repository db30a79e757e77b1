package de.meldalio.systemmonitoring

import app.tuple.Tuple1
import java.time.Instant

interface SystemMonitoring {

    interface MonitoringEvent {
        val deviceSessionId: String

        var subscriberId: String?
        var deviceState: String?
        var networkConnection: String?

        fun updateSubscriberId(newSubscriberId: String?) {
            // These properties are data-class constructor parameters, so changing them also
            // changes equals and hashCode; don't update an event while it sits in a hash set or
            // serves as a map key.
            subscriberId = newSubscriberId
        }

        fun updateDeviceState(newDeviceState: String?) {
            deviceState = newDeviceState
        }

        fun updateNetworkConnection(newNetworkConnection: String?) {
            networkConnection = newNetworkConnection
        }

        var appDisplay: String?
        val type: SystemMonitoringEventType
        fun updateAppDisplay(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }

        val eventId: Long
        val timeStamp: Instant
        val correlationId: String?
        val forwardToTealium: Boolean
        val forwardToUI: Boolean
        val forwardToYoubora: Boolean
        val forwardToInstrumentation: Boolean
    }


    data class PlayerInformationTimeline(
        val playerPosition: Instant,
        val programEndTime: Instant,
        val programStartTime: Instant,
        val windowEndTime: Instant,
        val windowStartTime: Instant
    ) {
        companion object {
            /**
             * Placeholder timeline with every instant at the epoch. It compares equal to any other
             * all-epoch timeline.
             */
            val EMPTY = PlayerInformationTimeline(
                Instant.EPOCH,
                Instant.EPOCH,
                Instant.EPOCH,
                Instant.EPOCH,
                Instant.EPOCH
            )
        }
    }


    data class ProgramInformationEvent(
        val contentLanguage: Tuple1<String>?,
        val contentSubtitles: Tuple1<String>?,
        val contentTvShow: Tuple1<String>?,
        override val correlationId: String?,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean,
        override val forwardToTealium: Boolean,
        override val forwardToUI: Boolean,
        override val forwardToYoubora: Boolean,
        override val timeStamp: Instant,
        override var appDisplay: String?,
        override var deviceState: String?,
        override var networkConnection: String?,
        override var subscriberId: String?
    ) : MonitoringEvent {
        override val type = SystemMonitoringEventType.ProgramInformationEvent
        // Each event takes the next number from the shared counter
        private val sequenceNumber: Long = sequence().andIncrement
        /**
         * The id lives in the class body, so equals, hashCode and toString ignore it, and copy()
         * draws a fresh number. Two events can be equal yet carry different ids.
         */
        override val eventId: Long
            get() = sequenceNumber
    }


    /**
     * Only result and deviceSessionId are required. The default timestamp is evaluated again for
     * each construction or copy that omits it, and every forward flag defaults to false.
     */
    data class PurchaseOrRentEvent(
        val result: PurchaseOrRentEventResultType,
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = currentTimeStamp(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null
    ) : MonitoringEvent {
        override val type = SystemMonitoringEventType.PurchaseOrRentEvent
        // Each event takes the next number from the shared counter
        private val sequenceNumber: Long = sequence().andIncrement
        override val eventId: Long
            get() = sequenceNumber
    }


    enum class PurchaseOrRentEventResultType(private val type: String) {
        Failed("failed"),
        Success("success")
    }
}
