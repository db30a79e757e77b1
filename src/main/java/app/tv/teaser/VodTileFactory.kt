/*
 * Builds the display models for a teaser grid item: a live mini preview and a grid tile.
 * createPreview combines the item, its optional broadcast details, the recording config parameters
 * and the cached recordings into one stream, and maps each combined emission to a Mini preview
 * state. Each preview field falls back through several sources. createTile works synchronously
 * from a recordings list passed in by the caller, picks an ongoing-recording icon, and forwards
 * focus, click, update and selected remote keys to the caller's callbacks with the item itself.
 */
package app.tv.teaser

import android.content.Context
import app.clientconfig.DcmRepositories
import app.clientconfig.mapServiceFlowD
import recording.getRecordingIndicatorType
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.ImageTypeTVHS
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import de.meldalio.tv.vod.model.tvhs.WhatsHotTeaserGridItem
import tvhs.model.GridItem
import io.reactivex.rxjava3.core.Observable
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key as KeyWithLongPress
import app.navigation.layer.LayerScope
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import recording.ExtendedRecordingsList
import recording.SingleRecordingItem
import recording.findRecordingByAssetId
import app.recordings.CacheRepository
import app.recordings.loadAllRecordings
import app.text.getString
import app.tuple.Tuple1
import app.tuple.Tuple4

/**
 * Null when the item has no image or the image has no href.
 */
fun WhatsHotTeaserGridItem.getImageUrl(): String? = image?.href

fun WhatsHotTeaserGridItem.createPreview(
    context: Context,
    monitoringParams: SystemMonitoringParameter,
): Observable<Previews.PreviewState> {
    // Emits the item once, so later previews are triggered only by the config or recordings
    // sources.
    val activeTiles = Observable.just(this)
    // combineLatest emits nothing until all four sources have emitted at least once; after that,
    // any new value from one source produces a fresh preview.
    return Observable.combineLatest(
        activeTiles,
        (details?.href?.let {
            // The result is wrapped in Tuple1 so a response that is not a BroadcastDetailsResponse
            // becomes a null value rather than a null emission, which RxJava rejects. Without a
            // details href, a Tuple1 holding null still lets the combine proceed.
            ApplicationClientVod.loadUrl(
                it,
                monitoringParams
            )
                .map { Tuple1(it.data as? BroadcastDetailsResponse) }
        }
            ?: Observable.just(Tuple1<BroadcastDetailsResponse?>(null))),
        DcmRepositories.ctsConfigFlow().mapServiceFlowD(monitoringParams).map { it.recordingBaseParameters },
        CacheRepository.getInstance().loadAllRecordings(monitoringParams)
    ) { grid, metadata, channelLogoInfo, recordingsList ->
        Tuple4(grid, metadata, channelLogoInfo, recordingsList)
    }
        .map { (tile, details, params, recordingsList) ->
            val rec: SingleRecordingItem? =
                recordingsList.findRecordingByAssetId(id = tile.broadcastId)

            // Null when details were absent or the response had a different type.
            val content = details.value1?.content?.contentInformation
            val channelLogoUrl = tile.channelLogo?.href

            // The stage title wins, then the item's full title, then the details title, and
            // finally a localized placeholder, so the title is never null.
            val title = tile.stageTitle
                ?: tile.titleComplete
                ?: content?.titleComplete
                ?: getString(
                    context,
                    ResourceIds.no_title
                )

            // Uses the same fallback order as the title: item, then details, then a localized
            // placeholder.
            val description = tile.description
                ?: content?.longestAvailableDescription
                ?: getString(
                    context,
                    ResourceIds.no_description
                )

            val metadata = content?.buildMetadata(
                context,
                false
            )


            // The stage image is preferred over the grid image, with the details image used last.
            val backgroundImage = tile.stageImage?.href ?: tile.getImageUrl() ?: content?.image?.url
            // rec may be null when no recording matches the broadcast id.
            val recordingIndicatorTypeLocal =
                rec.getRecordingIndicatorType(params.daysToShowIconBeforeDeletion)
            Previews.PreviewState.Mini(
                channelLogoUrl = channelLogoUrl,
                partnerLogoUrls = null,
                title = title,
                description = description,
                metadata = metadata,
                backgroundImage = backgroundImage,
                recording = recordingIndicatorTypeLocal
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
    // The lookup key here is broadcastIdOrLastSegment, whereas the preview looks up by
    // broadcastId.
    val rec: SingleRecordingItem? =
        recordingList.findRecordingByAssetId(id = broadcastIdOrLastSegment)
    return Tiles.ContentTile(
        extraData = this,
        type = type.type,
        id = id?.toString(),
        // Wide poster images get no parent title
        text = if (image != null && listOf<ImageTypeTVHS?>(
                ImageTypeTVHS.PosterWide,
                ImageTypeTVHS.SecondaryWide
            ).contains(image?.imageType)
        ) null else title,
        contentDescription = title ?: "",
        onFocusIn = { onFocusIn?.invoke(this) },
        onClick = { onClick?.invoke(this) },
        onUpdateRequested = { onUpdateRequested?.invoke(this) },
        backgroundImageUrl = getImageUrl(),
        channelLogoUrl = channelLogo?.href,
        iconLabel = when {
            rec == null -> null
            // This check must come before the plain ongoing case; otherwise series recordings
            // would show the single-recording icon.
            rec.isOngoing && rec.isPartOfSeriesRecordingFlag -> DrawableIds.ic_series_recording_ongoing
            rec.isOngoing -> DrawableIds.ic_recording_ongoing
            else -> null
        },
        topNumber = ranking,
        content = {
            LayerScope.KeyWithLongPress(
                filter = KeyFilter(
                    listOf(
                        KeyCodeConfig.PAUSEPLAY_KEY,
                        KeyCodeConfig.PLAY_KEY,
                        KeyCodeConfig.INFO_KEY,
                        KeyCodeConfig.RECORD_KEY,
                        KeyCodeConfig.MTV_PLUS_KEY,
                    )
                ),
                onKey = {
                    onAction?.invoke(this, it.virtualKey)
                },
                onLongKey = {
                },
                onKeyUp = {
                    onAction?.invoke(this, it.virtualKey)
                },
            )
        }
    )
}
