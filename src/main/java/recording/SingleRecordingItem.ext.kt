/*
 * Builds the screen models for one recording: preview states, recording page items, detail page
 * sections, metadata lines, tiles, function buttons and a confirmation menu, and it dispatches key
 * actions to a recording handler. createPreviewFlow combines the cached channel list with the
 * recording parameters from the client config and passes both to buildMetadata and
 * getRecordingIndicatorType; toRecordingPageItem suspends until that flow's first preview.
 * buildButtonSections filters the buttons sent with the broadcast through filterButtons, falls
 * back to default sets, and turns each button into a click handler via buildButtonFunction. The
 * time checks (isWithinDays, isPlayable, formatRelativeTimeTime, buildMetadata) read the current
 * clock on every call, so their results depend on when the model is built and are never cached
 * here.
 */
package recording

import android.content.Context
import cts.model.ExtendedBookmarkIndex as Bookmarks
import app.main.content.FeatureFlags as BuildConfig
import vod.toFunctionButtonInfo as functionButtonInfo
import vod.hasProgressBar
import tvhs.model.BroadcastButtons
import tvhs.model.BroadcastFunctionButton
import app.clientconfig.DcmRepositories
import app.clientconfig.mapServiceFlowD
import app.coroutines.launchOnBackground
import app.datetime.formatRelativeDay
import app.datetime.tvYear as formatYear
import app.datetime.formatZonedDayNameFullDate
import app.datetime.formatZonedShortTime
import de.meldalio.android.compose.intents.DetailPageLTVIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.ui.FunctionButtonInfo
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.app.tv.extensions.actionMapper.RecordingHandler
import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.vod.model.tvhs.GridItemType
import de.meldalio.util.log.Logger
import design.R
import detailpage.DetailPage
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import app.function.PrimaryFunction
import app.function.SecondaryFunction
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import kotlinx.coroutines.Job
import app.channel2.formatDuration
import app.channel2.getEpisodeLabel
import app.channel2.getRatingLabel
import app.navigation.layer.FocusComponent
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.FocusRegistry
import mapper.buildButtonFunction
import app.monitoring.context.SystemMonitoringParameter
import app.channel.ui.RadioOptionItem
import app.overlay.OverlayRecordingConfirmationModel
import app.ui.paragraph.toParagraphRow
import recording.ExtendedRecordingsList
import recording.ExtendedSeriesRecordingItem
import recording.RecordingItem as RecordingEntry
import recording.SingleRecordingItem
import recording.findBookmark
import recording.isSameRecording
import app.recording.RecordingModels as RecordingPage
import app.recordings.CacheRepository
import app.recordings.loadAllRecordings
import compose.router.RouteScope
import compose.router.RouterComponent
import app.rx.extensions.awaitFirst
import feeds.LogicalChannel
import feeds.LogicalChannelData
import app.text.getFormattedString
import app.compose.toVideoQuality

import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

/**
 * Creates a preview flow for this recording item.
 * Combines the stations with the recording settings to build the preview with its recording indicator state.
 */
fun SingleRecordingItem.createPreviewFlow(
    context: Context,
    monitoringParams: SystemMonitoringParameter,
): Observable<Previews.PreviewState> {
    // Each emission of the channel cache recomputes the preview, so a changed channel list also
    // refreshes logo and quality.
    val allStations = CacheRepository.observeChannels(monitoringParams = monitoringParams)
    // Only the recordingBaseParameters part of the config is kept; it supplies both deletion
    // thresholds used below.
    val cdnSettings = DcmRepositories.ctsConfigFlow().mapServiceFlowD(monitoringParams).map { it.recordingBaseParameters }
    // combineLatest emits nothing until both sources have emitted once, then emits again on every
    // change of either one; the inner Observable.just completes at once, so switchMap here behaves
    // like a plain map.
    return Observables.combineLatest(
        allStations,
        cdnSettings
    ).switchMap { (allStationsData, cdnData) ->
        val daysToWarnBeforeDeletion = cdnData.daysToWarnBeforeDeletion
        // The icon threshold is separate from the warning threshold: buildMetadata gets both,
        // while the indicator type uses only the icon threshold.
        val daysToShowIconBeforeDeletion = cdnData.daysToShowIconBeforeDeletion
        // A stationId that is not in the list gives a null station, so the logo is simply left
        // empty rather than failing.
        val station = allStationsData.findByStationId(listing.stationId)
        // The mini preview asks buildMetadata for quality and editorial rating, unlike
        // buildPreviewItem, which leaves them out.
        Observable.just(
            Previews.PreviewState.Mini(
                channelLogoUrl = station?.bestStationName,
                description = program.longestAvailableDescription
                    ?: context.getString(R.string.no_supplementary_text),
                title = program.titleCorrected ?: context.getString(R.string.no_title),
                metadata = buildMetadata(
                    context = context,
                    stations = allStationsData,
                    daysToWarnBeforeDeletion = daysToWarnBeforeDeletion,
                    daysToWarnForIcon = daysToShowIconBeforeDeletion,
                    includeQuality = true
                ),
                recording = getRecordingIndicatorType(daysToShowIconBeforeDeletion)
            )
        )
    }
}

