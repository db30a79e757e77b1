package de.meldalio.systemmonitoring

import app.eit.EitEventMessage
import java.time.Duration
import java.time.Instant

interface SystemMonitoring {

    /**
     * Defines the common properties of any system monitoring event.
     * Is used to keep track of the event.
     *
     * @property [type] The event type.
     * @property [eventId] Sequence number taken when the event is created.
     * @property [timeStamp] When the monitoring event was created in the system.
     * @property [deviceSessionId] Identifies the device session.
     * @property [subscriberId] optional param
     * @property [deviceState] optional param
     * @property [appDisplay] optional param
     * @property [networkConnection] optional param
     */
    interface MonitoringEvent {

        val type: SystemMonitoringEventType
        /**
         * Unique per event only as far as SystemMonitoring.sequence hands out distinct values; the
         * data classes never compare it.
         */
        val eventId: Long

        val timeStamp: Instant
        val deviceSessionId: String
        /**
         * These four snapshots are mutable and part of the data-class equality, so changing one
         * after the event is stored in a hash-based collection changes its hashCode.
         */
        var subscriberId: String?
        var deviceState: String?
        var appDisplay: String?
        var networkConnection: String?

        val correlationId: String?

        val isForwardToYoubora: Boolean
        /**
         * Each flag is read separately, so one event can be marked for any combination of these
         * consumers, or none.
         */
        val isForwardToInstrumentation: Boolean
        val isForwardToUI: Boolean
        val isForwardToTealium: Boolean

        /**
         * Overwrites the snapshot on this event in place; passing null clears it.
         */
        fun storeNetworkConnection(newNetworkConnection: String?) {
            networkConnection = newNetworkConnection
        }

        /**
         * A member named setDeviceState here would clash with the JVM setter generated for the
         * deviceState property, so this name must not be shortened to that.
         */
        fun setDeviceState2(newDeviceState: String?) {
            deviceState = newDeviceState
        }

        /**
         * Same clash rule as setDeviceState2: setAppDisplay is already the property's JVM setter.
         */
        fun setAppDisplay2(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }

        /**
         * Passing null clears the subscriber on this event; the event object itself is changed,
         * not a copy.
         */
        fun storeSubscriberId(newSubscriberId: String?) {
            subscriberId = newSubscriberId
        }
    }

    /**
     * Visibility of the player while playing.
     */
    enum class PlaybackEventPlayingVisibility {
        Background,
        Hidden,
        Standard,
    }

    /**
     * Playback event subtypes with their tracking names.
     */
    enum class PlaybackEventSubType(val subType: String) {
        Backward("av.backward"),
        BufferHeartbeat("av.buffer.heartbeat"),
        BufferStart("av.buffer.start"),
        Error("av.error"),
        Forward("av.forward"),
        Heartbeat("av.heartbeat"),
        Info("info"),
        Pause("av.pause"),
        Play("av.play"),
        ReBufferHeartbeat("av.rebuffer.heartbeat"),
        ReBufferStart("av.rebuffer.start"),
        Resume("av.resume"),
        SeekStart("av.seek.start"),
        Start("av.start"),
        Stop("av.stop"),
        StreamRestriction("stream_restriction"),
        /**
         * Its subType is empty, so isAVEvent is false; Info and StreamRestriction are also not AV
         * events because they lack the "av." prefix.
         */
        Unknown("");

        // Subtypes named with the "av." prefix are audio/video events.
        val isAVEvent: Boolean = subType.startsWith("av.")
    }

    /**
     * Optional player-time snapshot attached to a playback monitoring event.
     *
     * @property [playerPosition] Current player position when available.
     * @property [playerPositionInWindow] Current position within the active playback window when available.
     * @property [windowStartTimeMs] Current window start time when available.
     */
    data class PlaybackEventTime(
        val playerPosition: Long = Long.MIN_VALUE,
        val playerPositionInWindow: Long = Long.MIN_VALUE,
        val windowStartTimeMs: Long = Long.MIN_VALUE,
    )

