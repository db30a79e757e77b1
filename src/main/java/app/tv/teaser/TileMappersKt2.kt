package app.tv.teaser

import android.content.Context
import app.channel2.formatDuration
import app.channel2.getRatingLabel
import app.clientconfig.DcmRepositories
import app.clientconfig.mapServiceFlowD
import app.compose.isRunning
import app.config3.CtsRecordingBaseParameters
import app.datetime.formatRelativeDateTime
import app.datetime.formatRelativeDay
import app.datetime.formatZonedShortTime
import app.guestmode.fallbackOnAnonymousAccess
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key as KeyWithLongPress
import app.navigation.layer.LayerScope
import app.recordings.CacheRepository
import app.recordings.loadAllRecordings
import app.text.getString2
import app.tuple.Tuple4
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import androidx.compose.ui.graphics.Color as BackgroundStyle
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.ImageTypeTVHS
import de.meldalio.tv.vod.model.Telemetry
import de.meldalio.tv.vod.model.tvhs.BroadcastGridItem
import feeds.ListingsFeedResponse
import feeds.LogicalChannelData
import tvhs.model.GridItem
import io.reactivex.rxjava3.core.Observable
import java.time.Duration
import java.time.ZonedDateTime
import recording.ExtendedRecordingsList
import recording.RecordingItem
import recording.SingleRecordingItem
import recording.findRecordingByAssetId
import recording.formatRelativeTimeTime
import recording.getRecordingIndicatorType
import recording.isWithinDays

fun BroadcastGridItem.getPosterId(): String? = this.image?.href

fun BroadcastGridItem.toMetadata(
    context: Context,
    recordingList: ExtendedRecordingsList,
    irAllowed: Boolean,
    daysToWarnBeforeExpiration: Long,
    daysToWarnForIcon: Long
): Metadata.MetadataItem {

    // Captured once so every comparison below uses the same instant. A second clock read could
    // disagree at a boundary, such as the exact end of a broadcast.
    val now = ZonedDateTime.now()
    // A missing start or end falls back to now, so the day label still has dates to work from.
    val date = now.formatRelativeDay(
        start ?: now,
        end ?: now
    )
    val time1 = start?.formatZonedShortTime()
    val time2 = end?.formatZonedShortTime()
    val timeDifference = Duration.between(now, end ?: now)
    // A broadcast is current only when it has started and has not yet ended. A missing start or
    // end makes it not current.
    val isCurrent =
        (start?.isBefore(now) ?: false) && (end?.isAfter(now) ?: false) && !timeDifference.isNegative

    val broadcast: SingleRecordingItem? = this.id?.let {
        recordingList.findRecordingByAssetId(it)
    }
    // Show end of recording if it expires within warning period.
    val isRecordWarn =
        (broadcast != null && !broadcast.isRecording && broadcast.isCancellable && (isWithinDays(
            broadcast.latestExpirationDateTime, daysToWarnBeforeExpiration
        )))
    // Show recording icon if it expires within warning period.
    val isRecordWarnIcon =
        broadcast?.let { !(it.isRecording || !it.isCancellable) && isWithinDays(it.latestExpirationDateTime, daysToWarnForIcon) }
            ?: false
    // The first matching branch wins. A running broadcast always shows its remaining time, even if
    // its recording has expired or is about to.
    val availabilityText =
        when {
            isCurrent ->
                FormattedText.Builder().appendRegular(context.getString2(ResourceIds.remainingTime) + " ")
                    .appendBold(context.formatDuration(timeDifference)).toFormattedString()

            // Show expiry note if the recording has already expired.
            broadcast?.latestExpirationDateTime?.isBefore(now) == true ->
                FormattedText.Builder().appendRegular(context.getString(ResourceIds.recordingExpired))
                    .toFormattedString()

            // If the expiry date cannot be formatted, the availability text is null rather than
            // falling through to the schedule text.
            isRecordWarn ->
                broadcast?.latestExpirationDateTime?.formatRelativeTimeTime(context)?.let {
                    FormattedText.Builder()
                        .appendRegular(it).toFormattedString()
                }

            else ->
                FormattedText.Builder().appendBold(date)
                    .appendRegular(" $time1 - $time2").toFormattedString()
        }

    // The start time of the recorded listing is shown only together with the expiry warning.
    val scheduledRecordTime =
        (if (isRecordWarn) broadcast?.listing?.startTime else null)?.formatRelativeDateTime()

    // Absent values are dropped, and the rest keep this order. The main genre is preferred over
    // the first entry of the genre list.
    val metadataTags = listOfNotNull(
        scheduledRecordTime,
        durationValue?.let { context.formatDuration(it) },
        yearOfProduction,
        mainGenre ?: genres.firstOrNull(),
        childProtectionLevelAdjusted?.let { context.getRatingLabel(it) }
    )

    // Show recording done icon.
    val recordingFinishedItemState =
        if (broadcast?.isFinished == true) DrawableIds.recordingFinished else null
    // Show series recording icon.
    val seriesRecordingItemState =
        // Show series record icon.
        if (broadcast?.isPartOfSeriesRecordingFlag == true) DrawableIds.seriesRecording
        else {
            // Show record icon.
            if (broadcast != null) DrawableIds.recording
            else {
                // Without a matching recording there is no recording icon.
                null
            }
        }
    // The expiry icon takes precedence over the restart icon. Because isPast treats a missing end
    // as past, it can appear for broadcasts without an end time.
    val startoverTvItemState =
        // Show expiry icon for a past broadcast whose recording expires soon.
        if (isRecordWarnIcon && isPast()) {
            DrawableIds.recordingExpiring
        }
            // Show restart icon during the broadcast unless the expiry warning is shown.
            else if (isCurrent && irAllowed && !isRecordWarn) {
                DrawableIds.instantRestart
            }
                else {
                    null
                }

    return Metadata.MetadataItem(
        availabilityText,
        seriesRecordingItemState,
        startoverTvItemState,
        metadataTags,
        extraIcon = recordingFinishedItemState,
        useWarningColor = isRecordWarnIcon
    )
}