/**
 * Converts this SingleRecordingItem to an item for the recording page.
 * This includes loading preview data and metadata suitable for display in the recording list.
 */
suspend fun SingleRecordingItem.toRecordingPageItem(
    context: Context,
    monitoringParams: SystemMonitoringParameter,
): RecordingPage.RecordingItem<RecordingEntry> {
    // createPreviewFlow only emits Mini states, so the safe cast yields the preview; the call
    // suspends until the first combined emission arrives.
    val previewItem = createPreviewFlow(context, monitoringParams)
        .awaitFirst() as? Previews.PreviewState.Mini
    // isFailed and expires are both driven by isFinished; expires carries endDateTime only for
    // finished recordings and is null otherwise.
    return RecordingPage.RecordingItem(
        title = program.titleCorrected ?: context.getString(R.string.no_title),
        recordingTask = this,
        isSeries = isPartOfSeriesRecordingFlag,
        isFailed = isFinished,
        expires = if (isFinished) endDateTime else null,
        textIcon = when {
            // The series check comes first, so an ongoing recording that belongs to a series gets
            // the series icon, not the single one.
            isOngoing && isPartOfSeriesRecordingFlag -> R.drawable.ic_recording_series
            isOngoing -> R.drawable.ic_recording_single
            else -> null
        },
        textIconFocused = when {
            isOngoing && isPartOfSeriesRecordingFlag -> R.drawable.ic_recording_series_state
            isOngoing -> R.drawable.ic_recording_single_state
            // Only the focused icon has a case for finished recordings; unfocused, a finished
            // recording shows no icon.
            isFinished -> R.drawable.ic_recording_failed
            else -> null
        },
        previewData = previewItem,
    )
}

/**
 * Returns a copy of this recording item with the specified age rating applied
 * to the telekom-age-rating-2020 rating in the program.
 *
 * @param rating The age rating value to set
 * @return A copy of this SingleRecordingItem with the updated age rating
 */
fun SingleRecordingItem.withAgeRating(rating: Int): SingleRecordingItem {
    // Only ratings whose scheme matches the one string are replaced; other ratings stay as they
    // are. If no rating uses that scheme, nothing is added and the copy carries the same ratings.
    // The Int is stored as text, so 12 becomes "12".
    return copy(
        program = program.copy(
            ratings = program.ratings.map {
                if (it.scheme == "telekom-age-rating-2020") {
                    it.copy(rating = rating.toString())
                } else it
            }
        )
    )
}

/**
 * Builds info page detail information section from this recording item.
 * Creates a section with station, broadcast time, duration, episode, categories, rating, year, and quality.
 */
fun SingleRecordingItem.buildInfoSection(
    context: Context,
    stations: LogicalChannelData,
): DetailPage.DetailPageDetailInformationItem {
    // The current time is the reference for the relative day label, so the same recording reads
    // differently on different days.
    val now = ZonedDateTime.now()
    val endTime = listing.endTime
    // Without a listing end time no date is computed, so broadcastTime is null and the broadcast
    // time row is left out.
    val broadcastDate = if (endTime != null) now.formatRelativeDay(listing.startTime, endTime) else null
    val start = listing.startTime.formatZonedShortTime()
    val end = listing.endTime?.formatZonedShortTime()
    // broadcast date with start and end time
    val broadcastTime = if (broadcastDate != null && end != null) {
        // The broadcast date, start and end times go into the time format, followed by four empty
        // string arguments.
        context.getFormattedString(R.string.broadcast_time_format, broadcastDate, start, end, "", "", "", "")
    } else {
        null
    }
    // A zero recording duration gives no duration row; buildMetadata, by contrast, formats the
    // duration even when it is zero.
    val durationText = if (!recordingDurationValue.isZero) context.formatDuration(recordingDurationValue) else null
    // The season episode number is used when present, otherwise the series episode number.
    val episodeText = context.getEpisodeLabel(
        program.tvSeasonNumber,
        program.tvSeasonEpisodeNumber ?: program.seriesEpisodeNumber
    )
    // ifEmpty turns an empty genre list into null, so no empty categories row is shown.
    val categories = program.allGenres.ifEmpty { null }
    val ratingText = context.getRatingLabel(program.ageRatingCode)
    val yearText = program.year?.toString()
    // The quality is wrapped in a one-element list so the row can share the joinToString pattern;
    // it is null when the station or its physical channel is not found.
    val qualities = findVideoQuality(stations)?.let { listOf(it.value) }
    // The station row shows the stationId of the matched channel, not a display name.
    val stationId = findStation(stations)?.stationId
    val title = context.getString(R.string.more_info_title)

    // listOfNotNull keeps the row order fixed but drops each absent value; for example a listing
    // with no end time and a program with no year yields neither the broadcast time row nor the
    // year row.
    val rows = listOfNotNull(
        // station
        stationId?.let {
            context.getString(R.string.label_station).toParagraphRow(it)
        },
        // broadcast time
        broadcastTime?.let {
            context.getString(R.string.label_broadcast_time).toParagraphRow(it)
        },
        // broadcast duration
        durationText?.let {
            context.getString(R.string.label_duration).toParagraphRow(it)
        },
        // season and episode
        episodeText?.let {
            context.getString(R.string.label_episode).toParagraphRow(it)
        },
        // categories
        categories?.let {
            context.getString(R.string.label_categories).toParagraphRow(it.joinToString(", "))
        },
        // rating
        ratingText?.let {
            context.getString(R.string.label_rating).toParagraphRow(it)
        },
        // year
        yearText?.let {
            context.getString(R.string.label_year).toParagraphRow(it)
        },
        // video quality
        qualities?.let {
            context.getString(R.string.label_quality).toParagraphRow(it.joinToString(", "))
        }
    )
    return DetailPage.DetailPageDetailInformationItem(
        headline = title,
        rows = rows
    )
}

