package de.meldalio.systemmonitoring

import de.meldalio.net.messaging.messages.IntentPayloadType
import java.time.Instant

// Default timestamps (now()) and event ids (eventIdCounter) come from the companion object.
interface SystemMonitoring {

    interface MonitoringEvent {

        /** Common timestamp - used for all Monitoring events. */
        val timeStamp: Instant

        /** Common deviceSessionId - used for all Monitoring events. */
        val deviceSessionId: String

        /** Common event type - used for all Monitoring events. */
        val type: SystemMonitoringEventType

        /** Common event id - used for all Monitoring events. */
        val eventId: Long

        /** Common current device state - used for many Monitoring events. */
        var deviceState: String?

        /** Common correlation id - used for many Monitoring events. */
        val correlationId: String?

        /** Common subscriber Id - used for many Monitoring events. */
        var subscriberId: String?

        /** Common app display id - used for many Monitoring events. */
        var appDisplay: String?

        /** Common network connection type - used for many Monitoring events. */
        var networkConnection: String?

        /** define Event should be forwarded to Tealium. */
        val forwardToTealium: Boolean

        /** define Event should be forwarded to Youbora. */
        val forwardToYoubora: Boolean

        /** define Event should be forwarded to Instrumentation. */
        val forwardToInstrumentation: Boolean

        /** define Event should be forwarded to UI. */
        val forwardToUI: Boolean

        /** Stores the network connection type. */
        fun storeNetworkConnection(newNetworkConnection: String?) {
            // This mutates the event in place. networkConnection is a constructor property of the
            // data classes, so the event's hashCode changes; an event already used as a hash key
            // or set member will no longer be found.
            networkConnection = newNetworkConnection
        }

        /** Stores the subscriber id. */
        fun storeSubscriberId(newSubscriberId: String?){
            // Like storeNetworkConnection, this changes equality and hashCode of an event that is
            // already built.
            subscriberId = newSubscriberId
        }

        fun setDeviceState2(newDeviceState: String?) {
            // This writes the overridden var directly, with the same effect on equality as the
            // other setters.
            deviceState = newDeviceState
        }

        /** Stores the app display. */
        fun setAppDisplay2(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }

    }


    /**
     * Every forward flag defaults to false, so an event built with defaults is routed to no target
     * until a flag is set explicitly.
     */
    data class NavigationEvent(

        /** Navigation Event specific payload. */
        val screenName: String,
        val voiceIntentPayloadType: IntentPayloadType? = null,

        /** Common Event fields required by API. */
        override val correlationId: String? = null,
        override val deviceSessionId: String,

        /** Common Event field for routing Event to Instrumenation. */
        override val forwardToInstrumentation: Boolean = false,

        override val forwardToTealium: Boolean = false,

        /** Common Event field for routing Event to UI. */
        override val forwardToUI: Boolean = false,

        /** Common Event field for routing Event to Youbora. */
        override val forwardToYoubora: Boolean = false,

        /** Common Event field for inserting TimeStamp into event. */
        override val timeStamp: Instant = now(),

        /** Common Event field for storing APP Display */
        override var appDisplay: String? = null,

        /** Common Event field for storing Current device State */
        override var deviceState: String? = null,

        /** Common Event field for storing Network connection type info */
        override var networkConnection: String? = null,

        /** Common Event field for storing subscriber id. */
        override var subscriberId: String? = null,

        ) : SystemMonitoring.MonitoringEvent {
        /**
         * type is fixed per class and, being declared in the body, plays no part in equality
         * either.
         */
        override val type = SystemMonitoringEventType.NavigationEvent
        /**
         * eventId is set in the class body, so it is left out of equals, hashCode, toString and
         * copy. Two events with the same constructor values compare equal even when their ids
         * differ. copy() runs this initializer again and draws a new id, while timeStamp keeps the
         * value it was copied from.
         */
        override val eventId: Long = eventIdCounter.getAndIncrement()
    }

    @Suppress("unused")
    data class NetworkEvent(

        /** Network Event specific payload. */

        val ethernetConnection: Boolean = false,
        val linkDownstreamBandwidthKbps: Int = 0,
        val linkUpstreamBandwidthKbps: Int = 0,
        val networkConnectionType: String? = null,

        /** Network Event specific payload. */

        val wifiBand: String? = null,
        val wifiChannelNumber: Int? = null,
        val wifiConnection: Boolean = false,
        val wifiStandard: String? = null,
        val wifiBandFrequency: Int? = null,
        val wifiSignalStrength: Int? = null,

        /** Common Event fields required by API. */
        override val correlationId: String? = null,
        override val deviceSessionId: String,

        /** Common Event field for routing Event to Instrumenation. */
        override val forwardToInstrumentation: Boolean = false,

        override val forwardToTealium: Boolean = false,

        /** Common Event field for routing Event to UI. */
        override val forwardToUI: Boolean = false,

        /** Common Event field for routing Event to Youbora. */
        override val forwardToYoubora: Boolean = false,

        /** Common Event field for inserting TimeStamp into event. */
        override val timeStamp: Instant = now(),

        /** Common Event field for storing APP Display */
        override var appDisplay: String? = null,

        /** Common Event field for storing Current device State */
        override var deviceState: String? = null,

        /** Common Event field for storing Network connection type info */
        override var networkConnection: String? = null,

        /** Common Event field for storing subscriber id. */
        override var subscriberId: String? = null,

        ) : SystemMonitoring.MonitoringEvent {
        override val type = SystemMonitoringEventType.NetworkEvent
        /**
         * As in NavigationEvent, each construction, including copy(), takes the next counter
         * value, and the id takes no part in equality.
         */
        override val eventId: Long = eventIdCounter.getAndIncrement()
    }

}
