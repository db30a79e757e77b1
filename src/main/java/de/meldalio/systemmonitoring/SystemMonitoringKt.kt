package de.meldalio.systemmonitoring

import app.codeid.CodeIDBase
import app.codeid.TypedCodeID
import app.eit.EitEventMessage
import app.hardware.ConnectionState
import app.monitoring.context.BaseAttribute
import app.monitoring.context.DecoderStatistics
import app.packagestate.ScreenOnOffState
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError
import de.meldalio.errorhandling.UnknownError
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.messaging.messages.IntentPayloadType
import de.meldalio.rxjava.ObservableConnectionManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException
import io.reactivex.rxjava3.exceptions.UndeliverableException
import meta.info.cache.MetaInfoVersion
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URISyntaxException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import java.time.Duration
import java.time.Instant
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException

/**
 * Sends a LoginEvent
 *
 * @param loginMethod the login method used
 * @param correlationId correlation ID
 */
fun SystemMonitoringEvents.sendLogin(loginMethod: SystemMonitoring.LoginEventMethods, correlationId: String?) {
    // deviceSessionId is read from the receiver when the event is built. An event sent after a
    // session change carries the new ID.
    publish(
        SystemMonitoring.LoginEvent(
            loginMethod = loginMethod,
            correlationId = correlationId,
            deviceSessionId = sessionId
        )
    )
}

/**
 * Sends a LogoutEvent
 *
 * @param logoutMethod the logout method used
 * @param correlationId correlation ID
 */
fun SystemMonitoringEvents.sendLogout(logoutMethod: SystemMonitoring.LogoutEventMethods, correlationId: String?) {
    publish(
        SystemMonitoring.LogoutEvent(
            logoutMethod = logoutMethod,
            correlationId = correlationId,
            deviceSessionId = sessionId
        )
    )
}

/**
 * Sends a NavigationEvent
 *
 * @param screenName     the new screen the user is seeing
 * @param type           the payload type
 * @param correlationId  correlation ID
 * @param timeStamp      the time of the event
 */
fun SystemMonitoringEvents.sendScreenView(screenName: String, type: IntentPayloadType?, correlationId: String?, timeStamp: Instant) {
    // timeStamp is the caller's timestamp, not the time of sending, so a delayed call still
    // records when the screen actually changed.
    publish(SystemMonitoring.NavigationEvent(
        screenName = screenName,
        voiceIntentPayloadType = type,
        correlationId = correlationId,
        deviceSessionId = sessionId,
        timeStamp = timeStamp))
}

/**
 * send event for the NetworkState
 */
fun SystemMonitoringEvents.sendNetworkConnectivity(networkConnectivityData: ConnectionState) {
    // Only a Connected state carries link and Wi-Fi details. Any other state sends a NetworkEvent
    // with just the session ID and leaves every network field at its default.
    publish(
        if (networkConnectivityData is ConnectionState.Connected) {
            // networkConnectivity comes from describe() on the connected data, not from a field.
            // Wi-Fi signal strength is taken from signalStrength.
            SystemMonitoring.NetworkEvent(
                ethernetConnection = networkConnectivityData.ethernetConnection,
                linkDownstreamBandwidthKbps = networkConnectivityData.linkDownstreamBandwidthKbps,
                linkUpstreamBandwidthKbps = networkConnectivityData.linkUpstreamBandwidthKbps,
                networkConnectionType = networkConnectivityData.describe(),
                wifiBand = networkConnectivityData.wifiBand,
                wifiChannelNumber = networkConnectivityData.wifiChannelNumber,
                wifiConnection = networkConnectivityData.wifiConnection,
                wifiStandard = networkConnectivityData.wifiStandard,
                wifiBandFrequency = networkConnectivityData.wifiBandFrequency,
                wifiSignalStrength = networkConnectivityData.signalStrength,
                deviceSessionId = sessionId,
            )
        } else {
            SystemMonitoring.NetworkEvent(
                deviceSessionId = sessionId,
            )
        }
    )
}

/**
 * send event for the UI Attributes
 */
fun SystemMonitoringEvents.sendUiAttributes(
    uiAttributes: List<BaseAttribute<*>> = emptyList(),
    correlationId: String? = null,
) {
    // This takes the same inputs as sendUiAttributeList and sendUiAttributeEvent but sends a
    // PageDisplayEvent. The function called decides the event type. An empty list is sent as is
    // and is not skipped.
    publish(
        SystemMonitoring.PageDisplayEvent(
            uiAttributes = uiAttributes,
            correlationId = correlationId,
            deviceSessionId = sessionId,
        ),
    )
}

/**
 * Sends a PageLifecycleEvent with the given lifecycle data and lifecycle Reason
 *
 * @param pageLifecycleData the data to send
 * @param pageLifecycleReason the lifecycle reason
 * @param correlationId correlation ID
 */
fun SystemMonitoringEvents.sendPageLifecycle(
    pageLifecycleData: SystemMonitoring.PageLifecycleData,
    pageLifecycleReason: SystemMonitoring.PageLifecycleReason,
    correlationId: String? = null,
    pageLifecycleItemType: SystemMonitoring.PageLifecycleItemType? = null
) {
    // pageLifecycleItemType defaults to null, so callers that do not classify the item send the
    // event without it.
    publish(
        SystemMonitoring.PageLifecycleEvent(
            pageLifecycleData = pageLifecycleData,
            pageLifecycleReason = pageLifecycleReason,
            pageLifecycleItemType = pageLifecycleItemType,
            correlationId = correlationId,
            deviceSessionId = sessionId
        )
    )
}