/**
 * Builds header section for recording details page with the recording title.
 */
fun SingleRecordingItem.buildHeaderSection(context: Context): DetailPage.DetailPageMoreInformationItem {
    // The header uses program.title, while the other builders in this file use titleCorrected or
    // titleComplete.
    val title = context.getString(R.string.label_caption)
    val values = program.title ?: context.getString(R.string.no_title)
    return DetailPage.DetailPageMoreInformationItem(
        headline = title,
        text = values
    )
}

/**
 * Resolves which action to run and hands this recording to a RecordingHandler through
 * FlexActionMapper. An explicit actionType wins; only when it is null is the type resolved from
 * the pressed key. The handler is built with a forward intent type and no background image.
 */
suspend fun SingleRecordingItem.runAction(
    history: RouterComponent<MainRouterIntent>,
    actionKey: KeyCodeConfig,
    rootComponent: FocusRegistry,
    context: Context,
    disposeComposable: Observable<Unit>,
    actionType: ActionType?,
    monitoringParams: SystemMonitoringParameter,
): ActionResult {
    return FlexActionMapper.runHandler(
        actionType ?: ActionType.resolveType(actionKey),
        RecordingHandler(
            rootComponent = rootComponent,
            backgroundImageUrl = null,
            recording = this,
            history = history,
            intentType = BaseIntentType.Forward,
            disposeComposable = disposeComposable,
            context = context,
            monitoringParams = monitoringParams
        )
    )
}

/**
 * Launches runAction on a background coroutine and returns its Job, so a caller can cancel it. The
 * ActionResult is discarded. By default it acts as if OK was pressed.
 */
fun SingleRecordingItem.executeActionAsync(
    history: RouterComponent<MainRouterIntent>,
    actionKey: KeyCodeConfig = KeyCodeConfig.OK_KEY,
    rootComponent: FocusRegistry,
    context: Context,
    disposeComposable: Observable<Unit>,
    actionType: ActionType? = null,
    monitoringParams: SystemMonitoringParameter,
): Job = launchOnBackground {
    runAction(
        history, actionKey, rootComponent,
        context, disposeComposable, actionType, monitoringParams
    )
}

/**
 * Checks if the given [localDateTime] is within the next [days] days from now.
 */
fun isWithinDays(localDateTime: ZonedDateTime?, days: Long): Boolean {
    // A missing date is never within range.
    if (localDateTime == null) return false
    // DAYS.between counts whole days and truncates toward zero: 36 hours ahead gives 1, and 10
    // hours in the past gives 0, so a date less than a day in the past still passes the check
    // below.
    val diff = ChronoUnit.DAYS.between(ZonedDateTime.now(), localDateTime)
    // With days = 3, differences 0, 1 and 2 pass and 3 does not; with days = 0 the result is
    // always false.
    return diff >= 0 && diff < days
}

/**
 * Filters function buttons for a recording based on its state.
 * Play is kept only for finished, playable recordings; edit and delete are dropped for recordings
 * pending deletion; start, stop, planned deletion and not-allowed buttons are always dropped.
 */
private fun SingleRecordingItem.filterButtons(buttons: Set<BroadcastFunctionButton>) = buttons
    .mapNotNull {
        // Buttons are classified by their rel. Anything not listed here passes through unchanged.
        when (it.functionButtonInfo()) {
            //Play button is only displayed if the recording is finished and playable
            FunctionButtonInfo.RecordingPlay -> it.takeIf { isFinished && isPlayable() }
            FunctionButtonInfo.RecordingDelete -> it.takeIf { !isPendingDeletion }
            FunctionButtonInfo.RecordingEdit -> it.takeIf { !isPendingDeletion }
            //Exclude certain buttons
            FunctionButtonInfo.RecordingStart,
            FunctionButtonInfo.RecordingStop,
            FunctionButtonInfo.RecordingDeletePlanned,
            FunctionButtonInfo.RecordingNotAllowed -> null
            //All other buttons are allowed
            else -> it
        }
    }

