package app.detail.mapper

import android.content.Context
import app.channel2.formatDuration
import app.channel2.getRatingLabel
import app.datetime.formatRelativeDay
import app.datetime.formatZonedShortTime
import app.text.getFormattedString
import app.tv.teaser.buildMetadata
import app.ui.paragraph.toParagraphRow
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsContentInformation
import design.R
import detailpage.DetailPage
import feeds.LogicalChannelData
import recording.SingleRecordingItem
import recording.getRecordingIndicatorType
import app.tv.teaser.activateDialogCoroutine
import app.tv.teaser.showDialogFlowCoroutine
import app.tv.teaser.showLayer1DialogCoroutine
import tvhs.model.RecordingFunctionButton
import app.coroutines.launchOnBackground
import app.dialog.createDialogService
import app.function.PrimaryFunction
import app.function.SecondaryFunction
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.notification.notificationService
import bbcode.FormattedText
import bbcode.appendBold
import compose.router.RouteScope
import cts.model.ExtendedBookmarkIndex as Bookmarks
import de.meldalio.android.compose.intents.DetailPageLTVIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.FunctionButtonInfo
import de.meldalio.tv.cts.model.Listing
import io.reactivex.rxjava3.core.Observable
import mapper.buildButtonFunction
import recording.ExtendedSeriesRecordingItem
import recording.formatRelativeTimeTime
import recording.getBookmarkProgress
import recording.isWithinDays
import tvhs.model.BroadcastButtons
import tvhs.model.BroadcastFunctionButton
import vod.hasProgressBar
import vod.toFunctionButtonInfo
import java.time.Duration
import java.time.ZonedDateTime

// The LTV detail page's sections of a broadcast, as recording/SingleRecordingItem.ext.kt builds them
// for a recording.

/** The header (caption) section: the broadcast's title. */
fun buildHeader(info: BroadcastDetailsContentInformation, context: Context): DetailPage.DetailPageMoreInformationItem =
    DetailPage.DetailPageMoreInformationItem(
        headline = context.getString(R.string.label_caption),
        text = info.title ?: context.getString(R.string.no_title)
    )

/**
 * The more-information rows in the recording page's order: station, broadcast time, duration,
 * categories, rating, year, video quality; a row without a value is left out.
 */
fun buildDetailRows(
    info: BroadcastDetailsContentInformation,
    context: Context,
    stations: LogicalChannelData,
): DetailPage.DetailPageDetailInformationItem {
    val start = info.start
    val end = info.end
    val broadcastTime = if (start != null && end != null) {
        context.getFormattedString(
            R.string.broadcast_time_format, ZonedDateTime.now().formatRelativeDay(start, end),
            start.formatZonedShortTime(), end.formatZonedShortTime(), "", "", "", ""
        )
    } else null
    val duration = if (start != null && end != null) Duration.between(start, end).takeUnless { it.isZero || it.isNegative } else null
    val station = info.channelId?.let { stations.findByStationId(it) }?.stationId ?: info.channelName
    val rows = listOfNotNull(
        station?.let { context.getString(R.string.label_station).toParagraphRow(it) },
        broadcastTime?.let { context.getString(R.string.label_broadcast_time).toParagraphRow(it) },
        duration?.let { context.getString(R.string.label_duration).toParagraphRow(context.formatDuration(it)) },
        info.genres.ifEmpty { null }?.let { context.getString(R.string.label_categories).toParagraphRow(it.joinToString(", ")) },
        context.getRatingLabel(info.childProtectionId)?.let { context.getString(R.string.label_rating).toParagraphRow(it) },
        info.yearFrom?.let { context.getString(R.string.label_year).toParagraphRow(it.toString()) },
        info.videoQualities.ifEmpty { null }?.let { context.getString(R.string.label_quality).toParagraphRow(it.joinToString(", ")) },
    )
    return DetailPage.DetailPageDetailInformationItem(headline = context.getString(R.string.more_info_title), rows = rows)
}

/**
 * The page's main preview: the broadcast's title, description and metadata (with its date while it
 * is not restartable) and the recording indicator of its recording.
 */
fun buildPreview(
    info: BroadcastDetailsContentInformation,
    context: Context,
    hasRestart: Boolean,
    recording: SingleRecordingItem?,
    daysToWarnBeforeDeletion: Long,
    daysToShowIconBeforeDeletion: Long,
): Previews.PreviewState.DetailPage = Previews.PreviewState.DetailPage(
    channelLogoUrl = info.channelLogo.url,
    description = info.longDescription ?: info.description ?: context.getString(R.string.no_supplementary_text),
    title = info.title ?: context.getString(R.string.no_title),
    metadata = info.buildMetadata(context, hideDate = hasRestart),
    recording = recording.getRecordingIndicatorType(daysToShowIconBeforeDeletion),
)