/**
 * Send a Performance Event with result
 *
 * @param classID the class which sent the event
 * @param codeID the specific method which sent the event
 * @param description the description
 * @param descriptionFormatArgs format arguments for the description, only applied if not empty
 * @param result the result of the operation
 * @param additionalData additional data
 * @param correlationId correlation ID (optional)
 */
@Suppress("UNUSED")
fun SystemMonitoringEvents.sendPerformanceEvent(
    classID: TypedCodeID,
    codeID: CodeIDBase,
    // optional fields
    eventType: String? = null,
    itemType: String? = null,
    subItemCount: Long? = null,
    description: String? = null, // e.g. Channel switched to...
    descriptionFormatArgs: Array<Any?>? = null, // describing arguments
    requestHttpStatusCodes: HttpStatusCodes? = null,
    requestQuery: String? = null,
    requestUri: String? = null,
    responseHeader: Map<String, List<String>>? = null,
    performanceCode: String? = null,
    performanceValue: Long, // maybe duration or intValue,
    result: SystemMonitoring.PerformanceEventResultType,
    additionalData: Any? = null,
    correlationId: String? = null,
    context: String? = null
) {
    val performanceEvent = SystemMonitoring.PerformanceEvent(
        classID = classID,
        codeID = codeID,
        eventType = eventType,
        itemType = itemType,
        subItemCount = subItemCount,
        description = description,
        requestHttpStatusCodes = requestHttpStatusCodes,
        requestQuery = requestQuery,
        requestUri = requestUri,
        responseHeader = responseHeader,
        performanceCode = performanceCode,
        performanceValue = performanceValue,
        result = result,
        additionalData = additionalData,
        context = context,
        correlationId = correlationId,
        deviceSessionId = sessionId
    )
    // Format arguments are applied only when the array is non-null and has at least one element.
    // Otherwise the description is sent exactly as passed, so a template with placeholders and no
    // args is not formatted.
    if (!descriptionFormatArgs.isNullOrEmpty()) {
        // This runs after construction and before send, so the event already holds the formatted
        // fields when it is dispatched.
        performanceEvent.fields = descriptionFormatArgs
    }
    publish(performanceEvent)
}

/**
 * Sends the start of a measured backend call as a PerformanceStartEvent; [sendPerformanceEnd]
 * closes it with the same [callId].
 *
 * @param performanceTitle title of the measured operation, e.g. "Player | Load"
 * @param callId call ID, sent as correlation ID
 * @param parameterContext context of the call's monitoring parameters
 */
fun SystemMonitoringEvents.sendPerformanceStart(
    classId: TypedCodeID,
    codeId: CodeIDBase,
    performanceTitle: String,
    callId: String?,
    parameterContext: String?
) {
    sendClassifiedEvent(
        classID = classId,
        codeID = codeId,
        eventType = performanceTitle,
        correlationId = callId,
        context = parameterContext
    )
}

/**
 * Sends the end of a measured backend call as a PerformanceEvent with its result, the request's
 * status code, end point, query and response headers, and the time it took.
 *
 * @param executionTime time the call took in milliseconds
 * @param extraParams the call's result data, if any
 */
fun SystemMonitoringEvents.sendPerformanceEnd(
    classId: TypedCodeID,
    codeId: CodeIDBase,
    performanceTitle: String,
    httpStatusCode: HttpStatusCodes?,
    query: String?,
    endPoint: String?,
    responseHeaders: Map<String, List<String>>?,
    executionTime: Long,
    performanceEventResultType: SystemMonitoring.PerformanceEventResultType,
    extraParams: Any? = null,
    callId: String?,
    parameterContext: String?
) {
    sendPerformanceEvent(
        classID = classId,
        codeID = codeId,
        description = performanceTitle,
        requestHttpStatusCodes = httpStatusCode,
        requestQuery = query,
        requestUri = endPoint,
        responseHeader = responseHeaders,
        performanceValue = executionTime,
        result = performanceEventResultType,
        additionalData = extraParams,
        correlationId = callId,
        context = parameterContext
    )
}

/**
 * Send event with tracking data
 *
 * @param eventType the type of the event
 * @param itemType More flexible to identify the source of the tracking, like "remoteControl"
 * @param correlationId Additional data that is sent with every system monitoring event and help to correlate events
 * @param context the context of the event
 *
 */
@Suppress("UNUSED")
fun SystemMonitoringEvents.sendClassifiedEvent(
    classID: TypedCodeID,
    codeID: CodeIDBase,
    // optional fields
    eventType: String? = null,
    itemType: String? = null,
    correlationId: String? = null,
    context: String? = null
) {
    publish(
        SystemMonitoring.PerformanceStartEvent(
            classID = classID,
            codeID = codeID,
            eventType = eventType,
            itemType = itemType,
            context = context,
            correlationId = correlationId,
            deviceSessionId = sessionId
        )
    )
}

/**
 * Sends a PlaybackEvent built from the given fields. Its timeStamp is the one passed rather than
 * the send time. Optional fields that are not passed stay null.
 */