/**
 * Finds the series this recording belongs to by loading all recordings and matching.
 */
suspend fun SingleRecordingItem.findSeries(
    monitoringParams: SystemMonitoringParameter,
): ExtendedSeriesRecordingItem? {
    // Loads the full recordings list from the cache repository and searches it with
    // findMatchingSeries, which holds the matching rule.
    val allSeries = CacheRepository.getInstance().loadAllRecordings(monitoringParams)
        .awaitFirst(null)
    return findMatchingSeries(allSeries)
}

/**
 * Finds the matching series in the given recordings list that contains this recording.
 * @param allSeries The recordings list to search within
 * @return The matching ExtendedSeriesRecordingItem or null
 */
fun SingleRecordingItem.findMatchingSeries(
    allSeries: ExtendedRecordingsList,
): ExtendedSeriesRecordingItem? {
    // Only series items are searched. The first series with any recording that isSameRecording
    // treats as this one is returned; null when none matches or the list has no series.
    return allSeries.items
        .filterIsInstance<ExtendedSeriesRecordingItem>()
        .find { series -> series.recordings.any { it.isSameRecording(this) } }
}

/**
 * Looks the station up by the listing's stationId; buildInfoSection, buildButtonSections and
 * buildTile all rely on it.
 */
fun SingleRecordingItem.findStation(stations: LogicalChannelData): LogicalChannel? =
    stations.findByStationId(listing.stationId)

/**
 * Builds function button pairs for primary and secondary actions from recording buttons.
 * Maps each button to a function with appropriate title, icon, and click handler.
 */
fun SingleRecordingItem.buildButtonSections(
    context: Context,
    bookmarks: Bookmarks,
    seriesRecording: ExtendedSeriesRecordingItem?,
    daysToWarnBeforeDeletion: Long,
    stations: LogicalChannelData,
    buttons: BroadcastButtons?,
    disposeComposable: Observable<Unit>,
    ctx: RouteScope<MainRouterIntent, DetailPageLTVIntent>,
    rootComponent: FocusRegistry,
    monitoringParams: SystemMonitoringParameter
): Pair<List<PrimaryFunction>, List<SecondaryFunction>> {
    // A station that is missing counts as unavailable; the result is passed to every button
    // builder as isDetailPage.
    val station = findStation(stations)
    val stationAvailable = station?.isAvailable ?: false
    // The broadcast's primary set is used only when it is non-null and non-empty, and then passed
    // through filterButtons. If filtering removes every button, the result is an empty list and
    // the default is not used. When the set is null or empty, a single default play button is
    // built, and it does not go through filterButtons, so the play button appears even for
    // unfinished recordings.
    val primary = buttons?.primaryButtonSet.takeUnless { it.isNullOrEmpty() }
        ?.let { filterButtons(it) }
        ?: setOf(FunctionButtonInfo.RecordingPlay)
            .map { info ->
                BroadcastFunctionButton(
                    rel = info.value,
                    buttonText = info.defaultText?.let { context.getString(it) },
                )
            }
    // Same rule for the secondary set, with edit and delete as defaults; these defaults are not
    // filtered either, so they also appear for recordings pending deletion.
    val secondary = buttons?.secondaryButtonSet.takeUnless { it.isNullOrEmpty() }
        ?.let { filterButtons(it) }
        ?: setOf(FunctionButtonInfo.RecordingEdit, FunctionButtonInfo.RecordingDelete)
            .map { info ->
                BroadcastFunctionButton(
                    rel = info.value,
                    buttonText = info.defaultText?.let { context.getString(it) },
                )
            }
    // Buttons for which buildButtonFunction returns null are dropped, but the index still counts
    // the original positions, so ids can skip numbers, such as rec_pf0 and rec_pf2.
    val primaryFunctions = primary
        .mapIndexedNotNull { index, button ->
            buildButtonFunction(
                button = button,
                rootComponent = rootComponent,
                context = context,
                history = ctx.history,
                disposeComposable = disposeComposable,
                metadataResolver = null,
                createTrailerModel = false,
                recording = this,
                series = seriesRecording,
                currentFeatureFlags = emptyList(),
                stations = stations,
                isSeriesDetailPage = false,
                isDetailPage = stationAvailable,
                systemMonitoringParameter = monitoringParams,
            )?.let { buttonFunction ->
                val parts = button.buttonText?.split("\\n")?.map { s -> s.trim() }
                // The button text is split on the two characters backslash and n, not on a
                // newline: "Play\nfrom start" written that way gives text "Play" and, unless
                // buttonTextLine1 is set, the bold supplementary text "from start". With no button
                // text the label falls back to "empty".
                PrimaryFunction(
                    id = "rec_pf$index",
                    text = parts?.firstOrNull() ?: "empty",
                    supplementaryText = button.buttonTextLine1?.let { FormattedText.Builder().appendBold(it).toFormattedString() }
                        ?: parts?.getOrNull(1)?.let { FormattedText.Builder().appendBold(it).toFormattedString() },
                    icon = button.functionButtonInfo().icon,
                    hintText = if (button.functionButtonInfo() == FunctionButtonInfo.RecordingPlay) {
                        // Only the play button gets a hint, and only when the expiration falls
                        // within the warning window; it uses the recording form of the
                        // remaining-time texts.
                        expirationDateTime
                            ?.takeIf { date ->
                                isWithinDays(
                                    date,
                                    daysToWarnBeforeDeletion
                                )
                            }
                            ?.formatRelativeTimeTime(context, true)
                    } else {
                        null
                    },
                    progress = if (button.functionButtonInfo().hasProgressBar()) {
                        // Buttons whose info has a progress bar show the bookmark fraction, which
                        // is null when no bookmark exists.
                        getBookmarkProgress(bookmarks)
                    } else {
                        null
                    },
                    functionInfo = button.functionButtonInfo(),
                    onClick = { buttonFunction() },
                )
            }
        }
    // Secondary buttons are built the same way, but the whole button text becomes the hint, and a
    // missing icon falls back to the default function icon.
    val secondaryFunctions = secondary
        .mapIndexedNotNull { index, button ->
            buildButtonFunction(
                button = button,
                rootComponent = rootComponent,
                context = context,
                history = ctx.history,
                disposeComposable = disposeComposable,
                metadataResolver = null,
                createTrailerModel = false,
                recording = this,
                series = seriesRecording,
                currentFeatureFlags = emptyList(),
                stations = stations,
                isSeriesDetailPage = false,
                isDetailPage = stationAvailable,
                systemMonitoringParameter = monitoringParams,
            )?.let { buttonFunction ->
                SecondaryFunction(
                    id = "rec_sf$index",
                    icon = button.functionButtonInfo().icon ?: R.drawable.ic_function_default,
                    hintText = button.buttonText,
                    onClick = {
                        buttonFunction()
                    },
                    functionInfo = button.functionButtonInfo(),
                    onFocusIn = { },
                )
            }
        }
    // The first non-empty case wins. With no primary functions, the first secondary function is
    // turned into the primary one and removed from the secondary list. With neither, a back button
    // is the only primary action and the empty secondary list is kept.
    return when {
        primaryFunctions.isNotEmpty() -> primaryFunctions to secondaryFunctions
        secondaryFunctions.isNotEmpty() -> listOf(
            PrimaryFunction(secondaryFunctions.first())
        ) to secondaryFunctions.drop(1)

        else -> listOf(
            PrimaryFunction(
                id = "back",
                text = context.getString(R.string.button_back),
                icon = null,
                progress = null,
                onClick = {
                    val writer = Logger.writer
                    if (writer != null && Logger.level <= Logger.Level.DEBUG) {
                        // The log line is written only when a log writer is set and the level is
                        // DEBUG or lower.
                        writer("SingleRecordingItem.ext", "onClick: back", null, null, null)
                    }
                    ctx.history.startIntentAsync(type = BaseIntentType.Backward)
                }
            )
        ) to secondaryFunctions
    }
}

