package app.detail.mapper

import android.content.Context
import app.datetime.formatRelativeDay
import app.datetime.formatZonedShortTime
import app.lanes.VoDInfrastructure
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadAllRecordings
import app.tv.teaser.baseGetImage
import app.tv.teaser.baseGetTitle
import app.tv.teaser.baseToTile
import app.tv.teaser.createTile
import app.tv.teaser.toPreviewObservable
import bbcode.FormattedText
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import bbcode.appendRegular
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.BroadcastDetails
import de.meldalio.tv.vod.model.tvhs.BroadcastGridItem
import de.meldalio.tv.vod.model.tvhs.PersonItem
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import tvhs.model.GridItem
import tvhs.model.HasGridItems
import java.time.ZonedDateTime

// The LTV detail page's three lanes of a broadcast (BroadcastDetails' person, alternative-broadcast and
// item-to-item recommendation lanes): each loads its lane's content link; a broadcast without the
// lane, an answer without items or a failed load gives an empty lane, and [onEmpty] clears the
// lane's preview.

/** The items behind a lane's content link. */
private fun StructuredGridMetaLane?.loadItems(monitoringParams: SystemMonitoringParameter): Observable<List<GridItem>> =
    this?.laneContentLink?.href?.let { href ->
        ApplicationClientVod.loadLane(href, sysMonParam = monitoringParams)
            .map { (it.data as? HasGridItems)?.getGridItems().orEmpty() }
            .onErrorReturnItem(emptyList())
    } ?: Observable.just(emptyList())

/** The persons lane: a focused person shows its preview through [onPreview]. */
fun BroadcastDetails?.buildChannelLane(
    context: Context,
    monitoringParams: SystemMonitoringParameter,
    onPreview: (Previews.PreviewState) -> Unit,
    onEmpty: () -> Unit,
    onClick: ((GridItem) -> Unit)?,
): Observable<List<Tiles.PortraitTile<*>>> =
    this?.findPersonLane().loadItems(monitoringParams)
        .doOnNext { if (it.isEmpty()) onEmpty() }
        .map { items ->
            items.filterIsInstance<PersonItem>().map { person ->
                person.createTile(
                    context,
                    onClick = onClick,
                    onFocusIn = { person.toPreviewObservable(context).subscribe { onPreview(it) } },
                )
            }
        }

/**
 * The programme's other broadcasts: each tile shows its day and time on its channel's logo, over its
 * image or [defaultBackground]; a focused one is handed to [onFocus].
 */
fun BroadcastDetails?.buildStationLane(
    monitoringParams: SystemMonitoringParameter,
    defaultBackground: String?,
    onFocus: (GridItem) -> Unit,
    onEmpty: () -> Unit,
    onClick: ((GridItem) -> Unit)?,
): Observable<List<Tiles.FunctionalTile<*>>> =
    this?.findAlternativeBroadcastsLane().loadItems(monitoringParams)
        .doOnNext { if (it.isEmpty()) onEmpty() }
        .map { items ->
            items.map { item ->
                val start = (item as? BroadcastGridItem)?.start
                val end = (item as? BroadcastGridItem)?.end
                val text = if (start != null && end != null) {
                    "${ZonedDateTime.now().formatRelativeDay(start, end)} ${start.formatZonedShortTime()} - ${end.formatZonedShortTime()}"
                } else item.baseGetTitle().orEmpty()
                Tiles.FunctionalTile(
                    extraData = item,
                    type = item.type.type,
                    text = FormattedText.Builder().appendRegular(text).toFormattedString(),
                    contentDescription = text,
                    channelLogoUrl = (item as? BroadcastGridItem)?.channelLogo?.href,
                    backgroundImageUrl = item.baseGetImage() ?: defaultBackground,
                    onFocusIn = { onFocus(item) },
                    onClick = { onClick?.invoke(item) },
                )
            }
        }

/**
 * The recommendations: content tiles of the lane's items with the user's recordings, bookmarks and
 * VOD [profile]; a focused one is handed to [onFocus] and clears the persons' preview through
 * [onPreview]; OK on one goes to [onClick], another key to [onAction].
 */
fun BroadcastDetails?.buildContentLanes(
    context: Context,
    monitoringParams: SystemMonitoringParameter,
    profile: VoDInfrastructure,
    onFocus: (GridItem) -> Unit,
    onEmpty: () -> Unit,
    onPreview: (Previews.PreviewState) -> Unit,
    onClick: ((GridItem) -> Unit)? = null,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)? = null,
): Observable<List<Tiles.ContentTile<*>>> {
    val lane = this?.findItemToItemRecommendationLane()
        ?: return Observable.just(emptyList<Tiles.ContentTile<*>>()).doOnNext { onEmpty() }
    return Observables.combineLatest(
        lane.loadItems(monitoringParams).doOnNext { if (it.isEmpty()) onEmpty() },
        CacheRepository.getInstance().loadAllRecordings(monitoringParams),
        CacheRepository.observeBookmarks(monitoringParams = monitoringParams),
    ).map { (items, recordings, bookmarks) ->
        items.map { item ->
            item.baseToTile(
                context,
                recordingList = recordings,
                infrastructure = profile,
                bookmarks = bookmarks,
                onClick = onClick,
                onAction = onAction,
                onFocusIn = {
                    onFocus(it)
                    onPreview(Previews.PreviewState.Empty)
                },
            )
        }.filterIsInstance<Tiles.ContentTile<*>>()
    }
}
