/*
 * Extensions over TV guide listings that find the listing airing now and its neighbours, build
 * metadata rows and tiles for the UI, send key actions to a live TV detail handler, and merge
 * broadcast EIT event data into listings. Metadata and tiles each look up a matching recording in
 * the ExtendedRecordingsList passed in, so badges, icons and expiry warnings follow that
 * recording's state. Every time-based check reads the clock when called, so results can change
 * between calls. The async action variant launches the suspending one in a background coroutine.
 */
package app.compose

import android.content.Context
import app.channel2.getEpisodeDescription
import app.channel2.getRatingTitle
import app.coroutines.launchOnBackground as launchOnDefault
import app.datetime.formatRelativeDayNameDate
import app.datetime.tvDayNameShortTime
import app.datetime.tvShortTime as formatShortTime
import app.datetime.tvYear as formatYear
import app.eit.EitEventMessage
import app.mapping.toContent
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.layer.FocusComponent
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key as KeyWithLongPress
import app.navigation.layer.LayerScope as KeyboardFilters
import app.navigation.layer.FocusRegistry as RootComponent
import app.text.getFormattedString
import app.text.getString2
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.app.tv.extensions.actionMapper.LiveTvDetailPageHandler
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Rating
import feeds.LogicalChannel
import io.reactivex.rxjava3.core.Observable
import recording.ExtendedRecordingsList
import recording.findRecordingByAssetId
import recording.findRecordingByListingGuid
import recording.formatRelativeTimeTime as formatRelativeTime
import recording.getStationQuality
import recording.isWithinDays
import tvhs.model.NavigateTVDetailsParameters
import java.time.ZonedDateTime
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

/**
 * Start and end are both inclusive, so a listing counts as airing at its exact start or end
 * instant, unlike isRunning; if listings overlap, the first one in list order wins, and an empty
 * list gives null.
 */
val List<Listing>.airingListing: Listing?
    get() {
        val now = Date()
        return find { listing ->
            listing.startTime <= now && listing.endTime >= now
        }
    }

/**
 * The action type is resolved from the key, and the handler gets this listing's guid as both id
 * and fullGuid.
 */
suspend fun Listing.executeAction(
    history: RouterComponent<MainRouterIntent>,
    actionKey: KeyCodeConfig,
    intentType: BaseIntentType,
    rootComponent: RootComponent,
    context: Context,
    disposeComposable: Observable<Unit>,
    backgroundImage: String?,
    monitoringParams: SystemMonitoringParameter,
) = FlexActionMapper.runHandler(
    ActionType.resolveType(actionKey),
    LiveTvDetailPageHandler(
        intentType = intentType,
        data = NavigateTVDetailsParameters(
            id = guid, fullGuid = guid
        ),
        history = history,
        rootComponent = rootComponent,
        context = context,
        disposeComposable = disposeComposable,
        backgroundImageUrl = backgroundImage,
        monitoringParams = monitoringParams,
    ),
)

/**
 * Fire-and-forget form of executeAction: it launches the suspend call through launchOnBackground,
 * and the key defaults to OK and the intent type to Forward.
 */
fun Listing.executeActionAsync(
    history: RouterComponent<MainRouterIntent>,
    actionKey: KeyCodeConfig = KeyCodeConfig.OK_KEY,
    intentType: BaseIntentType = BaseIntentType.Forward,
    rootComponent: RootComponent,
    context: Context,
    disposeComposable: Observable<Unit>,
    backgroundImage: String? = null,
    monitoringParams: SystemMonitoringParameter,
) = launchOnDefault {
    executeAction(
        history = history,
        actionKey = actionKey,
        intentType = intentType,
        rootComponent = rootComponent,
        context = context,
        disposeComposable = disposeComposable,
        backgroundImage = backgroundImage,
        monitoringParams = monitoringParams,
    )
}

/**
 * Matches the EIT event id against the program's originalIdNumber, so listings without a program
 * never match; the first match is returned.
 */