/**
 * Builds a menu for recording actions with radio options for single/all deletion or playback.
 * Configures appropriate options based on recording type (series, playable, delete all permissions).
 */
fun SingleRecordingItem.buildOptionsMenu(
    context: Context,
    station: LogicalChannel?,
    series: ExtendedSeriesRecordingItem?,
    showPlayNext: Boolean?,
    showDeleteAllOption: Boolean
) = OverlayRecordingConfirmationModel(
    title = context.getString(R.string.recording_options_title),
    logoUrl = station?.bestStationName,
    itemText = program.titleComplete,
    itemTime = listing.startDate,
    itemEndTime = listing.endDate,
    itemLength = recordingDurationValue.plus(endOffset).plus(startOffset),
    itemChannel = station?.stationId,
    itemQuality = station?.findPhysicalChannel(listing.stationId)?.quality?.toVideoQuality(),
    confirmationText = if (!isRecording) context.getString(R.string.recording_options_confirm) else context.getString(
        R.string.recording_options_confirm_recording
    ),
    confirmationOptions = when {
        (series != null && isRecording && showDeleteAllOption) -> listOf(
            // SWITCH FOR DELETE ALL OR DELETE ONLY SINGLE RECORDING
            RadioOptionItem(
                "single",
                context.getString(R.string.recording_option_single_recording)
            ),
            RadioOptionItem(
                "all",
                context.getString(R.string.recording_option_all_recording)
            ),
        )

        (series != null && !isRecording && showPlayNext != null && showDeleteAllOption) -> listOfNotNull(
            if (showPlayNext) {
                // The menu branches are checked in order: a series recording that is still
                // recording gets single or all; one that is not recording and has a non-null
                // showPlayNext gets the play options; a null showPlayNext falls through to the
                // delete options. With no series, or with showDeleteAllOption false, the list is
                // empty. In this branch showPlayNext only decides whether the play-next option
                // leads the list.
                RadioOptionItem(
                    "playNext",
                    context.getString(R.string.recording_option_play_next)
                )
            } else null,
            RadioOptionItem(
                "playLiveTV",
                context.getString(R.string.recording_option_play_live_tv)
            ),
            RadioOptionItem(
                "all",
                context.getString(R.string.recording_option_all),
                context.getString(R.string.recording_option_all_description)
            ),
        )

        (series != null && !isRecording && showDeleteAllOption) -> listOf(
            // SWITCH FOR DELETE ALL OR DELETE ONLY SINGLE RECORDING
            RadioOptionItem(
                "single",
                context.getString(R.string.recording_option_single)
            ),
            RadioOptionItem(
                "all",
                context.getString(R.string.recording_option_delete_all),
                context.getString(R.string.recording_option_delete_all_description)
            ),
        )

        else -> emptyList()
    }
)

