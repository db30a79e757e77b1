package app.detail.ltv

import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.notification.NotificationRequest
import app.notification.NotificationService
import app.notification.createNotificationService
import de.meldalio.android.compose.intents.DetailPageLTVIntent
import de.meldalio.android.compose.router.BaseIntentType
import app.tv.teaser.DetailMapper
import app.tv.teaser.getDisplayName
import app.tv.teaser.getLinkUrl
import compose.router.BaseIntent
import compose.router.RouterComponent
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.BroadcastDetails
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsContentInformation
import de.meldalio.tv.vod.model.tvhs.PersonItem
import detailpage.DetailPage
import recording.ExtendedRecordingsList
import recording.ExtendedSeriesRecordingItem
import recording.findMatchingSeries
import recording.findRecordingByAssetId

// The LTV detail model's nested steps (the steps it runs inline, kept in their class form) in their call form.

/** The recording buttons lookup at [url] (the functions answer the recording's buttons link names). */
internal fun ApplicationClientVod.Companion.ConfigIdUrlMapper(url: String, monitoringParams: SystemMonitoringParameter) =
    fetchButtons(url, monitoringParams)

/** The broadcast's information, which its series recording is matched by. */
internal val BroadcastDetails.broadcast: BroadcastDetailsContentInformation get() = contentInformation

/** The series recording holding the broadcast's recording (matched by the broadcast's content id), null without one. */
internal fun DetailMapper.findSeriesRecording(broadcast: BroadcastDetailsContentInformation, recordings: ExtendedRecordingsList): ExtendedSeriesRecordingItem? =
    recordings.findRecordingByAssetId(broadcast.id)?.findMatchingSeries(recordings)

internal val PersonItem.linkUrl: String? get() = getLinkUrl()
internal val PersonItem.displayName: String? get() = getDisplayName()

/** The lane previews by kind, as `Previews.PreviewItem.Person(...)` names them. */
internal object PreviewItems {
    /** A cast member's preview: a mini preview with its title and description. */
    fun Person(previewItemTitle: String, previewItemDescription: String): Previews.PreviewState =
        Previews.PreviewState.Mini(title = previewItemTitle, description = previewItemDescription)
}

internal val Previews.PreviewSingleton.PreviewItem: PreviewItems get() = PreviewItems

/** The intent on top of the route history, and whether the router came back to it. */
internal val <T : BaseIntent> RouterComponent<T>.intent: T get() = current().intent
internal val RouterComponent<*>.isRestored: Boolean get() = current().isBackNavigation

/** The page's lanes whose tiles show previews: the cast, the other broadcasts and the recommendations. */
internal val DetailPage.DetailPageData.previews: List<Any> get() = persons + otherProgramInstances + recommendations

/** The series' recordings lane (the episodes). */
internal val DetailPage.DetailPageData.recordings: List<Any> get() = subAssets?.assets?.toList().orEmpty()

/** The page's id for its error message: the recording it was opened for (null: a broadcast). */
internal val DetailPageLTVIntent.id: String? get() = recordingId

/** The route history's step in the load step's call form. */
internal fun RouterComponent<*>.navigate(intentType: BaseIntentType) = navigate(type = intentType)

/** The notification service of the page's registry, and a notification shown there. */
internal fun NotificationService.Companion.observe(registry: FocusRegistry): NotificationService = registry.createNotificationService()
internal fun NotificationService.notify(model: NotificationRequest) = observe(model)
