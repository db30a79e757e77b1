package de.meldalio.systemmonitoring

import java.time.Instant

interface SystemMonitoring {

    // =====================================================================
    // Monitoring API
    // =====================================================================

    interface MonitoringEvent {
        val eventId: Long
        /**
         * The data classes default this to the creation time. copy() keeps the original value
         * unless a new one is passed.
         */
        val timeStamp: Instant
        val type: SystemMonitoringEventType
        val correlationId: String?
        val deviceSessionId: String
        /**
         * In the data classes these vars are constructor properties, so changing them changes
         * equals and hashCode. An event mutated while held in a hash-based collection can no
         * longer be found there.
         */
        var subscriberId: String?
        val forwardToInstrumentation: Boolean
        val forwardToYoubora: Boolean
        val forwardToTealium: Boolean
        val forwardToUI: Boolean
        var networkConnection: String?
        var deviceState: String?
        var appDisplay: String?


        fun storeSubscriberId(newSubscriberId: String?) { subscriberId = newSubscriberId }
        fun storeNetworkConnection(newNetworkConnection: String?) { networkConnection = newNetworkConnection }

        fun setDeviceState2(newDeviceState: String?) {
            deviceState = newDeviceState
        }

        fun setAppDisplay2(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }

    }



    data class DETImpressionEvent(
        val deepLinks: List<String>,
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
        ) : MonitoringEvent
    {
        // Fixed per class and kept out of the constructor, so it plays no part in equals or
        // toString.
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.DETImpressionEvent
        // Declared in the body rather than the constructor, so equals, hashCode and copy ignore
        // it. Every construction, copy() included, takes a fresh value from the counter, so two
        // equal events can carry different ids.
        override val eventId: Long = EventSupport.counter().getAndIncrement()
    }

    data class DeviceInfoEvent(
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
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.DeviceInfoEvent
        override val eventId: Long = counter().getAndIncrement()
    }

    data class DeviceSessionIdChangedEvent(
        val newDeviceSessionId: String,
        val isScreenOn: Boolean,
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
        override var subscriberId: String? = null
    ) : MonitoringEvent {
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.DeviceSessionIdChangedEvent
        override val eventId: Long = counter().getAndIncrement()
    }
}