/**
 * Builds metadata section for recording details page.
 * Creates metadata item with broadcast time, duration, episode, year, title or genre, and age rating.
 */
fun SingleRecordingItem.buildMetadata(
    context: Context,
    stations: LogicalChannelData,
    daysToWarnBeforeDeletion: Long,
    daysToWarnForIcon: Long,
    includeQuality: Boolean = false
) = run {
    // Taking the time once keeps the relative day label, the expiry check and the fallback end
    // consistent within one call.
    val now = ZonedDateTime.now()
    // formatRelativeDay needs an end, so this falls back to endDateTime, then to now.
    val endTime = listing.endTime ?: endDateTime ?: now
    val broadcastDateText: String = now.formatRelativeDay(listing.startTime, endTime)
    val broadcastStartTime: String = listing.startTime.formatZonedShortTime()
    // The end text is null only when both the listing end and endDateTime are missing; the
    // current-time fallback is used only for the day label, never shown as an end time.
    val broadcastEndTime: String? = (listing.endTime ?: endDateTime)
        ?.formatZonedShortTime()
    // A warning needs a planned recording that is not pending deletion and whose endDateTime falls
    // within the warning days.
    val isDeletionWarning =
        !isPendingDeletion && isPlanned && isWithinDays(endDateTime, daysToWarnBeforeDeletion)
    // The icon follows the same rule with its own threshold, so the icon and the warning colour
    // can appear apart.
    val isIconVisible = !isPendingDeletion && isPlanned && isWithinDays(endDateTime, daysToWarnForIcon)
    // The expired case is checked first: an endDateTime a few hours in the past would still pass
    // isWithinDays, but the title reads expired instead of showing a warning.
    val metadataTitle = when {
        (endDateTime?.isBefore(now) ?: false) -> {
            val expiredText = context.getString(R.string.recording_expired)
            FormattedText.Builder().appendRegular(expiredText).toFormattedString()
        }
        // isDeletionWarning already needs a non-null endDateTime, so the remaining time is
        // formatted here with the non-recording texts.
        isDeletionWarning -> endDateTime?.formatRelativeTimeTime(context)
            ?.let { FormattedText.Builder().appendRegular(it).toFormattedString() }
        else ->
            FormattedText.Builder().apply {
                // The day label is bold and the times are regular, for example the day, then
                // start, then " - " and the end when known.
                appendBold(broadcastDateText)
                appendRegular(" $broadcastStartTime")
                if (broadcastEndTime != null) {
                    appendRegular(" - $broadcastEndTime")
                }
            }.toFormattedString()
    }
    // Null entries are dropped. The full start date is added only in the warning case, because the
    // title then shows the remaining time instead of the broadcast date. The year comes from
    // pubDate when present, otherwise from program.year; the label is the display title, else the
    // first genre, else the display genre.
    val metadataDescription = listOfNotNull(
        if (isDeletionWarning) listing.startTime.formatZonedDayNameFullDate() else null,
        context.formatDuration(recordingDurationValue),
        context.getEpisodeLabel(
            program.tvSeasonNumber,
            program.tvSeasonEpisodeNumber ?: program.seriesEpisodeNumber
        ),
        program.pubDate?.formatYear() ?: program.year?.toString(),
        program.displayTitle
            ?: program.allGenres.firstOrNull()
            ?: program.displayGenre,
        context.getRatingLabel(program.ageRatingCode),
    )
    // Finished recordings get the failed icon as the secondary badge; all others get none.
    val stateIcon = if (isFinished) R.drawable.ic_recording_failed else null
    val icon =
        if (isPartOfSeriesRecordingFlag) R.drawable.ic_metadata_series else R.drawable.ic_metadata_single
    // Video quality and editorial rating are filled only when includeQuality is true; the deletion
    // icon and the warning colour follow the two separate flags computed above.
    return@run Metadata.MetadataItem(
        batchText = metadataTitle,
        batchIcon = icon,
        secondaryBatchIcon = stateIcon,
        metadata = metadataDescription,
        videoQuality = if (includeQuality) findVideoQuality(stations)?.toVideoQuality() else null,
        rating = if (includeQuality) program.editorialRating?.toFloat() else null,
        extraIcon = if (isIconVisible) R.drawable.ic_deletion_warning else null,
        useWarningColor = isDeletionWarning
    )
}