fun List<Listing>.findListingByEitEventId(eitEventId: Int): Listing? = this.find { listing ->
    listing.program?.originalIdNumber == eitEventId
}

/**
 * Uses the matching listing updated with the event's times and rating, and falls back to building
 * a listing from the message itself when no listing has that event id.
 */
fun List<Listing>.findListingForEitMessage(eitEventMessage: EitEventMessage, context: Context): Listing {
    val listing = findListingByEitEventId(eitEventMessage.eitTable.eventId)

    return listing?.applyEitEventData(eitEventMessage, context) ?: eitEventMessage.toContent(context)
}

fun Listing.createMetadata(
    context: Context,
    recordingList: ExtendedRecordingsList,
    station: LogicalChannel?,
    daysToWarnBeforeDeletion: Long,
    daysToWarnForIcon: Long,
    hideDate: Boolean,
): Metadata.MetadataItem {
    val now = Date()

    // The recording is found by the program's baseGuid used as an asset id; with no program or
    // baseGuid there is no recording, and every recording-based flag below is false.
    val recording = program?.baseGuid?.let { recordingList.findRecordingByAssetId(it) }

    // Two separate windows: isBeforeDeletion switches the badge text to the expiry time, while
    // isExpiringForIcon drives the warning icon and colour; both skip recordings still recording
    // or ongoing.
    val isBeforeDeletion =
        recording != null && !recording.isRecording && !recording.isOngoing && isWithinDays(
            recording.latestExpirationDateTime, daysToWarnBeforeDeletion
        )

    val isExpiringForIcon =
        recording != null && !recording.isRecording && !recording.isOngoing && isWithinDays(
            recording.latestExpirationDateTime, daysToWarnForIcon
        )

    val date = now.formatRelativeDayNameDate(startTime, endTime)

    val startTimeText = startTime.formatShortTime()
    val endTimeText = endTime.formatShortTime()

    // Milliseconds are divided by 1000 as whole numbers, then minutes are rounded up, e.g. 90,500
    // ms left gives 90 s, then 1.5 and finally 2 minutes; past listings clamp to 0.
    val minutesLeft = ceil((endTime.time - now.time) / 1000 / 60.toDouble()).toInt().coerceAtLeast(0)
    // Badge priority: airing now shows "now" with bold minutes left; otherwise an expired
    // recording shows ended; otherwise a recording inside the deletion window shows its relative
    // expiry; otherwise a bold day name or date and the time range.
    val batchText = if (startTime <= now && now <= endTime && minutesLeft >= 0) {
        FormattedText.Builder().appendRegular(context.getString2(ResourceIds.NOW) + " ")
            .appendBold(context.getFormattedString(ResourceIds.MINUTES_FORMAT, minutesLeft))
            .toFormattedString()
    } else {
        // This compares against ZonedDateTime.now(), a clock read separate from now above.
        if (((recording?.latestExpirationDateTime?.isBefore(ZonedDateTime.now())) == true)) {
            FormattedText.Builder().appendRegular(context.getString(ResourceIds.ENDED))
                .toFormattedString()
        } else {
            if (isBeforeDeletion) {
                // If formatting the expiry yields null, the badge text is null.
                recording?.latestExpirationDateTime?.formatRelativeTime(
                    context
                )?.let {
                    FormattedText.Builder().appendRegular(it)
                        .toFormattedString()
                }
            } else {
                FormattedText.Builder().appendBold(date)
                    .appendRegular(" $startTimeText - $endTimeText")
                    .toFormattedString()
            }
        }
    }

    // The airing time joins the metadata only in the deletion-warning case, because the badge then
    // shows the expiry instead of the schedule.
    val airingTime = if (isBeforeDeletion) {
        startTime.tvDayNameShortTime()
    } else {
        null
    }

    // Whole minutes, truncated, e.g. 5,399,999 ms gives 89 minutes.
    val durationText: String =
        context.getFormattedString(ResourceIds.MINUTES_FORMAT, TimeUnit.MILLISECONDS.toMinutes(durationMillis).toInt())

    // The season episode number falls back to the series episode number when it is missing.
    val episode = context.getEpisodeDescription(
        program?.tvSeasonNumber,
        program?.tvSeasonEpisodeNumber ?: program?.seriesEpisodeNumber
    )
    // The publication date's year is preferred over program.year, and neither is shown when
    // hideDate is set.
    val year = if (!hideDate) program?.pubDate?.formatYear() ?: program?.year?.toString() else null

    // Genre preference: main genre, then the first of all genres, then the display genre.
    val genresNames = program?.mainGenre ?: program?.allGenres?.firstOrNull() ?: program?.displayGenre

    // Negative age rating values are treated as absent before the rating title is looked up.
    val ageRating = program?.ageRatingValue?.takeIf { it >= 0 }

    val ageRatingTxt = context.getRatingTitle(ageRating)

    // listOfNotNull drops missing parts while keeping this fixed order.
    val airingTimeAndMetadata = listOfNotNull(
        airingTime, durationText, episode, year, genresNames, ageRatingTxt
    )

    val finishedIcon = if (recording?.isFinished == true) DrawableIds.FINISHED_ICON else null

    val recordingIcon = if (recording != null) {
        // A series recording gets the series icon, and any other recording gets the plain
        // recording icon.
        if (recording.isPartOfSeriesRecordingFlag) DrawableIds.SERIES_RECORDING_ICON else DrawableIds.RECORDING_ICON
    } else {
        null
    }

    // Expiry warning takes precedence over the restriction hint
    val batchIcon = when {
        // isRunning is exclusive at both ends, so the warning icon can show at the exact start or
        // end instant.
        isExpiringForIcon && !isRunning() -> DrawableIds.WARNING_ICON
        // The restriction icon needs a restricted station, irIsAllowed, and the listing running
        // now.
        station?.isRestricted == true && irIsAllowed && this.isRunning() -> DrawableIds.RESTRICTED_ICON
        else -> null
    }

    return Metadata.MetadataItem(
        batchText = batchText,
        batchIcon = batchIcon,
        secondaryBatchIcon = recordingIcon,
        metadata = airingTimeAndMetadata,
        videoQuality = if (!hideDate && recording != null && !recording.isPlanned && station != null) {
            // Video quality is shown only when dates are shown, a recording exists that is not
            // just planned, and the station is known.
            recording.getStationQuality(station)?.toVideoQuality()
        } else {
            null
        },
        extraIcon = finishedIcon,
        useWarningColor = isExpiringForIcon,
    )
}

