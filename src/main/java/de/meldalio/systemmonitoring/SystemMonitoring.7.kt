package de.meldalio.systemmonitoring

import java.time.Instant
import app.monitoring.context.BaseAttribute
import meta.info.cache.MetaInfoVersion

interface SystemMonitoring {
    /**
     * Equality, hashCode and copy() cover only the constructor values. type and eventId live in
     * the body, so two events with equal fields compare equal despite different ids, and copy()
     * keeps timeStamp but draws a fresh eventId.
     */
    data class ItemFocusEvent(
        val uiAttributes: List<BaseAttribute<*>> = emptyList(),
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
        override var subscriberId: String? = null
    ) : MonitoringEvent {
        override val type = SystemMonitoringEventType.ItemFocusEvent

        // Sequential number taken from the counter shared by all events
        override val eventId = eventCounter.getAndIncrement()
    }

    /**
     * version is private, yet it still counts in equals, hashCode and toString like the other
     * constructor values.
     */
    data class GuestModeEvent(
        private val version: MetaInfoVersion,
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
        override var subscriberId: String? = null
    ) : MonitoringEvent {
        override val type = SystemMonitoringEventType.GuestModeEvent

        // Sequential number taken from the counter shared by all events
        override val eventId = eventCounter.getAndIncrement()
    }

    /**
     * The four var fields are context set after creation. In the data classes they are constructor
     * values, so changing one changes hashCode; an event held in a hashed collection should not be
     * mutated.
     */
    interface MonitoringEvent {
        val correlationId: String?
        val deviceSessionId: String
        var deviceState: String?
        var networkConnection: String?
        var subscriberId: String?
        val forwardToInstrumentation: Boolean
        val forwardToTealium: Boolean
        val forwardToUI: Boolean
        val forwardToYoubora: Boolean
        val type: SystemMonitoringEventType
        val timeStamp: Instant
        val eventId: Long
        var appDisplay: String?
        fun storeNetworkConnection(newNetworkConnection: String?) {
            networkConnection = newNetworkConnection
        }

        fun storeSubscriberId(newSubscriberId: String?) {
            subscriberId = newSubscriberId
        }

        fun storeDeviceState(newDeviceState: String?) {
            deviceState = newDeviceState
        }

        fun storeAppDisplay(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }
    }
}