/**
 * Builds compact metadata for recording item (without rating and second description).
 */
fun SingleRecordingItem.buildCompactMetadata(
    context: Context,
    stations: LogicalChannelData,
    daysToWarnBeforeDeletion: Long,
    daysToWarnForIcon: Long,
) = buildMetadata(
    context = context,
    stations = stations,
    daysToWarnBeforeDeletion = daysToWarnBeforeDeletion,
    daysToWarnForIcon = daysToWarnForIcon,
).let {
    // Uses buildMetadata with includeQuality left false and clears rating in the copy; all other
    // fields stay as built.
    it.copy(
        rating = null,
    )
}

/**
 * Returns the fraction of the bookmark that findBookmark matches to this recording, or null when
 * there is none.
 */
fun SingleRecordingItem.getBookmarkProgress(bookmarks: Bookmarks) =
    findBookmark(bookmarks)?.fraction

/**
 * Picks the physical channel of the given station that matches the listing's stationId and returns
 * its quality.
 */
fun SingleRecordingItem.getStationQuality(station: LogicalChannel): CtsQuality? =
    station.findPhysicalChannel(listing.stationId)?.quality

/**
 * listing.stationId is used both to find the station and to pick its physical channel.
 */
fun SingleRecordingItem.findVideoQuality(stations: LogicalChannelData): CtsQuality? =
    stations.findByStationId(listing.stationId)?.findPhysicalChannel(listing.stationId)?.quality

/**
 * Formats the time from now until this date as days, hours or minutes, using the recording texts
 * when isRecording is true.
 */
fun ZonedDateTime.formatRelativeTimeTime(context: Context, isRecording: Boolean = false): String {
    val date = this
    val now = ZonedDateTime.now()
    // HOURS.between truncates, and negative values are clamped to 0, so any past date falls into
    // the minutes branch.
    val hoursDifference = ChronoUnit.HOURS.between(now, date).coerceAtLeast(0)

    return when {
        // More than 24 hours is shown in whole days by truncation: 25 hours gives 1 day and 49
        // hours gives 2 days. Exactly 24 hours falls to the hours branch.
        hoursDifference > 24 -> {
            val daysDifference = TimeUnit.HOURS.toDays(hoursDifference).toInt()

            context.resources.getQuantityString(
                if (isRecording) R.plurals.recording_days_remaining else R.plurals.days_remaining,
                daysDifference, daysDifference
            )
        }

        // From 2 to 24 hours the value is shown in hours; one full hour (60 to 119 minutes) goes
        // to the minutes branch, so 90 minutes reads as 90 minutes.
        hoursDifference > 1 -> {
            context.resources.getQuantityString(
                if (isRecording) R.plurals.recording_hours_remaining else R.plurals.hours_remaining,
                hoursDifference.toInt(), hoursDifference.toInt()
            )
        }

        else -> {
            // Minutes are clamped to at least 1, so a past date or one only seconds away reads as
            // 1 minute.
            val minutesDifference = ChronoUnit.MINUTES.between(now, date).coerceAtLeast(1).toInt()
            context.resources.getQuantityString(
                if (isRecording) R.plurals.recording_minutes_remaining else R.plurals.minutes_remaining,
                minutesDifference, minutesDifference
            )
        }
    }
}

/**
 * The receiver is nullable, so callers without a recording get None.
 */
fun SingleRecordingItem?.getRecordingIndicatorType(daysToShowIconBeforeDeletion: Long): Previews.RecordingIndicatorType =
    when {
        this == null -> Previews.RecordingIndicatorType.None
        isOngoing && isPartOfSeriesRecordingFlag -> Previews.RecordingIndicatorType.Series
        // An ongoing recording shows Series or Single depending on the series flag.
        isOngoing -> Previews.RecordingIndicatorType.Single
        // The ongoing checks come first, so a recording in progress never shows TimeIsShort. This
        // check does not look at isPlanned or isPendingDeletion.
        isWithinDays(endDateTime, daysToShowIconBeforeDeletion) -> Previews.RecordingIndicatorType.TimeIsShort
        else -> Previews.RecordingIndicatorType.None
    }

/**
 * A recording is playable once more than 30 seconds have passed since its recording start.
 */
fun SingleRecordingItem.isPlayable(): Boolean {
    // The check uses the device clock; exactly 30,000 ms after the start still counts as not
    // playable.
    return System.currentTimeMillis() - startDateTime.toInstant().toEpochMilli() > 30_000
}

/**
 * Gets the remaining time in milliseconds until this recording becomes playable.
 *
 * @return Remaining time in milliseconds, never negative
 */
fun SingleRecordingItem.isPlayableInMs(): Long =
    (30_000L - (System.currentTimeMillis() - startDateTime.toInstant().toEpochMilli()))
        .coerceAtLeast(0L)

/**
 * Builds a content tile for a recording.
 */
