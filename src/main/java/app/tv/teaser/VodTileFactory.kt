package app.tv.teaser

import android.content.Context
import app.clientconfig.DcmRepositories
import clientconfig.distinctServiceFlow
import compose.getRecordingIndicatorType
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.ImageTypeTVHS
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import de.meldalio.tv.vod.model.tvhs.WhatsHotTeaserGridItem
import grid.GridItem
import io.reactivex.rxjava3.core.Observable
import app.navigation.layer.KeyFilter
import layer.KeyWithLongPress
import app.navigation.layer.KeyboardFilters
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import recording.ExtendedRecordingsList
import recording.Recording
import recording.findRecordingByAssetId
import app.recordings.CacheRepository
import recordings.loadRecordings
import text.getString2
import app.tuple.Tuple1
import app.tuple.Tuple4

fun WhatsHotTeaserGridItem.getImageUrl(): String? = image?.href

fun WhatsHotTeaserGridItem.createPreview(
    context: Context,
    monitoringParams: SystemMonitoringParameter,
): Observable<Previews.PreviewState> {
    val activeTiles = Observable.just(this)
    // A new preview is emitted whenever the config or recordings source emits again. The tile and
    // details sources keep contributing their latest value.
    return Observable.combineLatest(
        activeTiles,
        (details?.href?.let {
            ApplicationClientVod.loadDetails(
                targetUrl = it,
                params = monitoringParams
            )
                .map { Tuple1(it.data as? BroadcastDetailsResponse) }
        }
            ?: Observable.just(Tuple1<BroadcastDetailsResponse?>(null))),
        distinctServiceFlow(DcmRepositories.configRepository(), monitoringParams),
        loadRecordings(CacheRepository.recordingsRepository(), params = monitoringParams)
    ) { grid, metadata, channelLogoInfo, recordingsList ->
        Tuple4(grid, metadata, channelLogoInfo, recordingsList)
    }
        .map { (tile, details, params, recordingsList) ->
            val rec: Recording? =
                recordingsList.findRecordingByAssetId(id = tile.broadcastId)

            // This is null when there is no details link or the response is not a
            // BroadcastDetailsResponse, so every content field below needs a fallback.
            val content = details.value1?.content?.contentInformation
            val channelLogoUrl = tile.channelLogo?.href

            // The tile's own texts take precedence over the loaded details. The localized
            // placeholder is used only when all of them are null.
            val title = tile.stageTitle
                ?: tile.titleComplete
                ?: content?.titleComplete
                ?: getString2(
                    context,
                    ResourceIds.no_title
                )

            val description = tile.description
                ?: content?.longestAvailableDescription
                ?: getString2(
                    context,
                    ResourceIds.no_description
                )

            val metadata = content?.buildMetadata(
                context,
                false,
                params.metadataSettings,
                params.daysToShowIconBeforeDeletion
            )


            // The background may stay null when no source provides an image.
            val backgroundImage = tile.stageImage?.href ?: tile.getImageUrl() ?: content?.image?.href
            val recordingIndicatorTypeLocal =
                getRecordingIndicatorType(rec, params.daysToShowIconBeforeDeletion)
            Previews.PreviewState.Mini(
                channelLogo = channelLogoUrl,
                logoTitle = null,
                description = title,
                endTitle = description,
                metadata = metadata,
                backgroundImage = backgroundImage,
                editorialRating = recordingIndicatorTypeLocal
            )
        }
}

fun WhatsHotTeaserGridItem.createTile(
    context: Context,
    recordingList: ExtendedRecordingsList,
    onClick: ((item: GridItem) -> Unit)?,
    onAction: ((item: GridItem, vk: KeyCodeConfig) -> Unit)?,
    onFocusIn: ((item: GridItem) -> Unit)?,
    onUpdateRequested: ((item: GridItem) -> Unit)?,
): Tiles.ContentTile<WhatsHotTeaserGridItem> {
    // The state icon is fixed when the tile is built from this lookup.
    val rec: Recording? =
        recordingList.findRecordingByAssetId(id = getBroadcastIdOrLastSegment())
    // The key handler fires onAction on a short press and on a long-press release, never on the
    // long press itself, so one long press yields one action.
    return Tiles.ContentTile(
        item = this,
        type = type.key(),
        elementId = id?.toString(),
        // Wide poster images get no parent title
        parentId = if (image != null && listOf<ImageTypeTVHS?>(
                ImageTypeTVHS.PosterWide,
                ImageTypeTVHS.SecondaryWide
            ).contains(image?.getImageType())
        ) null else title,
        label = title ?: "",
        onFocusIn = { onFocusIn?.invoke(this) },
        onClick = { onClick?.invoke(this) },
        onViewUpdate = { onUpdateRequested?.invoke(this) },
        imageUrl = getImageUrl(),
        channelLogo = channelLogo?.href,
        stateIcon = when {
            rec == null -> null
            // The series check must come first, because an ongoing series recording also matches
            // the next branch.
            rec.isOngoing() && rec.isPartOfSeriesRecordingFlag() -> DrawableIds.ic_series_recording_ongoing
            rec.isOngoing() -> DrawableIds.ic_recording_ongoing
            else -> null
        },
        originalIndex = getRanking(),
        keyHandler = {
            KeyboardFilters.KeyWithLongPress(
                keyFilter = KeyFilter(
                    virtualKeys = listOf(
                        KeyCodeConfig.PAUSEPLAY_KEY,
                        KeyCodeConfig.PLAY_KEY,
                        KeyCodeConfig.INFO_KEY,
                        KeyCodeConfig.RECORD_KEY,
                        KeyCodeConfig.MTV_PLUS_KEY,
                    )
                ),
                onShortKeyPress = {
                    onAction?.invoke(this, it.virtualKey)
                },
                onLongKeyPress = {
                },
                onLongKeyRelease = {
                    onAction?.invoke(this, it.virtualKey)
                },
            )
        }
    )
}