/**
 * The page's buttons of a broadcast, as SingleRecordingItem.buildButtonSections builds a recording's:
 * the service's primary and secondary buttons act through [buildButtonFunction] on the broadcast's
 * recording; the start-recording button opens the recording dialog (with its own guest and stream
 * checks) and stands only while the service allows recording the broadcast ([recordingAllowed]), the
 * user is signed in and a listing of it can be recorded (nPVR). Without a primary button the first
 * secondary one moves up; without any, a back button.
 */
fun buildButtonLists(
    info: BroadcastDetailsContentInformation,
    context: Context,
    bookmarks: Bookmarks,
    buttons: BroadcastButtons,
    recordingAllowed: Boolean,
    recording: SingleRecordingItem?,
    seriesRecording: ExtendedSeriesRecordingItem?,
    stations: LogicalChannelData,
    listing: List<Listing>,
    isUserInitialized: Boolean,
    daysToWarnBeforeDeletion: Long,
    disposeComposable: Observable<Unit>,
    ctx: RouteScope<MainRouterIntent, DetailPageLTVIntent>,
    rootComponent: FocusRegistry,
    monitoringParams: SystemMonitoringParameter,
): Pair<List<PrimaryFunction>, List<SecondaryFunction>> {
    val recordable = recordingAllowed && isUserInitialized && listing.isNotEmpty()
    val clickOf: (BroadcastFunctionButton) -> (() -> Unit)? = { button ->
        // The broadcast's recording buttons run the page's button coroutines (app.tv.teaser).
        val recordingButton = RecordingFunctionButton(button.rel, button.buttonText, button.buttonTextLine1, button.buttonTextLine2)
        val direct: (() -> Unit)? = when (button.toFunctionButtonInfo()) {
            FunctionButtonInfo.RecordingStart -> if (recordable) {
                {
                    launchOnBackground {
                        activateDialogCoroutine(rootComponent, context, monitoringParams, info, ctx.history, disposeComposable, recordingButton)
                    }
                }
            } else null
            FunctionButtonInfo.RecordingEdit -> recording?.let { edited ->
                { launchOnBackground { showLayer1DialogCoroutine(info, edited, context, rootComponent, disposeComposable, monitoringParams, recordingButton) }; Unit }
            }
            // A series' recording keeps the series' delete options (buildButtonFunction's).
            FunctionButtonInfo.RecordingDelete -> if (recording != null && seriesRecording == null) {
                { launchOnBackground { showDialogFlowCoroutine(rootComponent, disposeComposable, recording, context, monitoringParams, recordingButton) }; Unit }
            } else null
            else -> null
        }
        direct ?: if (button.toFunctionButtonInfo() == FunctionButtonInfo.RecordingStart) null else buildButtonFunction(
            button, rootComponent, context, ctx.history, disposeComposable, null, false, recording, seriesRecording,
            emptyList(), stations, isSeriesDetailPage = false, isDetailPage = true, systemMonitoringParameter = monitoringParams,
        )
    }
    val primary = buttons.primaryButtonSet.mapIndexedNotNull { index, button ->
        clickOf(button)?.let { click ->
            val functionInfo = button.toFunctionButtonInfo()
            PrimaryFunction(
                id = "tv_pf$index",
                text = button.buttonText ?: functionInfo.defaultText?.let { context.getString(it) } ?: "",
                supplementaryText = button.buttonTextLine1?.let { FormattedText.Builder().appendBold(it).toFormattedString() },
                icon = functionInfo.icon,
                // The expiry warning of the broadcast's recording, on its play button only.
                hintText = recording?.expirationDateTime
                    ?.takeIf { functionInfo == FunctionButtonInfo.RecordingPlay && isWithinDays(it, daysToWarnBeforeDeletion) }
                    ?.formatRelativeTimeTime(context, true),
                progress = if (functionInfo.hasProgressBar()) recording?.getBookmarkProgress(bookmarks) else null,
                functionInfo = functionInfo,
                onClick = { click() },
            )
        }
    }
    val secondary = buttons.secondaryButtonSet.mapIndexedNotNull { index, button ->
        clickOf(button)?.let { click ->
            SecondaryFunction(
                id = "tv_sf$index",
                icon = button.toFunctionButtonInfo().icon ?: R.drawable.ic_function_default,
                hintText = button.buttonText ?: button.toFunctionButtonInfo().defaultText?.let { context.getString(it) },
                onClick = { click() },
                functionInfo = button.toFunctionButtonInfo(),
                onFocusIn = { },
            )
        }
    }
    return when {
        primary.isNotEmpty() -> primary to secondary
        secondary.isNotEmpty() -> listOf(PrimaryFunction(secondary.first())) to secondary.drop(1)
        else -> listOf(
            PrimaryFunction(
                id = "back",
                text = context.getString(R.string.button_back),
                icon = null,
                progress = null,
                onClick = { ctx.history.startIntentAsync(type = BaseIntentType.Backward) },
            )
        ) to secondary
    }
}
