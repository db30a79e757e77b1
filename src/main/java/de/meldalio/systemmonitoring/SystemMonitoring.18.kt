package de.meldalio.systemmonitoring

import app.monitoring.context.DecoderStatistics
import java.time.Duration
import java.time.Instant

interface SystemMonitoring {

    /**
     * Generic use event. Can be forwarded to the UI, Tealium, Youbora and Instrumentation.
     */

    interface MonitoringEvent {
        val type: SystemMonitoringEventType
        val timeStamp: Instant
        val eventId: Long
        val correlationId: String?
        val deviceSessionId: String
        var subscriberId: String?
        var deviceState: String?
        var networkConnection: String?
        var appDisplay: String?
        val isForwardToUI: Boolean
        val isForwardToTealium: Boolean
        val isForwardToYoubora: Boolean
        val isForwardToInstrumentation: Boolean

        /**
         * These setters change constructor vars, which the data class includes in equals and
         * hashCode. An event kept in a hash-based collection can become unfindable after one of
         * them is called.
         */
        fun applySubscriberId(newSubscriberId: String?) {
            subscriberId = newSubscriberId
        }

        fun applyDeviceState(newDeviceState: String?) {
            deviceState = newDeviceState
        }

        fun applyNetworkConnection(newNetworkConnection: String?) {
            networkConnection = newNetworkConnection
        }

        fun applyAppDisplay(newAppDisplay: String?) {
            appDisplay = newAppDisplay
        }
    }

    /**
     * Start stream event. Can be used for sending events into Tealium, Youbora and Instrumentation.
     */
    data class StartStreamPlaybackEvent(
        val subType: StartStreamPlaybackEventSubType,
        val startContext: StartStreamPlaybackEventContext? = null,
        val duration: Duration = Duration.ZERO,
        val mediaSelectorErrorInfo: String? = null,
        val segmentNumber: Int? = null,
        val mediaUri: String? = null,
        val additionalData: List<String> = emptyList(),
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
        override var subscriberId: String? = null
    ) : MonitoringEvent {
        /**
         * Fixed per class rather than passed in, so every instance reports the same event type.
         */
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.StartStreamPlaybackEvent
        override val isForwardToInstrumentation: Boolean
            get() = forwardToInstrumentation
        override val isForwardToTealium: Boolean
            get() = forwardToTealium
        override val isForwardToUI: Boolean
            get() = forwardToUI
        override val isForwardToYoubora: Boolean
            get() = forwardToYoubora
        /**
         * Drawn once per construction from the shared sequence, so ids follow creation order. It
         * sits outside the constructor, so data-class equals, hashCode and copy ignore it.
         */
        override val eventId: Long = SystemMonitoring.sequence().getAndIncrement()

        /**
         * Renders epochMillis | durationMillis | subType text, then " - "-prefixed optional parts.
         * For example, "1000 | 250 | End Media Selector - EPG - 3". Null parts are dropped with no
         * placeholder, so a part's position is not fixed.
         */
        fun describe(): String {
            val epochMillis = timeStamp.toEpochMilli()
            val durationMillis = duration.toMillis()
            val typeDescription = subType.type
            val contextDesc = startContext?.value?.let { " - $it" }.orEmpty()
            val errorDesc = mediaSelectorErrorInfo?.let { " - $it" }.orEmpty()
            val segmentDesc = segmentNumber?.let { " - $it" }.orEmpty()
            val uriDesc = mediaUri?.let { " - $it" }.orEmpty()
            val dataDesc =
                if (additionalData.isEmpty()) "" else additionalData.joinToString(prefix = " - ", separator = " - ")

            return buildString {
                append(epochMillis)
                append(" | ")
                append(durationMillis)
                append(" | ")
                append(typeDescription)
                append(contextDesc)
                append(errorDesc)
                append(segmentDesc)
                append(uriDesc)
                append(dataDesc)
            }
        }

        fun withDurationFrom(referenceEvent: StartStreamPlaybackEvent?): StartStreamPlaybackEvent {
            // Returns this unchanged when a duration is already set or there is no reference
            // event; a zero duration counts as unset. Because timeStamp is non-null, the null
            // check only catches a missing referenceEvent.
            if (duration != Duration.ZERO || referenceEvent?.timeStamp == null) return this
            // Measured from the reference to this event, so a reference stamped later gives a
            // negative Duration. For example, a reference at 1000 ms and this event at 1250 ms
            // give 250 ms.
            val computedDuration = Duration.between(referenceEvent.timeStamp, this.timeStamp)
            // copy runs the body initializers again, so the returned event draws a new eventId
            // from the sequence and does not keep this one's.
            return this.copy(duration = computedDuration)
        }
    }

    /**
     * Context enum to be used when tracking [StartStreamPlaybackEvent] events. Not all
     * [StartStreamPlaybackEventSubType]'s will have context.
     */
    enum class StartStreamPlaybackEventContext(val value: String) {
        /**
         * The string value, not the constant name, appears in describe output, so renaming a
         * constant leaves the output unchanged.
         */
        BACK_TO_LIVE_TV("BackToLiveTv"),
        EPG("EPG"),
        FROM_STANDBY_OR_BACKGROUND("FromStandbyOrBackground"),
        INPUT_CHANNEL_NUMBER("InputChannelNumber"),
        INPUT_CHANNEL_NUMBER_MAXI_PLAYER("InputChannelNumberMaxiPlayer"),
        INPUT_CHANNEL_NUMBER_MINI_PLAYER("InputChannelNumberMiniPlayer"),
        INSTANT_RESTART("InstantRestart"),
        KEY("Key"),
        LANE("Lane"),
        LIVE_TV_DP("LiveTvRecDetailPage"),
        LIVE_TV_DP_IR("LiveTvDetailPageInstantRestart"),
        NOW_ON_TV("NowOnTvLane"),
        NPVR("nPVR"),
        TIMESHIFT("Timeshift"),
        TUNE_HANDLER("TuneHandler"),
        VOD("VoD"),
        ZAPPING("Zapping")
    }