@Suppress("UNUSED")
fun SystemMonitoringEvents.sendPlaybackEvent(
    playbackType: SystemMonitoring.TealiumEventNames,
    eventSubType: SystemMonitoring.PlaybackEventSubType,
    avContentTitle: String,
    avDuration: Duration? = null,
    avPlayerSessionId: String,
    avPosition: Long,
    avPreviousEvent: SystemMonitoring.PlaybackEventSubType,
    contentBandwidth: Int? = null,
    isTrailer: Boolean? = null,
    audioLanguage: String? = null,
    launchReason: String? = null,
    resolution: String? = null,
    subtitles: String? = null,
    tealium_ContentId: String? = null,
    tealium_InstantRestartProgramStartTime: Long? = null,
    tealium_SeasonId: String? = null,
    tealium_StationId: String? = null,
    tealium_VODPlayerResource: String? = null,
    playbackEventTime: SystemMonitoring.PlaybackEventTime? = null,
    eitEventMessage: EitEventMessage? = null,
    wentThroughPinProcess: String? = null,
    playingVisibility: SystemMonitoring.PlaybackEventPlayingVisibility,
    streamRestrictionReason: String? = null,
    isOutOfBand: Boolean? = null,
    updatedAttributes: List<String>? = null,
    errorAdditionalInfo: String? = null,
    errorClass: String? = null,
    errorDetail: String? = null,
    errorSQM: String? = null,
    errorTechnicalContext: String? = null,
    correlationId: String? = null,
    timeStamp: Instant
) {
    // updatedAttributes and the error fields are passed through unchanged. A null list and an
    // empty one are not treated the same here.
    publish(
        SystemMonitoring.PlaybackEvent(
            playbackType = playbackType,
            eventSubType = eventSubType,
            avContentTitle = avContentTitle,
            avDuration = avDuration,
            avPlayerSessionId = avPlayerSessionId,
            avPosition = avPosition,
            avPreviousEvent = avPreviousEvent,
            contentBandwidth = contentBandwidth,
            isTrailer = isTrailer,
            audioLanguage = audioLanguage,
            launchReason = launchReason,
            resolution = resolution,
            subtitles = subtitles,
            tealium_ContentId = tealium_ContentId,
            tealium_InstantRestartProgramStartTime = tealium_InstantRestartProgramStartTime,
            tealium_SeasonId = tealium_SeasonId,
            tealium_StationId = tealium_StationId,
            tealium_VODPlayerResource = tealium_VODPlayerResource,
            playbackEventTime = playbackEventTime,
            eitEventMessage = eitEventMessage,
            wentThroughPinProcess = wentThroughPinProcess,
            playingVisibility = playingVisibility,
            streamRestrictionReason = streamRestrictionReason,
            isOutOfBand = isOutOfBand,
            updatedAttributes = updatedAttributes,
            errorAdditionalInfo = errorAdditionalInfo,
            errorClass = errorClass,
            errorDetail = errorDetail,
            errorSQM = errorSQM,
            errorTechnicalContext = errorTechnicalContext,
            correlationId = correlationId,
            deviceSessionId = sessionId,
            timeStamp = timeStamp
        )
    )
}

/**
 * Sends a PlayerInformationTimeline
 *
 * @param timeline the timeline to send
 */
fun SystemMonitoringEvents.sendTimelineEvent(timeline: SystemMonitoring.PlayerInformationTimeline) {
    publish(
        SystemMonitoring.PlayerInformationEvent(
            timeline = timeline,
            deviceSessionId = sessionId
        )
    )
}

/**
 * Sends a PurchaseOrRentEvent
 *
 * @param result the success of the rent result
 * @param correlationId correlation ID of rent request
 */
fun SystemMonitoringEvents.sendPurchaseResult(result: SystemMonitoring.PurchaseOrRentEventResultType, correlationId: String?) {
    publish(
        SystemMonitoring.PurchaseOrRentEvent(
            result = result,
            correlationId = correlationId,
            deviceSessionId = sessionId
        )
    )
}

/**
 * Sends a PurchaseOrRentStartEvent
 *
 * @param correlationId correlation ID of rent request
 */
fun SystemMonitoringEvents.sendPurchaseOrRentStart(correlationId: String?) {
    publish(
        SystemMonitoring.PurchaseOrRentStartEvent(
            correlationId = correlationId,
            deviceSessionId = sessionId
        )
    )
}

/**
 * Sends the given RCU profile data with the current device session ID.
 */
fun SystemMonitoringEvents.sendRcuProfile(rcuProfileData: SystemMonitoring.RcuProfileData) {
    publish(
        SystemMonitoring.RcuProfileDataEvent(
            rcuProfileData = rcuProfileData,
            deviceSessionId = sessionId
        )
    )
}

/**
 * Sends a ScreenEvent
 *
 * @param screenOnOffState if the Screen is on or off
 * @param timeStamp the time of the event
 */
fun SystemMonitoringEvents.sendScreenOnOff(screenOnOffState: ScreenOnOffState, timeStamp: Instant) {
    publish(
        SystemMonitoring.ScreenEvent(
            screenOnOffState = screenOnOffState,
            deviceSessionId = sessionId,
            timeStamp = timeStamp
        )
    )
}

