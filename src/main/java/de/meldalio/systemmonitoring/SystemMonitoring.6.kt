package de.meldalio.systemmonitoring

import java.time.Instant

interface SystemMonitoring {

    interface MonitoringEvent {
        val eventId: Long
        val type: SystemMonitoringEventType
        val correlationId: String?
        val deviceSessionId: String
        val forwardToInstrumentation: Boolean
        val forwardToTealium: Boolean
        val forwardToUI: Boolean
        val forwardToYoubora: Boolean
        /**
         * The data classes default this at construction; copy() keeps the original time rather
         * than taking a new one.
         */
        val timeStamp: Instant
        /**
         * These four are mutable constructor properties in the data classes, so they count in
         * equals and hashCode; changing one after an event is put in a hash-based collection
         * leaves it stored under its old hash.
         */
        var appDisplay: String?
        var deviceState: String?
        var networkConnection: String?
        var subscriberId: String?
        fun updateSubscriberId(newSubscriberId: String?) { subscriberId = newSubscriberId }
        fun updateDeviceState(newDeviceState: String?) { deviceState = newDeviceState }
        fun updateNetworkConnection(newNetworkConnection: String?) { networkConnection = newNetworkConnection }
        fun updateAppDisplay(newAppDisplay: String?) { appDisplay = newAppDisplay }
    }

    /**
     * eventId and type are declared in the body, so equals, hashCode and toString ignore them: two
     * events with equal fields compare equal despite different ids, and copy() draws a fresh id
     * from the counter.
     */
    data class FTUCancelEvent(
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
    ): MonitoringEvent {
        // Sequential id taken from the shared event counter
        override val eventId: Long = eventCounter.getAndIncrement()
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.FTUCancelEvent
    }

    data class FTUFinishEvent(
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
    ): MonitoringEvent {
        // Sequential id taken from the shared event counter
        override val eventId: Long = eventCounter.getAndIncrement()
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.FTUFinishEvent
    }

    data class FTUStartEvent(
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
    ): MonitoringEvent {
        // Sequential id taken from the shared event counter
        override val eventId: Long = eventCounter.getAndIncrement()
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.FTUStartEvent
    }
}
