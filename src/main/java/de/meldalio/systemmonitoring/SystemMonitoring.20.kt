package de.meldalio.systemmonitoring

import java.time.Instant

interface SystemMonitoring {
    /**
     * Identity and type come from each implementation. Device state, network connection,
     * subscriber ID and app display stay mutable so they can be filled in after the event is
     * created.
     */
    interface MonitoringEvent {

        /**
         * Identifier of the event.
         */
        val eventId: Long

        /**
         * The time the event has been emitted at.
         */
        val timeStamp: Instant

        /**
         * The type of this SystemMonitoringEventType.
         */
        val type: SystemMonitoringEventType

        /**
         * Correlation ID with client code.
         */
        val correlationId: String?

        /**
         *  The device session ID.
         */
        val deviceSessionId: String

        /**
         * If set to true, sends the events to the internal instrumentation subscribers.
         */
        val isForwardToInstrumentation: Boolean

        /**
         * If set to true, sends the events to the Tealium subscriber.
         */
        val isForwardToTealium: Boolean

        /**
         *  If set to true, sends the events to all the UI subscribers.
         */
        val isForwardToUI: Boolean

        /**
         *  If set to true, sends the events to Youbora subscriber.
         */
        val isForwardToYoubora: Boolean

        /**
         * Device state at the time of execution.
         */
        var deviceState: String?

        fun updateDeviceState(newDeviceState: String) {
            // The update functions accept only non-null values, so they can replace a value but
            // never clear it back to null. Clearing needs a direct assignment to the property.
            deviceState = newDeviceState
        }

        var networkConnection: String?

        fun updateNetworkConnection(newNetworkConnection: String) {
            networkConnection = newNetworkConnection
        }

        /**
         * The current subscriber ID.
         */
        var subscriberId: String?

        fun updateSubscriberId(newSubscriberId: String) {
            subscriberId = newSubscriberId
        }

        var appDisplay: String?

        fun updateAppDisplay(newAppDisplay: String) {
            appDisplay = newAppDisplay
        }
    }

    /**
     * As a data class, equals, hashCode and copy cover every constructor property, including the
     * four vars that the update functions change. Mutating an event held in a hash-based
     * collection changes its hash and breaks later lookups. tvHdcpLevel and tvSupportedHdrTypes
     * default to an empty string, not null, so leaving them out differs from passing null.
     */
    data class StreamingInformationEvent(
            val videoWidth: Int?,
            val videoHeight: Int?,
            val videoResolutionCapped: Boolean?,
            val videoFrameRate: Float?,
            val videoQuality: String?,
            val videoProfile: String?,
            val videoCodec: String?,
            val audioLanguage: String?,
            val audioFormat: String?,
            val audioMimeType: String?,
            val audioNumberOfChannels: Int?,
            val networkEthernetConnection: Boolean?,
            val networkLinkDownstreamBandwidthKbps: Int?,
            val networkRxBytesSinceReboot: Long?,
            val networkTxBytesSinceReboot: Long?,
            val networkWiFiConnection: Boolean?,
            val networkWifiStandard: String?,
            val networkWifiBand: Int?,
            val networkWifiChannelNumber: Int?,
            val networkSignalStrength: Int?,
            val networkAverageRTTtoDefaultGateway: Int?,
            val tvHdcpLevel: String? = "",
            val tvSupportedHdrTypes: String? = "",
            val appWidth: String?,
            val appHeight: String?,
            val appFrameRate: Float?,
            val appAdaptiveFrameRateMode: String?,
            val playerVersion: String?,
            val playerCurrentBuffer: Long?,
            val playerLiveOffset: Long?,
            val playerDroppedFrames: Long?,
            val playerRebuffers: Int?,
            val playerEstimatedBandwidth: Float?,
            val restClientOperations: Int?,
            val videoDecoderCounters: PlayerMetrics.DecoderStatistics?,
            val audioDecoderCounters: PlayerMetrics.DecoderStatistics?,
            val drmLicenseEndDate: Instant?,
            val drmKeyEndDate: Instant?,

            override val correlationId: String?,
            override val deviceSessionId: String,
            override val isForwardToInstrumentation: Boolean,
            override val isForwardToTealium: Boolean,
            override val isForwardToUI: Boolean,
            override val isForwardToYoubora: Boolean,

            override val timeStamp: Instant,

            override var appDisplay: String?,

            override var deviceState: String?,
            override var networkConnection: String?,

            override var subscriberId: String?
    ) : MonitoringEvent {

        // The ID is the timestamp in epoch milliseconds, so two events emitted within the same
        // millisecond share an ID, and sub-millisecond precision is dropped; for example,
        // Instant.ofEpochMilli(1500).plusNanos(999) gives 1500. toEpochMilli throws
        // ArithmeticException for instants too far from the epoch to fit in a Long.
        override val eventId: Long
            get() = timeStamp.toEpochMilli()

        // The type is fixed for this class and is not taken from any constructor argument.
        override val type: SystemMonitoringEventType
            get() = SystemMonitoringEventType.StreamingInformationEvent

        // This replaces the generated toString and must be extended by hand when a property is
        // added. The flags are printed as forwardToX rather than by their isForwardToX property
        // names.
        override fun toString(): String {
            return "StreamingInformationEvent(videoWidth=$videoWidth, videoHeight=$videoHeight, videoResolutionCapped=$videoResolutionCapped, videoFrameRate=$videoFrameRate, videoQuality=$videoQuality, videoProfile=$videoProfile, videoCodec=$videoCodec, audioLanguage=$audioLanguage, audioFormat=$audioFormat, audioMimeType=$audioMimeType, audioNumberOfChannels=$audioNumberOfChannels, networkEthernetConnection=$networkEthernetConnection, networkLinkDownstreamBandwidthKbps=$networkLinkDownstreamBandwidthKbps, networkRxBytesSinceReboot=$networkRxBytesSinceReboot, networkTxBytesSinceReboot=$networkTxBytesSinceReboot, networkWiFiConnection=$networkWiFiConnection, networkWifiStandard=$networkWifiStandard, networkWifiBand=$networkWifiBand, networkWifiChannelNumber=$networkWifiChannelNumber, networkSignalStrength=$networkSignalStrength, networkAverageRTTtoDefaultGateway=$networkAverageRTTtoDefaultGateway, tvHdcpLevel=$tvHdcpLevel, tvSupportedHdrTypes=$tvSupportedHdrTypes, appWidth=$appWidth, appHeight=$appHeight, appFrameRate=$appFrameRate, appAdaptiveFrameRateMode=$appAdaptiveFrameRateMode, playerVersion=$playerVersion, playerCurrentBuffer=$playerCurrentBuffer, playerLiveOffset=$playerLiveOffset, playerDroppedFrames=$playerDroppedFrames, playerRebuffers=$playerRebuffers, playerEstimatedBandwidth=$playerEstimatedBandwidth, restClientOperations=$restClientOperations, videoDecoderCounters=$videoDecoderCounters, audioDecoderCounters=$audioDecoderCounters, drmLicenseEndDate=$drmLicenseEndDate, drmKeyEndDate=$drmKeyEndDate, correlationId=$correlationId, deviceSessionId=$deviceSessionId, forwardToInstrumentation=$isForwardToInstrumentation, forwardToTealium=$isForwardToTealium, forwardToUI=$isForwardToUI, forwardToYoubora=$isForwardToYoubora, timeStamp=$timeStamp, appDisplay=$appDisplay, deviceState=$deviceState, networkConnection=$networkConnection, subscriberId=$subscriberId)"
        }
    }