/**
 * Sends a ValraRenEvent
 *
 * @param uiAttributes the UI attributes to send
 * @param correlationId correlation ID
 */
fun SystemMonitoringEvents.sendUiAttributeList(
    uiAttributes: List<BaseAttribute<*>> = emptyList(),
    correlationId: String? = null,
) {
    // The same inputs as sendUiAttributes produce a ValraRenEvent here.
    publish(
        SystemMonitoring.ValraRenEvent(
            uiAttributes = uiAttributes,
            correlationId = correlationId,
            deviceSessionId = sessionId,
        ),
    )
}

/**
 * Sends a StartStreamPlaybackEvent. additionalData defaults to an empty list rather than null, so
 * the event always carries a list.
 */
@Suppress("UNUSED")
fun SystemMonitoringEvents.sendStreamPlaybackStart(
    eventSubType: SystemMonitoring.StartStreamPlaybackEventSubType,
    startContext: SystemMonitoring.StartStreamPlaybackEventContext? = null,
    mediaSelectorErrorInfo: String? = null,
    segmentNumber: Int? = null,
    mediaUri: String? = null,
    additionalData: List<String> = emptyList()
) {
    publish(
        SystemMonitoring.StartStreamPlaybackEvent(
            subType = eventSubType,
            startContext = startContext,
            mediaSelectorErrorInfo = mediaSelectorErrorInfo,
            segmentNumber = segmentNumber,
            mediaUri = mediaUri,
            additionalData = additionalData,
            deviceSessionId = sessionId
        )
    )
}

/** [sendStreamPlaybackStart] under the names the live player service gives its arguments. */
fun SystemMonitoringEvents.logStartStreamPlayback(
    eventSubType: SystemMonitoring.StartStreamPlaybackEventSubType,
    eventContext: SystemMonitoring.StartStreamPlaybackEventContext? = null,
    eventTags: List<String> = emptyList()
) = sendStreamPlaybackStart(eventSubType, eventContext, additionalData = eventTags)

/** [sendStreamPlaybackStart] in the form the VOD player's parental PIN dialog sends it: [data] are its tags. */
fun SystemMonitoringEvents.sendStreamPlaybackStart(eventSubType: SystemMonitoring.StartStreamPlaybackEventSubType, data: List<String>) =
    sendStreamPlaybackStart(eventSubType, additionalData = data)
/** The same with [details] as its tags, as the VOD player's load steps send it. */
fun SystemMonitoringEvents.sendStreamPlaybackEvent(eventSubType: SystemMonitoring.StartStreamPlaybackEventSubType, details: List<String> = emptyList()) =
    sendStreamPlaybackStart(eventSubType, additionalData = details)

/** The quality of the selected stream, sent as the streaming information's video quality. */
/** The stream's format (its quality), reported as [sendMediaSelection]. */
fun SystemMonitoringEvents.sendStreamInfo(streamingFormat: String?) = sendMediaSelection(streamingFormat)

fun SystemMonitoringEvents.sendMediaSelection(qualityType: String?) = sendMediaMetrics(videoQuality = qualityType)

/**
 * Sends a StreamingInformationEvent. Every field is optional, and any field not passed is sent as
 * null.
 */
@Suppress("UNUSED")
fun SystemMonitoringEvents.sendMediaMetrics(
    videoWidth: Int? = null,
    videoHeight: Int? = null,
    videoResolutionCapped: Boolean? = null,
    videoFrameRate: Float? = null,
    videoQuality: String? = null,
    videoProfile: String? = null,
    videoCodec: String? = null,
    audioLanguage: String? = null,
    audioFormat: String? = null,
    audioMimeType: String? = null,
    audioNumberOfChannels: Int? = null,
    networkEthernetConnection: Boolean? = null,
    networkLinkDownstreamBandwidthKbps: Int? = null,
    networkRxBytesSinceReboot: Long? = null,
    networkTxBytesSinceReboot: Long? = null,
    networkWiFiConnection: Boolean? = null,
    networkWifiStandard: String? = null,
    networkWifiBand: Int? = null,
    networkWifiChannelNumber: Int? = null,
    networkSignalStrength: Int? = null,
    networkAverageRTTtoDefaultGateway: Int? = null,
    tvHdcpLevel: String? = "",
    tvSupportedHdrTypes: String? = "",
    appWidth: String? = null,
    appHeight: String? = null,
    appFrameRate: Float? = null,
    appAdaptiveFrameRateMode: String? = null,
    playerVersion: String? = null,
    playerCurrentBuffer: Long? = null,
    playerLiveOffset: Long? = null,
    playerDroppedFrames: Long? = null,
    playerRebuffers: Int? = null,
    playerEstimatedBandwidth: Float? = null,
    restClientOperations: Int? = null,
    videoDecoderCounters: DecoderStatistics? = null,
    audioDecoderCounters: DecoderStatistics? = null,
    drmLicenseEndDate: Instant? = null,
    drmKeyEndDate: Instant? = null,
) {
    // Every argument is forwarded one-to-one. No value is derived or validated here, so units and
    // ranges are whatever the caller supplies.
    publish(
        SystemMonitoring.StreamingInformationEvent(
            videoWidth = videoWidth,
            videoHeight = videoHeight,
            videoResolutionCapped = videoResolutionCapped,
            videoFrameRate = videoFrameRate,
            videoQuality = videoQuality,
            videoProfile = videoProfile,
            videoCodec = videoCodec,
            audioLanguage = audioLanguage,
            audioFormat = audioFormat,
            audioMimeType = audioMimeType,
            audioNumberOfChannels = audioNumberOfChannels,
            networkEthernetConnection = networkEthernetConnection,
            networkLinkDownstreamBandwidthKbps = networkLinkDownstreamBandwidthKbps,
            networkRxBytesSinceReboot = networkRxBytesSinceReboot,
            networkTxBytesSinceReboot = networkTxBytesSinceReboot,
            networkWiFiConnection = networkWiFiConnection,
            networkWifiStandard = networkWifiStandard,
            networkWifiBand = networkWifiBand,
            networkWifiChannelNumber = networkWifiChannelNumber,
            networkSignalStrength = networkSignalStrength,
            networkAverageRTTtoDefaultGateway = networkAverageRTTtoDefaultGateway,
            tvHdcpLevel = tvHdcpLevel,
            tvSupportedHdrTypes = tvSupportedHdrTypes,
            appWidth = appWidth,
            appHeight = appHeight,
            appFrameRate = appFrameRate,
            appAdaptiveFrameRateMode = appAdaptiveFrameRateMode,
            playerVersion = playerVersion,
            playerCurrentBuffer = playerCurrentBuffer,
            playerLiveOffset = playerLiveOffset,
            playerDroppedFrames = playerDroppedFrames,
            playerRebuffers = playerRebuffers,
            playerEstimatedBandwidth = playerEstimatedBandwidth,
            restClientOperations = restClientOperations,
            videoDecoderCounters = videoDecoderCounters,
            audioDecoderCounters = audioDecoderCounters,
            drmLicenseEndDate = drmLicenseEndDate,
            drmKeyEndDate = drmKeyEndDate,
            deviceSessionId = sessionId
        )
    )
}