fun SingleRecordingItem.buildTile(
    allStations: LogicalChannelData,
    bookmarks: Bookmarks,
    subAssetTitle: Boolean = false,
    useEpisodeAsLabel: Boolean = false,
    context: Context,
    onClick: () -> Unit = {},
    onAction: (KeyCodeConfig) -> Unit = {},
    onFocusIn: ((FocusComponent) -> Unit)? = null,
    onFocusOut: ((FocusComponent) -> Unit)? = null,
    onUpdateRequested: ((FocusComponent) -> Unit)? = null
): Tiles.ContentTile<RecordingEntry> {
    // The station only supplies the channel logo for the tile.
    val station = findStation(allStations)
    val episodeLabel = context.getEpisodeLabel(
        program.tvSeasonNumber,
        program.tvSeasonEpisodeNumber ?: program.seriesEpisodeNumber
    )
    // Kept as text because it serves both as the label fallback and as the tile text.
    val seriesEpisodeNumber = program.seriesEpisodeNumber?.toString()
    // The tile's key layer reacts to the listed media and action keys; both key down and key up
    // call onAction, so one press can reach onAction twice, while long presses are ignored.
    return Tiles.ContentTile(
        extraData = this,
        type = GridItemType.TypeSingleRecording.type,
        contentDescription = programName.orEmpty(),
        editorialLabel = run {
            // The label is chosen in order: with subAssetTitle on and useEpisodeAsLabel off, a
            // non-blank secondary title is used, else the series episode number, each joined after
            // the episode label with ": "; otherwise the plain series episode number, else no
            // label.
            if (subAssetTitle && useEpisodeAsLabel.not() && program.secondaryTitle.isNullOrBlank()
                    .not()
            ) {
                // filterNotNull drops a missing episode label, so only the secondary title remains
                // and no separator is added.
                listOf(
                    episodeLabel,
                    program.secondaryTitle,
                ).filterNotNull().joinToString(": ")
            } else if (subAssetTitle && useEpisodeAsLabel.not() && seriesEpisodeNumber != null) {
                listOf(
                    episodeLabel,
                    seriesEpisodeNumber,
                ).filterNotNull().joinToString(": ")
            } else if (seriesEpisodeNumber != null) {
                // This case also applies when useEpisodeAsLabel is on; the episode label then goes
                // to systemLabel instead.
                seriesEpisodeNumber
            } else {
                null
            }
        },
        text = if (subAssetTitle) program.secondaryTitle?.takeIf { it.isNotBlank() }
            ?: seriesEpisodeNumber.orEmpty() else seriesEpisodeNumber.orEmpty(),
        onFocusIn = onFocusIn,
        onFocusOut = onFocusOut,
        onClick = onClick,
        onUpdateRequested = onUpdateRequested,
        id = program.id,
        channelLogoUrl = station?.bestStationName,
        progress = getBookmarkProgress(bookmarks),
        titleIcon = when {
            // The title icon follows the same ongoing rule as the recording page item, with series
            // taking precedence.
            isOngoing && isPartOfSeriesRecordingFlag -> R.drawable.ic_recording_series
            isOngoing -> R.drawable.ic_recording_single
            else -> null
        },
        systemLabel = episodeLabel.takeIf { useEpisodeAsLabel },
        content = {
            LayerScope.Key(
                KeyFilter(
                    listOf(
                        KeyCodeConfig.PAUSEPLAY_KEY,
                        KeyCodeConfig.PLAY_KEY,
                        KeyCodeConfig.INFO_KEY,
                        KeyCodeConfig.RECORD_KEY,
                        KeyCodeConfig.MTV_PLUS_KEY,
                        KeyCodeConfig.DELETE_KEY,
                    )
                ),
                onKey = { onAction(it.virtualKey) },
                onLongKey = { },
                onKeyUp = { onAction(it.virtualKey) },
            )
        },
    )
}

/**
 * Builds preview data item with station, text, title, metadata, and recording indicator.
 */
fun SingleRecordingItem.buildPreviewItem(
    context: Context,
    stationList: LogicalChannelData,
    daysToWarnBeforeDeletion: Long,
    daysToShowIconBeforeDeletion: Long
): Previews.PreviewState.DetailPage {
    // The station only supplies the logo here.
    val station = stationList.findByStationId(listing.stationId)
    // The detail page preview leaves quality and rating out of the metadata; the extra text is
    // shown only when the feature flag is on and the recording is pending deletion.
    return Previews.PreviewState.DetailPage(
        channelLogoUrl = station?.bestStationName,
        description = program.longestAvailableDescription ?: context.getString(R.string.no_supplementary_text),
        title = program.titleCorrected ?: context.getString(R.string.no_title),
        metadata = buildMetadata(
            context = context,
            stations = stationList,
            daysToWarnBeforeDeletion = daysToWarnBeforeDeletion,
            daysToWarnForIcon = daysToShowIconBeforeDeletion,
            includeQuality = false
        ),
        recording = getRecordingIndicatorType(daysToShowIconBeforeDeletion),
        extraText = if (BuildConfig.showDeletedInfo && isPendingDeletion) context.getString(R.string.recording_deleted_info) else null
    )
}
