/*
 * Turns a TeaserGridItem into UI models: grid tiles and stage preview states. toTile chooses
 * between an action tile and a content tile depending on whether an icon image exists.
 * toStagePreviewData reads the details action and the buttons to pick StageLTV, StageNoAction,
 * Stage or Empty, and suspends to load recordings when the action is the recording teaser. The
 * click, focus and update lambdas capture the item, or an adjusted copy of it, and pass it back to
 * the caller's optional callbacks, so a null callback does nothing.
 */
package app.tv.teaser

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import app.channel2.parseHexColor
import app.channel2.toAnnotatedText
import app.grid.buttonItems
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.recordings.CacheRepository
import app.recordings.loadRecordingItems
import app.rx.extensions.awaitFirst
import app.text.getString2
import app.indicator.PartnerLogoItem
import androidx.compose.ui.graphics.Color as BackgroundStyle
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.preview.Previews.PreviewButton
import de.meldalio.android.compose.ui.molecules.preview.Previews.PreviewState
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.Telemetry
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import de.meldalio.tv.vod.model.tvhs.TeaserShowRecordingsType
import io.reactivex.rxjava3.core.Observable
import recording.ExtendedSeriesRecordingItem
import recording.SingleRecordingItem
import tv.theme.TVBackgrounds
import tvhs.model.GridItem
import tvhs.model.TeaserShowRecordings
import vod.output.Link
import java.util.Locale

fun TeaserGridItem.getLogoUrl(): String? =
    image?.href

fun TeaserGridItem.getBannerUrl(): String? =
    stageImage?.href

fun TeaserGridItem.getTitle(): String? =
    title

/**
 * Shows the title as text only when there is no logo URL, because the logo image then stands in
 * for the title; the content description always falls back to an empty string.
 */
fun TeaserGridItem.toTeaserTile(
    onClick: ((GridItem) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?
): Tiles.AudioTile<GridItem> =
    Tiles.AudioTile<GridItem>(
        extraData = this,
        defaultBackgroundIcon = DrawableIds.teaserPlaceholder,
        text = if (getLogoUrl() == null) title else null,
        contentDescription = title ?: "",
        backgroundImageUrl = getLogoUrl(),
        onFocusIn = { onFocusIn?.invoke(this) },
        onClick = { onClick?.invoke(this) },
        onUpdateRequested = { onUpdateRequested?.invoke(this) }
    )

/**
 * The default action applies only when the item has no details at all. Existing details are never
 * overridden, even if they lack an action.
 */
fun TeaserGridItem.toActionTeaserTile(
    onClick: ((GridItem) -> Unit)? = null,
    onFocusIn: ((GridItem) -> Unit)? = null,
    onUpdateRequested: ((GridItem) -> Unit)? = null,
    defaultActionForTeaser: ActionKeywords? = null
): Tiles.FunctionalTile<out GridItem> {
    // This copy, not this, is the value stored as extraData and passed to every callback. That way
    // a click on a teaser without details still carries a Link whose action is the default keyword
    // id.
    val teaserGridItem = if (details == null && defaultActionForTeaser != null) {
        copy(details = Link(action = defaultActionForTeaser.id))
    } else this
    return Tiles.FunctionalTile(
        extraData = teaserGridItem,
        type = type.type,
        id = id,
        title = title,
        contentDescription = title ?: "",
        backgroundImageUrl = getLogoUrl(),
        onFocusIn = { onFocusIn?.invoke(teaserGridItem) },
        onClick = { onClick?.invoke(teaserGridItem) },
        onUpdateRequested = { onUpdateRequested?.invoke(teaserGridItem) },
        imageUrl = iconImage?.href,
        stageImageUrl = getBannerUrl()
    )
}

/**
 * A non-null icon href alone decides the tile kind. Any icon produces a functional action tile,
 * and every other item becomes a content tile.
 */
fun TeaserGridItem.toTile(
    context: Context,
    defaultIcon: Int? = null,
    onClick: ((GridItem) -> Unit)? = null,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)? = null,
    onFocusIn: ((GridItem) -> Unit)? = null,
    onUpdateRequested: ((GridItem) -> Unit)? = null
): Tiles.TypedTile<out Any, out GridItem> =
    if (iconImage?.href != null) {
        // No defaultActionForTeaser is passed here, so action tiles built through toTile keep
        // their details exactly as they are.
        toActionTeaserTile(onClick = onClick, onFocusIn = onFocusIn, onUpdateRequested = onUpdateRequested)
    } else {
        // Text is an empty string rather than null when a logo exists, so the logo replaces the
        // title. defaultIcon becomes the title icon, and the editorial label is carried over.
        Tiles.ContentTile(
            extraData = this,
            type = type.type,
            id = id,
            text = if (getLogoUrl() != null) "" else title,
            contentDescription = title ?: "",
            backgroundImageUrl = getLogoUrl(),
            titleIcon = defaultIcon,
            onFocusIn = { onFocusIn?.invoke(this) },
            onClick = { onClick?.invoke(this) },
            onUpdateRequested = { onUpdateRequested?.invoke(this) },
            editorialLabel = label
        )
    }