/**
 * Automatically handle any errors from the observable by reporting them to the system monitoring.
 *
 * The error is NOT propagated further, instead the stream just completes.
 *
 * @param classID The class which sent the event
 * @param codeID The specific method which sent the event
 */
@Suppress("UNUSED")
fun <T : Any> Observable<T>.reportAndSuppress(classID: TypedCodeID, codeID: CodeIDBase, correlationId: String? = null): Observable<T> =
    onErrorComplete { error ->
        SystemMonitoringEvents.reportError(error, classID, codeID, correlationId)
        // Returning true for every error turns each upstream error into a normal completion.
        // Downstream onError is never called, and items already emitted are kept.
        true
    }

/**
 * Send an Event for 3rd party app events
 *
 * @param eventSubType eventSubType for ThirdPartyAppEvent (entered, exit)
 * @param statusThirdPartyApp Additional information to the app event
 * @param thirdPartyAppPackageName the package name of the 3rd party app
 * @param thirdPartyEventTime the time of the app event
 * @param correlationId correlation ID
 */
@Suppress("UNUSED")
fun SystemMonitoringEvents.sendThirdPartyAppEvent(
    eventSubType: SystemMonitoring.ThirdPartyAppEventSubType,
    statusThirdPartyApp: String? = null,
    thirdPartyAppPackageName: String? = null,
    thirdPartyEventTime: Instant? = null,
    correlationId: String? = null
) {
    // thirdPartyEventTime is optional here and is passed through as given. A null value is not replaced with
    // the current time.
    publish(
        SystemMonitoring.ThirdPartyAppEvent(
            eventSubType = eventSubType,
            thirdPartyAppPackageName = thirdPartyAppPackageName,
            statusThirdPartyApp = statusThirdPartyApp,
            thirdPartyEventTime = thirdPartyEventTime,
            correlationId = correlationId,
            deviceSessionId = sessionId
        )
    )
}

/**
 * Execute the given [block] and report any errors according to [reportError].
 *
 * This differs from [runCatching] in that it does NOT make exceptions part of the functions
 * return value, but rethrows them after reporting.
 *
 * @param classID The class which sent the event
 * @param codeID The specific method which sent the event
 */
@Suppress("UNUSED")
inline fun <T> SystemMonitoringEvents.runAndReport(classID: TypedCodeID, codeID: CodeIDBase, callId: String?, block: () -> T): T {
    // The catch takes every Throwable, including Errors and cancellations. Filtering is left to
    // reportError, which skips CancellationException and UndeliverableException. Because this
    // function is inline, a return inside block leaves the caller without an exception, so nothing
    // is reported.
    return try {
        block()
    } catch (throwable: Throwable) {
        reportError(throwable, classID, codeID, callId)
        // The same throwable instance is rethrown after reporting, so callers see the original
        // type and stack trace. A throw from reportError itself would replace it.
        throw throwable
    }
}

/**
 * Send UI Tagging Data event
 *
 * @param classID The class which sent the event
 * @param pageLifecycleId page life cycle id
 * @param taggingData data for ui_tagging_data
 */
@Suppress("UNUSED")
inline fun <reified T> SystemMonitoringEvents.sendTaggedEvent(
    classID: TypedCodeID,
    pageLifecycleId: String,
    taggingData: T,
    correlationId: String?
) {
    // taggingData is passed through with its reified type T, so the event is built with the
    // caller's concrete type rather than Any.
    publish(
        SystemMonitoring.UITaggingDataEvent(
            classID = classID,
            pageLifecycleId = pageLifecycleId,
            taggingData = taggingData,
            correlationId = correlationId,
            deviceSessionId = sessionId
        )
    )
}