/**
 * A listing counts as a dummy when its id equals the program's originalIdNumber rendered as a
 * string.
 */
fun Listing.isDummyListing() = id == program?.originalIdNumber?.toString()

/** [isDummyListing] in the property form the player helpers read. */
@get:JvmName("isDummyListingValue")
val Listing.isDummyListing: Boolean get() = isDummyListing()

/** The listing airing now ([airingListing]), in the call form the player reads. */
fun List<Listing>.findAiringListing(): Listing? = airingListing

/**
 * Both bounds are strict, so this is false at the exact start or end instant.
 */
fun Listing.isRunning(): Boolean {
    val now = Date()
    return now.before(endTime) && now.after(startTime)
}

/**
 * The listing is located by id; null comes back for a null list, an unknown id, or the last
 * element.
 */
fun List<Listing>?.findNextListing(listing: Listing): Listing? {
    this ?: return null
    val index = indexOfFirst { it.id == listing.id }
    if (index < 0) return null
    return getOrNull(index + 1)
}

/**
 * Returns up to count listings after the given one, fewer near the end of the list; a negative
 * count makes take throw.
 */
fun List<Listing>?.getNextListings(listing: Listing, count: Int): List<Listing> {
    this ?: return emptyList()
    val index = indexOfFirst { it.id == listing.id }
    if (index < 0) return emptyList()
    return drop(index + 1).take(count)
}

