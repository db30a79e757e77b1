package de.meldalio.systemmonitoring

import app.codeid.CodeIDBase
import app.codeid.TypedCodeID
import app.eit.EitEventMessage
import java.time.Duration
import java.time.Instant

interface SystemMonitoring {

    /**
     * The context fields are mutable so they can be filled in after creation; the setters below
     * overwrite them unconditionally, null included.
     */
    interface MonitoringEvent {
        val timeStamp: Instant
        var appDisplay: String?
        val eventId: Long
        val deviceSessionId: String
        val type: SystemMonitoringEventType
        val forwardToTealium: Boolean
        val forwardToYoubora: Boolean
        val forwardToInstrumentation: Boolean
        val forwardToUI: Boolean
        val correlationId: String?

        var deviceState: String?
        var networkConnection: String?

        var subscriberId: String?

        fun storeSubscriberId(newSubscriberId: String?) {
            subscriberId = newSubscriberId
        }

        fun storeNetworkConnection(newNetworkConnection: String?) {
            networkConnection = newNetworkConnection
        }

        fun setDeviceState2(newDeviceState: String?) {
            deviceState = newDeviceState
        }

        fun setAppDisplay2(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }
    }

    /**
     * copy() runs the constructor again, so a copy draws a fresh eventId from the shared counter
     * but keeps the original timeStamp, because copy passes the current value instead of using the
     * default.
     */
    data class PerformanceStartEvent(
        val classID: TypedCodeID,

        val codeID: CodeIDBase,

        /** Type of event that occurred. */
        val eventType: String? = null,

        val itemType: String? = null,

        val context: String? = null,

        override val correlationId: String? = null,

        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,

        override val timeStamp: Instant = SystemMonitoring.currentTimeStamp(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.PerformanceStartEvent

        // Sequential id taken from the shared counter when the event is created
        private val sequenceId: Long = SystemMonitoring.eventIdCounter().andIncrement

        /**
         * The id lives in the class body, so it is left out of equals, hashCode, toString and
         * copy; two events with equal fields compare equal even though their ids differ.
         */
        override val eventId: Long
            get() = sequenceId
    }

    enum class PlaybackEventPlayingVisibility {
        Background,
        Hidden,
        Standard
    }

    /**
     * The var properties below are constructor properties, so they take part in equals and
     * hashCode; changing one after the event is stored in a hash-based collection changes its
     * hash.
     */
    data class PlaybackEvent(
        val playbackType: TealiumEventNames,
        val eventSubType: PlaybackEventSubType,
        val avContentTitle: String,
        val avDuration: Duration? = null,
        val avPlayerSessionId: String,
        val avPosition: Long,
        val avPreviousEvent: PlaybackEventSubType,
        val contentBandwidth: Int? = null,
        val autoplay: Boolean? = null,
        val audioLanguage: String? = null,
        val customValue: String? = null,
        val contentType: String? = null,
        val playbackVisibilityText: String? = null,
        val playTimeLabel: String? = null,
        val playTimeMs: Long? = null,
        val sessionLabel: String? = null,
        val sessionTag: String? = null,
        val sessionGroup: String? = null,
        val metadata: PlaybackEventTime? = null,
        val analyticsTracker: EitEventMessage? = null,
        val visibilityText: String? = null,
        val playingVisibility: PlaybackEventPlayingVisibility,
        val playerTitle: String? = null,
        val isLive: Boolean? = null,
        val tags: List<String>? = null,
        val errorAdditionalInfo: String? = null,
        val customDimension1: String? = null,
        val customDimension2: String? = null,
        val customDimension3: String? = null,
        val customDimension4: String? = null,
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        override val forwardToInstrumentation: Boolean = false,
        override val forwardToTealium: Boolean = false,
        override val forwardToUI: Boolean = false,
        override val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = SystemMonitoring.currentTimeStamp(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {

        // Fixed per class and declared outside the constructor, so copy() cannot change it and
        // equals ignores it.
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.PlaybackEvent

        // Sequential id taken from the shared counter when the event is created
        private val sequenceId = SystemMonitoring.eventIdCounter().andIncrement

        // Same counter as PerformanceStartEvent, so ids are unique across both event types.
        override val eventId: Long
            get() = sequenceId
    }


}