/**
 * Automatically handle any errors from the observable by reporting them to the system monitoring.
 *
 * The error is NOT propagated further, an empty replacement observable is used instead, so the
 * stream just completes without value.
 *
 * @param classID The class which sent the event
 * @param codeID The specific method which sent the event
 */
@Suppress("UNUSED")
fun <T : Any> Observable<T>.reportAndResume(
    classID: TypedCodeID,
    codeID: CodeIDBase,
    correlationId: String? = null
) = onErrorResumeNext { error ->
    SystemMonitoringEvents.reportError(error, classID, codeID, correlationId)
    // The failed stream is replaced by an empty one, so downstream sees only onComplete after the
    // report. Items emitted before the error are kept.
    Observable.empty()
}

/**
 * Send Page Lifecycle Id event, needed for Tagging concept
 *
 * @param classID The class which sent the event
 * @param pageLifecycleId page life cycle id
 */
@Suppress("UNUSED")
fun SystemMonitoringEvents.sendPageLifecycleId(classID: TypedCodeID, pageLifecycleId: String, correlationId: String?) {
    // This announces the pageLifecycleId that later sendTaggedEvent calls refer to for the same
    // page.
    publish(
        SystemMonitoring.UITaggingStartEvent(
            classID = classID,
            pageLifecycleId = pageLifecycleId,
            correlationId = correlationId,
            deviceSessionId = sessionId
        )
    )
}

/**
 * When merging different results from several sub-tasks.
 * This handles the priority of the individual results in case of a conflict
 *
 * The priority is as follows: Failed - Canceled - Success
 */
@Suppress("UNUSED")
infix fun SystemMonitoring.PerformanceEventResultType.mergeResults(
    value: SystemMonitoring.PerformanceEventResultType
): SystemMonitoring.PerformanceEventResultType {
    // Failed wins over everything, then Canceled, and any other pair gives Success. The check is
    // symmetric, so the order of the operands never matters. For example, Success mergeResults
    // Canceled is Canceled, Canceled mergeResults Failed is Failed, and Success mergeResults
    // Success is Success.
    if (this == SystemMonitoring.PerformanceEventResultType.Failed || value == SystemMonitoring.PerformanceEventResultType.Failed) {
        return SystemMonitoring.PerformanceEventResultType.Failed
    }
    // This is reached only when neither side is Failed.
    if (this == SystemMonitoring.PerformanceEventResultType.Canceled || value == SystemMonitoring.PerformanceEventResultType.Canceled) {
        return SystemMonitoring.PerformanceEventResultType.Canceled
    }
    // Any value other than Failed or Canceled on both sides collapses to Success here.
    return SystemMonitoring.PerformanceEventResultType.Success
}

/**
 * Sends an ApplicationLifecycleEvent with the given LifeCycle Type
 *
 * @param eventType eventType for ApplicationLifecycleEvent
 * @param timeStamp timeStamp for ApplicationLifecycleEvent
 */
fun SystemMonitoringEvents.sendApplicationLifecycle(
    eventType: SystemMonitoring.ApplicationLifecycleEventType,
    timeStamp: Instant
) {
    // timeStamp is the caller's timestamp, not the send time.
    publish(
        SystemMonitoring.ApplicationLifecycleEvent(
            eventType = eventType,
            timeStamp = timeStamp,
            deviceSessionId = sessionId
        )
    )
}

/**
 * Only onError is supplied, so items and completion are ignored. Because the error is handled
 * here, it is not passed to the RxJava global error handler as OnErrorNotImplementedException. The
 * caller owns the returned Disposable and must dispose it to stop the subscription.
 */
fun <T : Any> Observable<T>.subscribeWithErrorReport(classID: TypedCodeID, codeID: CodeIDBase, correlationId: String?): Disposable =
    subscribe({ }, { throwable ->
        SystemMonitoringEvents.reportError(throwable, classID, codeID, correlationId)
    })

/**
 * Sends a AuthenticateUserEvent
 *
 * @param eventType eventType for AuthenticateUserEvent
 * @param loginType loginType for AuthenticateUserEvent
 * @param message Message for AuthenticateUserEvent
 */
fun <T> SystemMonitoringEvents.sendAuthentication(
    eventType: SystemMonitoring.AuthenticateUserEventType,
    loginType: T? = null,
    message: String? = null
) {
    // loginType is generic and nullable and is passed through as given. No conversion happens
    // here.
    publish(
        SystemMonitoring.AuthenticateUserEvent(
            eventType = eventType,
            loginType = loginType,
            message = message,
            deviceSessionId = sessionId
        )
    )
}

/**
 * The companion data is sent as the raw string it was given, with no parsing.
 */
fun SystemMonitoringEvents.sendCompanionData(companionData: String) {
    publish(
        SystemMonitoring.CompanionDataEvent(
            json = companionData,
            deviceSessionId = sessionId
        )
    )
}

/**
 * Sends an ConnectionStateEvent
 *
 * @param connectionState the current connection state
 */
