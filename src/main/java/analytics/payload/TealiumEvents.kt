package analytics.payload

import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoring.TealiumEventNames

/**
 * A monitoring event turned into Tealium tracking data: the event, its Tealium event name and the
 * attribute map sent with it.
 */
data class TealiumEnrichedEventData(
    val event: SystemMonitoring.MonitoringEvent,
    val eventName: TealiumEventNames,
    val data: MutableMap<String, Any?>
)

/**
 * What one playback event hands on to the next: the last reported position.
 */
data class PreviousEventData(val avPosition: Any? = null)

/**
 * What the VOD player resource's URL names: the VOD2 item and the feature type played.
 */
data class VodUrlInfo(val vod2ItemId: String?, val featureType: String?)

/**
 * The groups of Tealium event names and the builders of [TealiumEnrichedEventData].
 */
object TealiumEvents {

    val watchEvents = listOf(
        TealiumEventNames.WatchIR,
        TealiumEventNames.WatchLiveTV,
        TealiumEventNames.WatchRecording,
        TealiumEventNames.WatchTSTV,
        TealiumEventNames.WatchVOD
    )

    val contentEvents = listOf(
        TealiumEventNames.ItemDisplay,
        TealiumEventNames.ItemFocus,
        TealiumEventNames.PageDisplay,
        TealiumEventNames.ValraRenClick
    )

    val sessionEvents = listOf(TealiumEventNames.Login, TealiumEventNames.Logout)

    fun getAllEventNames(): Array<TealiumEventNames> = TealiumEventNames.entries.toTypedArray()

    fun getWatchEvents(): Array<TealiumEventNames> = watchEvents.toTypedArray()

    fun getContentEvents(): Array<TealiumEventNames> = contentEvents.toTypedArray()

    fun getSessionEvents(): Array<TealiumEventNames> = sessionEvents.toTypedArray()

    /**
     * The attribute map starts from [eventMetaInfo]; the caller's map is copied, not kept.
     */
    fun createEventData(
        event: SystemMonitoring.MonitoringEvent,
        tealiumEventType: TealiumEventNames,
        eventMetaInfo: Map<String, Any?> = emptyMap()
    ): TealiumEnrichedEventData = TealiumEnrichedEventData(event, tealiumEventType, eventMetaInfo.toMutableMap())

    /** Reads [VodUrlInfo] from the query parameters `vod2ItemId` and `featureType` of [url]; null without a URL. */
    fun parseVodUrl(url: String?): VodUrlInfo? = url?.let { android.net.Uri.parse(it) }
        ?.let { VodUrlInfo(it.getQueryParameter("vod2ItemId"), it.getQueryParameter("featureType")) }

    fun buildEventData(
        trackingEvent: SystemMonitoring.MonitoringEvent,
        eventName: TealiumEventNames,
        eventDataExtension: Map<String, Any?> = emptyMap()
    ): TealiumEnrichedEventData = createEventData(trackingEvent, eventName, eventDataExtension)
}