    /**
     * The type text is what describe prints for the event.
     */
    enum class StartStreamPlaybackEventSubType(val type: String) {
        KEY_PRESS("Key Press"),
        START_HDMI_HANDSHAKE("Start HDMI Handshake"),
        END_HDMI_HANDSHAKE("End HDMI Handshake"),

        START_LOADING_VOD_METADATA("Start Loading VOD Metadata"),
        END_LOADING_VOD_METADATA("End Loading VOD Metadata"),
        START_LOADING_BOOKMARK("Start Loading Bookmark"),
        END_LOADING_BOOKMARK("End Loading Bookmark"),
        START_MEDIA_SELECTOR("Start Media Selector"),
        END_MEDIA_SELECTOR("End Media Selector"),
        START_PIN_DIALOG("Start PIN Dialog"),
        END_PIN_DIALOG("End PIN Dialog"),
        PLAYER_BUFFERING("Player State Buffering"),
        PLAYER_READY("Player State Ready"),
        PLAYER_IDLE("Player State Idle"),
        PLAYER_ENDED("Player State Ended"),
        PLAYER_UNKNOWN("Player State Unknown"),

        LOAD_START_MANIFEST("Start Loading Manifest"),
        LOAD_END_MANIFEST("End Loading Manifest"),
        LOAD_START_TIME_SYNC("Start Time Sync"),
        LOAD_END_TIME_SYNC("End Time Sync"),
        LOAD_START_VIDEO_INIT("Start Loading Video Init"),
        LOAD_END_VIDEO_INIT("End Loading Video Init"),
        LOAD_START_AUDIO_INIT("Start Loading Audio Init"),
        LOAD_END_AUDIO_INIT("End Loading Audio Init"),
        LOAD_START_VIDEO_SEGMENT("Start Loading Video Segment"),
        LOAD_END_VIDEO_SEGMENT("End Loading Video Segment"),
        LOAD_START_AUDIO_SEGMENT("Start Loading Audio Segment"),
        LOAD_END_AUDIO_SEGMENT("End Loading Audio Segment"),
        LOAD_START_SUBTITLES_SEGMENT("Start Loading Subtitles Segment"),
        LOAD_END_SUBTITLES_SEGMENT("End Loading Subtitles Segment"),
        LOAD_START_DRM("Start Loading DRM License"),
        LOAD_END_DRM("End Loading DRM License"),
        LOAD_OTHER_MEDIA("Loading other media"),
        RENDERED_FIRST_FRAME("renderedFirstFrame"),
        PLAY_WHEN_READY_CHANGED("PlayWhenReady changed")
    }

    /**
     * Streaming information event.
     */
    class StreamingInformationEvent(
        private val eventSequence: Int?,
        private val height: Int?,
        private val isLive: Boolean?,
        private val frameRate: Float?,
        private val carrierName: String?,
        private val audioCodec: String?,
        private val deviceModel: String?,
        private val audioLanguage: String?,
        private val appDisplayInfo: String?,
        private val audioMimeType: String?,
        private val audioNumberOfChannels: Int?,
        private val hasSubtitles: Boolean?,
        private val audioBitrate: Int?,
        private val bufferedDuration: Long?,
        private val durationMillis: Long?,
        private val charging: Boolean?,
        private val cellId: String?,
        private val droppedFrames: Int?,
        private val mcc: Int?,
        private val mnc: Int?,
        private val channel: Int?,
        private val cdnHost: String?,
        private val cdnName: String?,
        private val appWidth: String?,
        private val appHeight: String?,
        private val appFrameRate: Float?,
        private val accessToken: String?,
        private val playerVersion: String?,
        private val playerCurrentBuffer: Long?,
        private val endTime: Long?,
        private val elapsedTime: Long?,
        private val playerRebuffers: Int?,
        private val accuracy: Float?,
        private val audioTracks: Int?,
        private val location: DecoderStatistics?,
        private val audioDecoderCounters: DecoderStatistics?,
        private val createdAt: Instant?,
        private val drmKeyEndDate: Instant?,
        override val correlationId: String?,
        override val deviceSessionId: String,
        private val forwardToInstrumentation: Boolean,
        private val forwardToTealium: Boolean,
        private val forwardToUI: Boolean,
        private val forwardToYoubora: Boolean,
        override val timeStamp: Instant,
        override var deviceState: String?,
        override var appDisplay: String?,
        override var networkConnection: String?,
        override var subscriberId: String?
    ) : MonitoringEvent {
        override val isForwardToInstrumentation: Boolean
            get() = forwardToInstrumentation
        override val isForwardToTealium: Boolean
            get() = forwardToTealium
        override val isForwardToUI: Boolean
            get() = forwardToUI
        override val isForwardToYoubora: Boolean
            get() = forwardToYoubora
        // Fixed per class and not supplied by callers.
        override val type: SystemMonitoringEventType = SystemMonitoringEventType.StreamingInformationEvent
        // Each construction takes the next sequence value. This class is not a data class, so
        // equality is by identity and there is no copy.
        override val eventId: Long = SystemMonitoring.sequence().getAndIncrement()
    }
}