    /**
     * The wire strings do not follow the constant names. ConnectionStateEvent carries
     * "connectionEvent", and several values start with a capital letter, so the string cannot be
     * derived from name.
     */
    enum class SystemMonitoringEventType(private val type: String) {
        Unknown("unknown"),
        ApplicationLifecycleEvent("applicationLifecycleEvent"),
        AuthenticateUserEvent("authenticateUserEvent"),
        CompanionDataEvent("companionDataEvent"),
        ConnectionStateEvent("connectionEvent"),
        ContentInformationEvent("contentInformationEvent"),
        DETImpressionEvent("detImpressionEvent"),
        DeviceInfoEvent("deviceInfoEvent"),
        DeviceSessionIdChangedEvent("deviceSessionIdChangedEvent"),
        ErrorEvent("errorEvent"),
        FTUCancelEvent("ftuCancelEvent"),
        FTUFinishEvent("ftuFinishEvent"),
        FTUStartEvent("ftuStartEvent"),
        GuestModeEvent("guestModeEvent"),
        ItemFocusEvent("itemFocusEvent"),
        LoginEvent("loginEvent"),
        LogoutEvent("logoutEvent"),
        NavigationEvent("navigationEvent"),
        NetworkEvent("NetworkEvent"),
        PageDisplayEvent("pageDisplayEvent"),
        PageLifecycleEvent("pageLifecycleEvent"),
        PerformanceEvent("performanceEvent"),
        PerformanceStartEvent("performanceStartEvent"),
        PlaybackEvent("playbackEvent"),
        PlayerInformationEvent("PlayerInformationEvent"),
        ProgramInformationEvent("programInformationEvent"),
        PurchaseOrRentEvent("purchaseOrRentEvent"),
        PurchaseOrRentStartEvent("purchaseOrRentStartEvent"),
        RcuProfileDataEvent("RcuProfileDataEvent"),
        ScreenEvent("screenEvent"),
        ValraRenEvent("valraRenEvent"),
        StartStreamPlaybackEvent("startStreamPlaybackEvent"),
        StreamingInformationEvent("streamingInformationEvent"),
        TaggingDataEvent("taggingDataEvent"),
        TaggingStartEvent("taggingStartEvent"),
        ThirdPartyAppEvent("thirdPartyAppEvent");
    }

    /**
     * Static strings to identify the events in Tealium.
     */
    enum class TealiumEventNames(val eventName: String) {
        Ignored("Ignored"),
        Unsupported("Unsupported"),
        AppStatus("AppStatus"),
        DeviceInfo("DeviceInfo"),
        DownloadRecording("DownloadRecording"),
        DownloadVOD("DownloadVOD"),
        /**
         * Some Tealium names are dotted and lower case, as in "item.display" for ItemDisplay, so
         * matching must use eventName, not the constant name.
         */
        ItemDisplay("item.display"),
        ItemFocus("item.focus"),
        Login("Login"),
        Logout("Logout"),
        PageDisplay("page.display"),
        Pairing("Pairing"),
        PurchaseOrRent("PurchaseOrRent"),
        ValraRenClick("self_promotion.click"),
        SetDeviceAsDownloadDevice("SetDeviceAsDownloadDevice"),
        SmartControl("SmartControl"),
        ThirdPartyApp("ThirdPartyApp"),
        UpdateDeviceList("UpdateDeviceList"),
        WatchIR("WatchIR"),
        WatchLiveTV("WatchLiveTV"),
        WatchRecording("WatchRecording"),
        WatchTSTV("WatchTSTV"),
        WatchVOD("WatchVOD");
    }
}