/**
 * Returns the elapsed fraction of a broadcast that is airing now. It returns null when start or
 * end is missing or the broadcast is not airing. Example: 20:00–21:30 at 20:30 gives 90 minutes
 * total, 60 remaining, so 1 - 60/90 ≈ 0.33.
 */
fun BroadcastGridItem.getWatchProgress(): Float? {
    val startTime = start ?: return null
    val endTime = end ?: return null
    val now = ZonedDateTime.now()
    if (startTime.isBefore(now) && endTime.isAfter(now)) {
        // Both durations are truncated to whole minutes. The floor of 1 prevents a division by
        // zero for broadcasts shorter than a minute.
        val duration = Duration.between(startTime, endTime).toMinutes().coerceAtLeast(1)
        val progress = Duration.between(now, endTime).toMinutes().toFloat()
        return (1 - (progress) / (duration)).coerceIn(0f, 1f)
    }
    return null
}

/**
 * A missing end counts as past.
 */
fun BroadcastGridItem.isPast() = end?.isBefore(ZonedDateTime.now()) ?: true

internal fun BroadcastGridItem.toPreviewStream(
    context: Context,
    monitoringParams: SystemMonitoringParameter
): Observable<Previews.PreviewState> {
    // Without an id there is nothing to look up, so a placeholder is emitted and no sources are
    // subscribed.
    if (this.id == null) return Observable.just<Previews.PreviewState>(Previews.PreviewState.Empty)

    val recordingsSource = CacheRepository.getInstance().loadAllRecordings(monitoringParams)
    val listingSource = CacheRepository.observeListingDetails(
        changeListener = null,
        assetId = this.id,
        monitoringParams
    )
    val channelListSource = CacheRepository.observeChannels(monitoringParams = monitoringParams)
    val ctsSource =
        DcmRepositories.ctsConfigFlow().mapServiceFlowD(monitoringParams).map { it.recordingBaseParameters }

    // combineLatest emits only after all four sources have emitted at least once, then again
    // whenever any of them changes. switchMap drops the mapping for the previous combination.
    return Observable.combineLatest<
            ExtendedRecordingsList,
            ListingsFeedResponse,
            LogicalChannelData,
            CtsRecordingBaseParameters,
            Tuple4<ExtendedRecordingsList, ListingsFeedResponse, LogicalChannelData, CtsRecordingBaseParameters>>(
        recordingsSource, listingSource, channelListSource, ctsSource, ZipCombiner
    )
        .switchMap { setup: Tuple4<ExtendedRecordingsList, ListingsFeedResponse, LogicalChannelData, CtsRecordingBaseParameters> ->

            val recordingList = setup.value1 // Extended recording list
            val listing = setup.value2 // Listing details
            val channelList = setup.value3
            val setupData = setup.value4 // Cts setup data

            // Instant restart needs at least one entry that is both allowed and running now.
            val irAllowed =
                listing.entries.any { it.irIsAllowed && it.isRunning() }
            val groupListing = listing.entries.firstOrNull()
            // The channel is resolved from the first listing entry only. An empty listing gives a
            // null station.
            val targetChannelData = channelList.findByStationId(groupListing?.stationId)

            val isRestrictedChannel = targetChannelData?.isRestricted ?: false
            // This value is passed to toMetadata as irAllowed. The restart icon therefore needs
            // both a running allowed entry and a restricted channel flag.
            val targetListingIsRestricted = irAllowed && isRestrictedChannel

            val broadcast: SingleRecordingItem? = this.id?.let { assetId ->
                recordingList.findRecordingByAssetId(assetId)
            }

            // Fallback strings guarantee a non-null title and description. The short description
            // is preferred over the long one.
            val conc = this.titleComplete ?: context.getString2(ResourceIds.titleFallback)
            val desc = (this.description ?: this.longDescription) ?: context.getString2(
                ResourceIds.descriptionFallback
            )
            val logo = this.channelLogo?.href

            val metadata = this.toMetadata(
                context,
                recordingList,
                targetListingIsRestricted,
                setupData.daysToWarnBeforeDeletion,
                setupData.daysToShowIconBeforeDeletion
            )

            val url = this.image?.href

            // Uses the icon window, not the deletion warning window, matching the icon logic in
            // toMetadata.
            val recorded = broadcast.getRecordingIndicatorType(
                setupData.daysToShowIconBeforeDeletion
            )
            return@switchMap Observable.just<Previews.PreviewState>(
                Previews.PreviewState.Mini(
                    channelLogoUrl = logo,
                    title = conc,
                    description = desc,
                    metadata = metadata,
                    backgroundImage = url,
                    recording = recorded,
                )
            )
        }.fallbackOnAnonymousAccess { Observable.just(Previews.PreviewState.Empty) }
}