fun SystemMonitoringEvents.sendConnectionState(connectionState: ObservableConnectionManager.ConnectionState) {
    publish(
        SystemMonitoring.ConnectionStateEvent(
            connectionState = connectionState,
            deviceSessionId = sessionId
        )
    )
}

/**
 * Sends a ContentInformationEvent
 */
fun SystemMonitoringEvents.sendContentInformation(
    contentDrm: String?,
    contentDuration: Double?,
    contentEpisodeTitle: String?,
    contentId: String?,
    contentIsLive: Boolean,
    contentLanguage: String?,
    contentPackage: String?,
    contentPlaybackType: String?,
    contentSeason: String?,
    contentSubtitles: String?,
    contentTitle: String?,
    contentTransactionCode: String?,
    contentTvShow: String?,
    contentType: String?,
    contentInstantRestartAllowed: Boolean?
) {
    // contentIsLive is the only non-nullable content field, so every ContentInformationEvent
    // states whether the content is live.
    publish(
        SystemMonitoring.ContentInformationEvent(
            contentDrm = contentDrm,
            contentDuration = contentDuration,
            contentEpisodeTitle = contentEpisodeTitle,
            contentId = contentId,
            contentIsLive = contentIsLive,
            contentLanguage = contentLanguage,
            contentPackage = contentPackage,
            contentPlaybackType = contentPlaybackType,
            contentSeason = contentSeason,
            contentSubtitles = contentSubtitles,
            contentTitle = contentTitle,
            contentTransactionCode = contentTransactionCode,
            contentTvShow = contentTvShow,
            contentType = contentType,
            contentInstantRestartAllowed = contentInstantRestartAllowed,
            deviceSessionId = sessionId
        )
    )
}

/**
 * send event for the given deep links
 */
fun SystemMonitoringEvents.sendDeepLinks(deepLinks: List<String>, correlationId: String? = null) {
    // The deep links are sent as a DETImpressionEvent. An empty list is still sent.
    publish(
        SystemMonitoring.DETImpressionEvent(
            deepLinks = deepLinks,
            correlationId = correlationId,
            deviceSessionId = sessionId,
        ),
    )
}

/**
 * send event with the device info
 */
fun SystemMonitoringEvents.sendPingEvent(correlationId: String?) {
    // The ping carries only the correlation and session IDs. Any device details come from the
    // DeviceInfoEvent itself.
    publish(
        SystemMonitoring.DeviceInfoEvent(
            correlationId = correlationId,
            deviceSessionId = sessionId,
        ),
    )
}

/**
 * Send Device session id changed, the new device session id is also used as the event's device session id
 *
 * @param newDeviceSessionId new device session id
 * @param isScreenOn whether the screen is on
 */
@Suppress("UNUSED")
fun SystemMonitoringEvents.sendDeviceSession(newDeviceSessionId: String, isScreenOn: Boolean) {
    // The event's deviceSessionId is set to the new ID, not the receiver's current
    // deviceSessionId. The change event is therefore already grouped under the session it
    // announces.
    publish(SystemMonitoring.DeviceSessionIdChangedEvent(
        newDeviceSessionId = newDeviceSessionId,
        isScreenOn = isScreenOn,
        deviceSessionId = newDeviceSessionId
    ))
}

/**
 * Automatically report any errors from the observable to the system monitoring.
 *
 * The error is still propagated further, so it needs to be handled later elsewhere.
 *
 * @param classID The class which sent the event
 * @param codeID The specific method which sent the event
 */
@Suppress("UNUSED")
fun <T : Any> Observable<T>.reportOnError(classID: TypedCodeID, codeID: CodeIDBase, correlationId: String? = null) = doOnError { throwable ->
    SystemMonitoringEvents.reportError(throwable, classID, codeID, correlationId)
}

/**
 * Report an exception if this result is a failure.
 *
 * The result itself is returned unchanged. If this result is successful, nothing happens.
 *
 * @param classID The class which sent the event
 * @param codeID The specific method which sent the event
 */
@Suppress("UNUSED")
inline fun <T> Result<T>.reportIfFailed(classID: TypedCodeID, codeID: CodeIDBase, callId: String? = null): Result<T> = apply {
    // The report runs only for a failed Result. apply returns the same Result instance, so the
    // failure can still be inspected or rethrown downstream.
    exceptionOrNull()?.let { SystemMonitoringEvents.reportError(it, classID, codeID, callId) }
}

/**
 * Reports the given error as an ErrorEvent.
 *
 * A [BaseError] keeps its own error ID. Other errors are mapped to a [GlobalErrorIDs] value,
 * or wrapped in an [UnknownError] if there is none. Cancellations and undeliverable errors
 * are not reported.
 */