/**
 * Mirrors findNextListing; the first element has no predecessor, so getOrNull(-1) yields null.
 */
fun List<Listing>?.findPreviousListing(listing: Listing): Listing? {
    this ?: return null
    val index = indexOfFirst { it.id == listing.id }
    if (index < 0) return null
    return getOrNull(index - 1)
}

fun Listing.createTile(
    recordingList: ExtendedRecordingsList,
    onClick: () -> Unit,
    onAction: (KeyCodeConfig) -> Unit,
    onFocusIn: ((FocusComponent) -> Unit)?,
    context: Context,
    useTimeAsLabel: Boolean,
): Tiles.TypedTile<*, *> {
    // Unlike createMetadata, the recording here is matched by the listing guid, not by the
    // program's asset id.
    val recording = recordingList.findRecordingByListingGuid(this.guid)

    return Tiles.ContentTile(extraData = this,
        text = if (this.program?.wideThumbnailMissing == true) {
            // The title is drawn as text only when the wide thumbnail is missing, with an untitled
            // fallback.
            this.program?.titleCorrected ?: context.getString2(ResourceIds.UNTITLED)
        } else {
            null
        },
        contentDescription = this.program?.titleCorrected ?: context.getString2(ResourceIds.UNTITLED),
        backgroundImageUrl = this.program?.wideThumbnail,
        titleIcon = recording?.let {
            // An ongoing series recording takes its own icon before the plain ongoing icon; other
            // recordings get no title icon.
            when {
                recording.isOngoing && recording.isPartOfSeriesRecordingFlag -> DrawableIds.ONGOING_SERIES_ICON
                recording.isOngoing -> DrawableIds.ONGOING_ICON
                else -> null
            }
        },
        defaultBackgroundIcon = DrawableIds.DEFAULT_TILE_ICON,
        systemLabel = if (useTimeAsLabel) startTime.formatShortTime() else null,
        onClick = onClick,
        onFocusIn = onFocusIn,
        content = {
            KeyboardFilters.KeyWithLongPress(
                filter = KeyFilter(
                    keys = listOf(
                        KeyCodeConfig.INFO_KEY,
                        KeyCodeConfig.RECORD_KEY,
                        KeyCodeConfig.MTV_PLUS_KEY,
                        KeyCodeConfig.DELETE_KEY,
                    )
                ),
                onKey = {
                    onAction.invoke(it.virtualKey)
                },
                onLongKey = { /* nop */ },
                onKeyUp = { onAction.invoke(it.virtualKey) },
            )
        }
    )
}

/**
 * A null receiver yields a listing built from the message; otherwise the times, and for listings
 * with a program the rating, come from the event.
 */
fun Listing?.applyEitEventData(eitEventMessage: EitEventMessage, context: Context): Listing? {
    return if (this != null) {
        val startTime = Date(eitEventMessage.startTimeMs)
        // The end time is the start time plus the event duration, both in milliseconds.
        val endTime = Date(eitEventMessage.startTimeMs + eitEventMessage.durationMs)
        val currentProgram = this.program
        val program = if (currentProgram != null) {
            // The event's parental rating is preferred over the program's existing age rating
            // value, and the result is stored as a string in a single rating that replaces all
            // previous ratings.
            val rating = (eitEventMessage.eitTable.parentalRatingDescriptor?.rating ?: this.program?.ageRatingValue).toString()
            currentProgram.copy(
                ratings = listOf(Rating(rating = rating, scheme = "telekom-age-rating-2020")),
            )
        } else {
            null
        }
        // copy keeps every other field; a listing without a program keeps a null program.
        this.copy(startTime = startTime, endTime = endTime, program = program)
    } else {
        eitEventMessage.toContent(context)
    }
}