    /**
     * Playback monitoring event.
     *
     * @property [correlationId] Optional external correlation identifier.
     * @property [deviceSessionId] Device-session identifier carried on the event.
     * @property [forwardToInstrumentation] Whether instrumentation may consume this event.
     * @property [forwardToTealium] Whether the event is forwarded to Tealium.
     * @property [forwardToUI] Whether the event is forwarded to the UI.
     * @property [forwardToYoubora] Whether the event is forwarded to Youbora.
     * @property [timeStamp] Timestamp associated with the event.
     * @property [appDisplay] Latest app-display snapshot.
     * @property [deviceState] Latest device-state snapshot.
     * @property [networkConnection] Latest network-connection snapshot.
     * @property [subscriberId] Current subscriber identifier when available.
     */
    data class PlaybackEvent(
        val playbackType: TealiumEventNames,
        val eventSubType: PlaybackEventSubType,
        val avContentTitle: String,
        val avDuration: Duration?,
        val avPlayerSessionId: String,
        val avPosition: Long,
        val avPreviousEvent: PlaybackEventSubType,
        val contentBandwidth: Int?,
        val isTrailer: Boolean?,
        val audioLanguage: String?,
        val launchReason: String?,
        val resolution: String?,
        val subtitles: String?,
        val tealium_ContentId: String?,
        val tealium_InstantRestartProgramStartTime: Long?,
        val tealium_SeasonId: String?,
        val tealium_StationId: String?,
        val tealium_VODPlayerResource: String?,
        val playbackEventTime: PlaybackEventTime?,
        val eitEventMessage: EitEventMessage?,
        val wentThroughPinProcess: String?,
        val playingVisibility: PlaybackEventPlayingVisibility,
        val streamRestrictionReason: String?,
        val isOutOfBand: Boolean?,
        val updatedAttributes: List<String>?,
        val errorAdditionalInfo: String?,
        val errorClass: String?,
        val errorDetail: String?,
        val errorSQM: String?,
        val errorTechnicalContext: String?,
        override val correlationId: String?,
        override val deviceSessionId: String,
        val forwardToInstrumentation: Boolean,
        val forwardToTealium: Boolean,
        val forwardToUI: Boolean,
        val forwardToYoubora: Boolean,
        override val timeStamp: Instant,
        override var appDisplay: String?,
        override var deviceState: String?,
        override var networkConnection: String?,
        override var subscriberId: String?,
    ) : MonitoringEvent {

        // Fixed per class and kept out of the constructor, so callers cannot set a different type
        // and it does not affect equality.
        private val eventType = SystemMonitoringEventType.PlaybackEvent
        // Drawn in the class body, so every construction, copy() included, takes the next value
        // from SystemMonitoring.sequence. Being outside the constructor, it takes no part in
        // equals, hashCode or toString: two events with the same fields compare equal even though
        // their eventId differs.
        private val sequenceNumber: Long = SystemMonitoring.sequence.getAndIncrement()

        override val type: SystemMonitoringEventType
            get() = eventType

        override val eventId: Long
            get() = sequenceNumber

        override val isForwardToInstrumentation: Boolean
            get() = forwardToInstrumentation

        override val isForwardToTealium: Boolean
            get() = forwardToTealium

        override val isForwardToUI: Boolean
            get() = forwardToUI

        override val isForwardToYoubora: Boolean
            get() = forwardToYoubora
    }

    /**
     * Player-information event backed by one [PlayerInformationTimeline].
     *
     * @property [timeline] Player-information timeline snapshot.
     * @property [correlationId] Optional external correlation identifier.
     * @property [deviceSessionId] Device-session identifier carried on the event.
     * @property [forwardToInstrumentation] Whether instrumentation may consume this event.
     * @property [forwardToTealium] Whether the event is forwarded to Tealium.
     * @property [forwardToUI] Whether the event is forwarded to the UI.
     * @property [forwardToYoubora] Whether the event is forwarded to Youbora.
     * @property [timeStamp] Timestamp associated with the event.
     * @property [appDisplay] Latest app-display snapshot.
     * @property [deviceState] Latest device-state snapshot.
     * @property [networkConnection] Latest network-connection snapshot.
     * @property [subscriberId] Current subscriber identifier when available.
     */
    data class PlayerInformationEvent(
        val timeline: PlayerInformationTimeline,
        override val correlationId: String? = null,
        override val deviceSessionId: String,
        private val forwardToInstrumentation: Boolean = false,
        private val forwardToTealium: Boolean = false,
        private val forwardToUI: Boolean = false,
        private val forwardToYoubora: Boolean = false,
        override val timeStamp: Instant = SystemMonitoring.now(),
        override var appDisplay: String? = null,
        override var deviceState: String? = null,
        override var networkConnection: String? = null,
        override var subscriberId: String? = null,
    ) : MonitoringEvent {

        /**
         * Every constructor argument except timeline and deviceSessionId has a default: all
         * forwarding flags start false and timeStamp is taken from SystemMonitoring.now() at
         * construction.
         */
        private val eventType = SystemMonitoringEventType.PlayerInformationEvent
        /**
         * Taken when the event is built, including by copy(), so eventId follows creation order,
         * not the timeStamp passed in.
         */
        private val sequenceNumber: Long = SystemMonitoring.sequence.getAndIncrement()

        override val type: SystemMonitoringEventType
            get() = eventType

        override val eventId: Long
            get() = sequenceNumber

        override val isForwardToInstrumentation: Boolean
            get() = forwardToInstrumentation

        override val isForwardToTealium: Boolean
            get() = forwardToTealium

        override val isForwardToUI: Boolean
            get() = forwardToUI

        override val isForwardToYoubora: Boolean
            get() = forwardToYoubora
    }

}