@Suppress("UNUSED")
fun <E : Throwable> SystemMonitoringEvents.reportError(
    error: E,
    classID: TypedCodeID,
    codeID: CodeIDBase,
    callId: String? = null
) {
    // BaseError is checked before the cancellation and undeliverable filters, so a BaseError is
    // always reported and keeps its own errorID. Only non-BaseError throwables go through the
    // filters and the type mapping below.
    if (error is BaseError) {
        publish(
            SystemMonitoring.ErrorEvent(
                classID = classID,
                codeID = codeID,
                errorID = error.errorID,
                error = error,
                deviceSessionId = sessionId,
                correlationId = callId
            )
        )
    } else if (error !is CancellationException) {

        // Undeliverable errors are not reported
        if (error is UndeliverableException) return

        // The order of these branches matters. SocketTimeoutException, UnknownHostException,
        // SSLHandshakeException and ConnectException are all subclasses of IOException, so they
        // must stay above the IOException branch or they would all be reported as
        // GlobalErrorIDs.IOException. NoSuchMethodError is an Error rather than an Exception, but
        // it is still mapped to the NoSuchMethodException ID. Any type not listed falls through to
        // null and is wrapped below.
        val errorId = when (error) {
            is NoSuchMethodError -> GlobalErrorIDs.NoSuchMethodException
            is OnErrorNotImplementedException -> GlobalErrorIDs.OnErrorNotImplementedException
            is CertPathValidatorException -> GlobalErrorIDs.CertPathValidatorException
            is SocketTimeoutException -> GlobalErrorIDs.SocketTimeoutException
            is UnknownHostException -> GlobalErrorIDs.UnknownHostException
            is URISyntaxException -> GlobalErrorIDs.URISyntaxException
            is SSLHandshakeException -> GlobalErrorIDs.SSLHandshakeException
            is IllegalArgumentException -> GlobalErrorIDs.IllegalArgumentException
            is IllegalStateException -> GlobalErrorIDs.IllegalStateException
            is ConnectException -> GlobalErrorIDs.ConnectException
            is IOException -> GlobalErrorIDs.IOException
            else -> null
        }

        // With no mapped ID, the error is wrapped in an UnknownError that carries the original
        // message and throwable. The event then uses the wrapper's errorID and sends the wrapper
        // as its exception.
        if (errorId == null) {
            val unknownError = UnknownError(error.message, error)
            publish(
                SystemMonitoring.ErrorEvent(
                    classID = classID,
                    codeID = codeID,
                    errorID = unknownError.errorID,
                    error = unknownError,
                    deviceSessionId = sessionId,
                    correlationId = callId
                )
            )
        } else {
            // A mapped error is sent as the original throwable, with the GlobalErrorIDs value
            // chosen above.
            publish(
                SystemMonitoring.ErrorEvent(
                    classID = classID,
                    codeID = codeID,
                    errorID = errorId,
                    deviceSessionId = sessionId,
                    error = error,
                    correlationId = callId
                ),
            )
        }
    }
}


/**
 * Sends an FTUCancelEvent: the first time usage wizard was left before its end.
 *
 * @param correlationId Additional data that is sent with every system monitoring event and help to correlate events
 *
 */
fun SystemMonitoringEvents.reportFtuCancelled(correlationId: String) {
    // correlationId is passed positionally as the first constructor argument.
    publish(SystemMonitoring.FTUCancelEvent(correlationId, deviceSessionId = sessionId))
}


/**
 * Sends an FTUFinishEvent: the first time usage wizard reached its end.
 *
 * @param correlationId Additional data that is sent with every system monitoring event and help to correlate events
 *
 */
fun SystemMonitoringEvents.reportFtuFinished(correlationId: String) {
    publish(SystemMonitoring.FTUFinishEvent(correlationId, deviceSessionId = sessionId))
}

/**
 * Sends an FTUStartEvent: the first time usage wizard was started.
 *
 * @param correlationId Additional data that is sent with every system monitoring event and help to correlate events
 *
 */
fun SystemMonitoringEvents.reportFtuStarted(correlationId: String) {
    // correlationId is passed positionally as the first constructor argument.
    publish(SystemMonitoring.FTUStartEvent(correlationId, deviceSessionId = sessionId))
}

/**
 * Sends a VersionEvent with the version info
 *
 * @param version the MetaInfoVersion to send
 */
fun SystemMonitoringEvents.sendVersionInfo(version: MetaInfoVersion) {
    publish(
        SystemMonitoring.GuestModeEvent(
            version = version,
            deviceSessionId = sessionId
        )
    )
}

/**
 * send event for the UI Attributes
 */
fun SystemMonitoringEvents.sendUiAttributeEvent(
    uiAttributes: List<BaseAttribute<*>> = emptyList(),
    correlationId: String? = null,
) {
    // The same inputs as sendUiAttributes produce an ItemFocusEvent here.
    publish(
        SystemMonitoring.ItemFocusEvent(
            uiAttributes = uiAttributes,
            correlationId = correlationId,
            deviceSessionId = sessionId,
        ),
    )
}

/** [sendStreamPlaybackStart] in the form the detail page's instant restart button sends it: [parameters] are its tags. */
fun SystemMonitoringEvents.sendStartStreamPlaybackEvent(
    subType: SystemMonitoring.StartStreamPlaybackEventSubType,
    context: SystemMonitoring.StartStreamPlaybackEventContext? = null,
    parameters: List<String> = emptyList()
) = sendStreamPlaybackStart(subType, context, additionalData = parameters)

/** The same in the form the detail page's play button sends it: [additionalInfo] are its tags. */
fun SystemMonitoringEvents.sendStartStreamPlayback(
    subType: SystemMonitoring.StartStreamPlaybackEventSubType,
    context: SystemMonitoring.StartStreamPlaybackEventContext? = null,
    additionalInfo: List<String> = emptyList()
) = sendStreamPlaybackStart(subType, context, additionalData = additionalInfo)
