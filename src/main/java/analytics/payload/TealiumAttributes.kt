package analytics.payload

import app.hardware.DeviceInfo
import cmp.LanmeTraResponse
import cts.model.RecordingSettings
import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.subjects.BehaviorSubject
import tealium.TrackingEvent
import java.time.Instant

/**
 * One group of Tealium payload attributes, read from the event being sent and the app's state
 * ([TealiumEventMap] names the groups each event gets).
 */
typealias TealiumAttributes = (TealiumPayloadSource) -> List<Pair<String, Any?>>

/**
 * What the attribute groups read: the monitoring event and the app's state when it is sent.
 */
class TealiumPayloadSource(
    val event: SystemMonitoring.MonitoringEvent,
    val deviceInfo: DeviceInfo?,
    val appVersion: String?,
    val configuration: Map<String, Any?>,
    val product: String?,
    private val recordingSettings: RecordingSettings,
    val hasPersonalizedChannelMap: Boolean,
    val hasFavoriteChannels: Boolean,
    /** The consent settings; they must hold a value before an event with consent pairs is mapped. */
    val ftvLanmeTra: BehaviorSubject<LanmeTraResponse>,
    val deviceTime: () -> Instant = { Instant.now() }
) {
    fun getRecordingSettings() = recordingSettings
}

/** The one-click recording flag under the name the payload reads. */
val RecordingSettings.oneClickRecordingActivated get() = useOneClick

val ConnectionAttributes: TealiumAttributes = { listOf("NetworkConnection" to it.event.networkConnection) }

val DeviceAttributes: TealiumAttributes = {
    listOf(
        "DeviceBrand" to it.deviceInfo?.deviceBrand,
        "DeviceModel" to it.deviceInfo?.deviceModel,
        "DeviceOS" to it.deviceInfo?.deviceOsName,
        "DeviceType" to it.deviceInfo?.deviceType,
        "DeviceState" to it.event.deviceState
    )
}

val ClientAttributes: TealiumAttributes = {
    listOf("AppVersion" to it.appVersion, "AppDisplay" to it.event.appDisplay, "DeviceSessionId" to it.event.deviceSessionId)
}

val SettingsAttributes: TealiumAttributes = { it.configuration.toList() }

val DeviceTimeAttributes: TealiumAttributes = { listOf("DeviceTime" to it.deviceTime().toEpochMilli()) }

val SubscriberIdAttributes: TealiumAttributes = { listOf("SubscriberId" to it.event.subscriberId) }

val SubscriberAttributes: TealiumAttributes = { listOf("DeviceCode" to it.deviceInfo?.deviceCode) }

val ProductAttributes: TealiumAttributes = { listOf("Product" to it.product) }

val EventTimeAttributes: TealiumAttributes = { listOf("EventTime" to it.event.timeStamp.toEpochMilli()) }

/**
 * The Tealium event for [TealiumService.track][tealium.TealiumService.track]: the event's own data,
 * then every attribute group that [TealiumEventMap] names for its event name (a group's value for a
 * key wins over the data's).
 */
fun TealiumEnrichedEventData.toTrackingEvent(source: TealiumPayloadSource): TrackingEvent.TealiumEvent =
    TrackingEvent.TealiumEvent(
        event.timeStamp,
        eventName.eventName,
        data + TealiumEventMap[eventName].orEmpty().flatMap { it(source) }
    )