/**
 * Builds a channel preview without loading recordings or listings.
 */
fun BroadcastGridItem.toPreviewItem(
    telemetry: Telemetry?,
    context: Context,
    onSelection: ((path: String?, behavior: Behavior, BackgroundStyle?) -> Unit)?,
    onClick: ((grid: GridItem) -> Unit)?
): Previews.PreviewState.Stage {
    // The id is set only when the item's id parses as an Int, otherwise it is null; the lane id is
    // the telemetry's flex id.
    return Previews.PreviewState.Stage(
        title = this.title ?: context.getString2(ResourceIds.titleFallback),
        buttons = listOf(
            Previews.PreviewButton(
                text = context.getString2(ResourceIds.showDetails),
                onClick = { onClick?.invoke(this) }
            )),
        description = (this.description ?: this.longDescription)
            ?: context.getString2(ResourceIds.descriptionFallback),
        id = this.id?.toIntOrNull(),
        laneId = telemetry?.flexId,
        onSelection = { onSelection?.invoke(this.image?.href, Behavior.StageRegularAutomatic, null) }
    )
}

/**
 * Maps a [BroadcastGridItem] to a [Tiles.ContentTile].
 *
 * This function maps the raw item and related data to a UI presentation object.
 * It maps fields like title, poster, channel logo, recording status, watch progress
 * and action callbacks.
 *
 * @param context The Android context, used for string resources and other context-dependent actions.
 * @param topNumber Optional number shown on the tile.
 * @param recordingList The complete list of recordings (used to determine if this item is recorded).
 * @param onClick Optional callback when the tile is clicked.
 * @param onAction Optional callback for key-based actions (play, info, record, delete, etc.).
 * @param onFocusIn Optional callback when the tile receives focus.
 * @param onUpdateRequested Optional callback for when the tile needs a data update.
 * @return The corresponding [Tiles.ContentTile] for UI usage.
 */