/**
 * Builds the stage preview for the focused teaser, and may suspend while recordings load. Each
 * onSelection lambda reports a background URL, a Behavior and the parsed tile colour to the
 * caller. Each button lambda reports a GridItem to onItemSelected.
 */
suspend fun TeaserGridItem.toStagePreviewData(
    telemetry: Telemetry? = null,
    context: Context,
    onSelection: ((url: String?, behavior: Behavior, style: BackgroundStyle?) -> Unit)? = null,
    onItemSelected: ((item: GridItem) -> Unit)? = null,
    monitoringParams: SystemMonitoringParameter
): PreviewState {
    // The tile colour is parsed once, and the same style is handed to every onSelection variant
    // below.
    val style = tileColor?.parseHexColor()

    // Only the first button is used, and only when it is itself a TeaserGridItem; otherwise this
    // is null and the fallbacks below apply.
    val ltvTeaser =
        (buttons?.firstOrNull() as? TeaserGridItem)
    
    // The explicit action wins over href; with neither set, action is null.
    val action = details?.action ?: details?.href

    // The tune case returns early, before headlines are built. Its button falls back to a fresh
    // TeaserGridItem that carries the TUNE action and this item's parameters, so the receiver can
    // still tune without a real button.
    if (action == ActionKeywords.TUNE.id) {
        return PreviewState.StageLTV(
            id = id?.toIntOrNull(),
            laneId = telemetry?.flexId,
            title = title ?: stageTitle ?: "",
            button = PreviewButton(
                text = ltvTeaser?.title ?: context.getString2(ResourceIds.tuneButtonText),
                icon = DrawableIds.stageButtonIcon,
                onClick = { onItemSelected?.invoke(ltvTeaser ?: TeaserGridItem(details = Link(action = ActionKeywords.TUNE.id, parameters = details?.parameters))) }
            ),
            channelLogoUrl = "",
            onSelection = { onSelection?.invoke(TVBackgrounds().A_Background_Load, Behavior.StageLTV, style) }
        )
    }

    // Non-empty coloured headlines take priority. Otherwise the plain headline is upper-cased with
    // Locale.ROOT, so "news" becomes "NEWS" whatever the device locale.
    val newPreTitle = coloredHeadlines?.takeIf { it.isNotEmpty() }?.let { coloredHeadlines -> coloredHeadlines.toAnnotatedText() } ?: headline?.let { AnnotatedString(it.uppercase(Locale.ROOT)) }

    // Empty results only when title and stageTitle are both null or blank, there are no buttons
    // and details is null.
    return when {
        (!title.isNullOrBlank() || !stageTitle.isNullOrBlank()) || !buttons.isNullOrEmpty() || details != null -> {
            // Details can exist without an action or href; with no buttons as well, the stage
            // shows text only and uses the stage image as background.
            if (action == null && buttons.isNullOrEmpty()) {
                PreviewState.StageNoAction(
                    title = title ?: "",
                    description = description,
                    id = id?.toIntOrNull(),
                    laneId = telemetry?.flexId,
                    onSelection = { onSelection?.invoke(stageImage?.href, Behavior.StageNoAction, style) }
                )
            } else {
                // Shadows the outer action so that an item without its own action can borrow the
                // first button's action or href.
                val action = action ?: ltvTeaser?.details?.action ?: ltvTeaser?.details?.href

                // The recording teaser needs a recording looked up. Every other action yields a
                // regular Stage whose buttons come from buttonItems, or, when that is null, one
                // button built from the item itself.
                when (action) {
                    ActionKeywords.TEASER_SHOW_RECORDING.id -> {
                        // Parameters come from the item's details first, then from the first
                        // button. The literal "{}" is used when neither has any.
                        val teaserList = TeaserShowRecordings.fromJson(details?.parameters ?: ltvTeaser?.details?.parameters ?: "{}")
                        // Suspends until the cache repository's recording stream emits its first
                        // value.
                        val recordingList = CacheRepository.getInstance().loadRecordingItems(false, monitoringParams).awaitFirst()
                        // Keeps recordings of the requested kind, then picks the one at position
                        // number minus one. For example, number 3 gives index 2, and number 0 is
                        // clamped to index 0. An index past the end gives null, which leads to
                        // Empty.
                        val recording = recordingList.items.filter {
                            when (teaserList.type) {
                                TeaserShowRecordingsType.All -> true
                                TeaserShowRecordingsType.Series -> it is ExtendedSeriesRecordingItem
                                TeaserShowRecordingsType.Single -> it is SingleRecordingItem
                            }
                        }.getOrNull((teaserList.number - 1).coerceAtLeast(0))

                        when (recording) {
                            null -> PreviewState.Empty
                            else -> {
                                // A series is shown through its representative recording, so the
                                // single-recording fields below work for both kinds.
                                val singleRecording = when (recording) {
                                    is SingleRecordingItem -> recording
                                    is ExtendedSeriesRecordingItem -> recording.representativeRecording
                                    else -> null
                                }
                                // The button hands back a copy of this item whose parameters are
                                // the teaser JSON with pvrId set to the chosen recording. Without
                                // a banner, the background falls back to the program's wide
                                // thumbnail, and the behaviour switches to StageRegularAutomatic.
                                PreviewState.Stage(
                                    id = id?.toIntOrNull(),
                                    laneId = telemetry?.flexId,
                                    preTitle = newPreTitle,
                                    title = title ?: singleRecording?.programName ?: "",
                                    description = description ?: singleRecording?.program?.shortDescriptionCorrected
                                        ?: singleRecording?.program?.descriptionCorrected ?: "",
                                    buttons = listOf(
                                        PreviewButton(
                                            text = ltvTeaser?.title ?: context.getString2(ResourceIds.recordingButtonText),
                                            icon = DrawableIds.stageButtonIcon,
                                            onClick = { onItemSelected?.invoke(copy(details = (details ?: (ltvTeaser?.details))?.copy(parameters = teaserList.copy(pvrId = singleRecording?.id).toJson())))
                                            }
                                        )
                                    ),
                                    onSelection = {
                                        getBannerUrl()
                                            .let { url ->
                                                onSelection?.invoke(
                                                    url ?: singleRecording?.program?.wideThumbnail,
                                                    if (url == null) Behavior.StageRegularAutomatic else Behavior.StageRegular,
                                                    style
                                                )
                                            }
                                    })
                            }
                        }
                    }

                    else -> PreviewState.Stage(
                        id = id?.toIntOrNull(),
                        laneId = telemetry?.flexId,
                        preTitle = newPreTitle,
                        title = title ?: "",
                        description = description ?: "",
                        partnerLogoUrl = stagePartnerLogoImage?.href,
                        buttons = buttonItems(buttons)?.map { button ->
                            PreviewButton(
                                text = button.getTitle(),
                                icon = null,
                                onClick = { onItemSelected?.invoke(button) })
                        } ?: listOf(
                            PreviewButton(
                                text = getTitle(),
                                onClick = { onItemSelected?.invoke(this@toStagePreviewData) })
                        ),
                        onSelection = { onSelection?.invoke(getBannerUrl(), Behavior.StageRegular, style) },
                        copyrightText = copyright,
                        copyrightColor = copyrightColor?.parseHexColor()

                    )
                }
            }
        }

        else -> PreviewState.Empty
    }
}

/**
 * Always emits exactly one Mini state. Unlike StageLTV, the title prefers stageTitle over title,
 * and the background uses the stage image before the logo.
 */
fun TeaserGridItem.toStagePreview(context: Context): Observable<PreviewState> =
    Observable.just(
        PreviewState.Mini(
            title = stageTitle ?: title ?: "",
            description = description ?: "",
            partnerLogoUrls = stagePartnerLogoImage?.href?.let { listOf(PartnerLogoItem(logoUrl = it)) },
            backgroundImage = stageImage?.href ?: getLogoUrl(),
            channelLogoUrl = channelLogo?.href
        )
    )
