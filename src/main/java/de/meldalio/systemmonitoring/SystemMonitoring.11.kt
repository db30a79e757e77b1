package de.meldalio.systemmonitoring

import java.time.Instant

interface SystemMonitoring {

    interface MonitoringEvent {

        val eventId: Long
        val type: SystemMonitoringEventType

        val forwardToTealium: Boolean
        /**
         * Mutable so these fields can be filled in after creation. Changing them changes a data
         * class event's hashCode.
         */
        var appDisplay: String?

        val forwardToUI: Boolean
        val forwardToInstrumentation: Boolean

        val correlationId: String?

        val forwardToYoubora: Boolean
        val deviceSessionId: String

        val timeStamp: Instant
        /**
         * On the JVM this var already gets a setDeviceState accessor, so the helper below cannot
         * take that name without a clash. The same holds for the other vars and their helpers.
         */
        var deviceState: String?
        var networkConnection: String?
        var subscriberId: String?

        fun setDeviceState2(newDeviceState: String?) {
            deviceState = newDeviceState
        }

        fun setAppDisplay2(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }

        fun storeNetworkConnection(newNetworkConnection: String?) {
            networkConnection = newNetworkConnection
        }

        fun storeSubscriberId(newSubscriberId: String?) {
            subscriberId = newSubscriberId
        }
    }

    /**
     * eventId and type are declared in the body, so the generated equals, hashCode and toString
     * ignore them, and copy() draws a fresh id from the counter.
     */
    data class PageLifecycleEvent (
        val subscriberID: String? = null,
        val deviceID: String? = null,
        val pageLifecycleData: PageLifecycleData? = null,
        val pageLifecycleReason: PageLifecycleReason = PageLifecycleReason.Unknown,
        val pageLifecycleItemType: PageLifecycleItemType? = null,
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
        override var subscriberId: String? = null)
        : MonitoringEvent {
        private val eventType = SystemMonitoringEventType.PageLifecycleEvent

        // sequential id taken from the shared counter for every created event
        override val eventId = eventIdCounter.getAndIncrement()
        override val type: SystemMonitoringEventType
            get() = eventType
    }

    enum class PageLifecycleItemType(val type: String) {
        Unknown("unknown"),
        AllAppsKey("allAppsKey"),
        App("app"),
        AllAppsIntent("allAppsIntent"),
        BackKey("backKey"),
        Boot("boot"),
        ColorKey("colorKey"),
        HomeKey("homeKey"),
        InstrumentationIntent("instrumentationIntent"),
        MagentaKey("magentaKey")
    }

    /**
     * type is private, so unlike PageLifecycleItemType its string cannot be read outside this
     * enum.
     */
    enum class PageLifecycleReason(private val type: String) {
        Unknown("unknown"),
        EnterPage("enterPage"),
        LeavePage("leavePage"),
        ClickElement("clickElement"),
        FocusElement("focusElement"),
        LostFocus("lostFocus")
    }
}