fun BroadcastGridItem.toTile(
    context: Context,
    topNumber: Int?,
    recordingList: ExtendedRecordingsList,
    onClick: ((item: BroadcastGridItem) -> Unit)?,
    onAction: ((item: BroadcastGridItem, keyCode: KeyCodeConfig) -> Unit)?,
    onFocusIn: ((item: BroadcastGridItem) -> Unit)?,
    onUpdateRequested: ((item: BroadcastGridItem) -> Unit)?
): Tiles.ContentTile<BroadcastGridItem> {
    // Find the recording corresponding to the current item
    val recordingItem = recordingList.findRecordingByAssetId(id)
    // Wide poster types hide the title, leaving the content description as the non-null text.
    return Tiles.ContentTile(
        extraData = this,
        type = type.type,
        id = id,
        text = if (this.image?.imageType in listOf(ImageTypeTVHS.PosterWide,
                ImageTypeTVHS.SecondaryWide)
        ) null else title,
        contentDescription = title ?: "",
        onFocusIn = { onFocusIn?.invoke(this) },
        onClick = { // Handle click for raw grid item
            onClick?.invoke(this)
        },
        onUpdateRequested = { // Update callback
            onUpdateRequested?.invoke(this)
        },
        backgroundImageUrl = this.getPosterId(),
        defaultBackgroundIcon = DrawableIds.tileFallback,
        channelLogoUrl = this.channelLogo?.href,
        iconLabel = if (recordingItem != null) {
            // Only an ongoing recording gets an icon. A finished or scheduled recording shows none
            // on the tile.
            when {
                // Checked before the plain ongoing case, because a series recording is also
                // ongoing and would otherwise get the single-recording icon.
                recordingItem.isOngoing && recordingItem.isPartOfSeriesRecordingFlag -> DrawableIds.seriesRecordingOngoing
                recordingItem.isOngoing -> DrawableIds.recordingOngoing
                else -> null
            }
        } else {
            null
        },
        progress = this.getWatchProgress(),
        topNumber = topNumber,
        content = {
            LayerScope.KeyWithLongPress(
                filter = // Keys that trigger onAction
                    KeyFilter(
                        listOf(
                            KeyCodeConfig.PAUSEPLAY_KEY,
                            KeyCodeConfig.PLAY_KEY,
                            KeyCodeConfig.INFO_KEY,
                            KeyCodeConfig.RECORD_KEY,
                            KeyCodeConfig.MTV_PLUS_KEY,
                            KeyCodeConfig.DELETE_KEY
                        )
                    ),
                onKey = {
                    onAction?.invoke(this, it.virtualKey)
                },
                onLongKey = {},
                onKeyUp = {
                    onAction?.invoke(this, it.virtualKey)
                }
            )
        }
    )
}
