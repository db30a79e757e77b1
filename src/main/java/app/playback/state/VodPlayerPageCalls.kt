package app.playback.state

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compose.createNowOnTvTile
import app.navigation.layer.FocusComponent
import app.tv.lanes.toTiles
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.intents.ContentIdType
import de.meldalio.android.compose.intents.DetailPageLTVIntent
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridLaneResponse
import de.meldalio.tv.vod.model.tvhs.VodDetailsContent
import de.meldalio.tv.vod.model.tvhs.VodDetailsContentInformation
import de.meldalio.tv.vod.model.tvhs.VodMetadata
import de.meldalio.tv.vod.model.tvhs.VodPlayerContent
import io.reactivex.rxjava3.kotlin.Observables
import recording.ExtendedRecordingsList
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadNowOnTvItems
import compose.router.RouteScope
import compose.router.RouterComponent
import cts.model.NowOnTVItem
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.storage.ActiveChannelList
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Job
import settings.RecordingsSenderSettings
import java.util.Optional

/**
 * The router that the VOD player page's route is on, as the page's detail and live TV actions hand it their
 * intents: [startIntent] starts one without waiting for it.
 */
class PageRouter internal constructor(private val router: RouterComponent<MainRouterIntent>) {
    fun startIntent(intent: MainRouterIntent): Job = router.startIntentAsync(intent)
}

/** The router of this route, as the VOD player page names it. */
internal fun RouteScope<MainRouterIntent, *>.parentRouter(): PageRouter = PageRouter(router)

/**
 * The live broadcast that the VOD player's tiles offer: the first channel on air now in the active list (its
 * favourites for MY_FAVORITES), with promo channels as the sender settings say; empty when none is on air.
 */
internal fun nowOnTvBroadcast(
    activeChannelList: ActiveChannelList,
    settings: RecordingsSenderSettings,
    monitoringParams: SystemMonitoringParameter,
): Observable<Optional<NowOnTVItem>> =
    CacheRepository.nowOnTvCache().loadNowOnTvItems(
        1,
        onlyFavorites = activeChannelList == ActiveChannelList.MY_FAVORITES,
        withPromoLabels = settings.showPromoChannels,
        monitoringParams = monitoringParams,
    ).map { Optional.ofNullable(it.firstOrNull()) }

/** An Observable that emits [item] first, then what this one emits (RxJava's `startWithItem`), as the VOD page's tile loaders call it. */
internal fun <T : Any> Observable<T>.startWith(item: T): Observable<T> = startWithItem(item)

/** The live broadcast's tile actions: play its channel, or open its detail page. */
internal fun NowOnTVItem.openInPlayer(router: PageRouter) = router.startIntent(LiveTVPlayerPageIntent(channel.serviceId, ContentIdType.CHANNEL_SERVICE_ID))
internal fun NowOnTVItem.openDetails(router: PageRouter) = listing?.let { router.startIntent(DetailPageLTVIntent(it.guid)) }

/** The storage's changes, as the page's tile loaders read them: the active channel list and the sender settings. */
internal class StorageChanges(val androidStorage: Observable<ActiveChannelList>, val settings: Observable<RecordingsSenderSettings>)

/** A channel's ids, as the page's comparator reads them ([item]'s listing's channel). */
internal class MappingIds(val item: Item) {
    class Item(val listing: Listing)
    class Listing(val channelId: String?)
}

/** The next-episode lookup's names for the details' and the player's content. */
internal val VodDetailsContent.resolver: VodDetailsContentInformation get() = contentInformation
internal val VodDetailsContentInformation.secondaryTitle: String? get() = seriesTitle ?: title
internal val VodDetailsContentInformation.imageLink get() = image
internal val VodPlayerContent.resolver: VodMetadata get() = metadata
internal val VodMetadata.displayGenre: String? get() = genre
/** The player's metadata carries no description. */
internal val VodMetadata.description: String? get() = null

/** The series' teaser tile that the VOD player offers: its title and image; OK plays the next episode. */
internal data class EpisodeTeaser(val id: String?, val title: String?, val imageUrl: String?) {
    fun toTile(onFocus: (FocusComponent) -> Unit): Tiles.TypedTile<*, *> =
        Tiles.ContentTile(data = this, subtitle = title ?: "", onFocus = onFocus, onClick = {}, imageUrl = imageUrl)
}

internal fun VodDetailsContent.toEpisodeTeaser(): EpisodeTeaser? =
    contentInformation.id?.let { EpisodeTeaser(it, contentInformation.title, contentInformation.image?.href) }

/** The autoplay countdown on the next-episode tiles: [progress] runs from 0 to 8 (seconds). */
@Composable
internal fun AutoPlayProgressIndicator(progress: Animatable<Float, AnimationVector1D>) {
    Box(Modifier.fillMaxWidth((progress.value / 8f).coerceIn(0f, 1f)).height(4.dp).background(Color.White))
}

/** The channels on air now, as the VOD player's header lane shows them. */
internal fun nowOnTvTiles(context: Context, monitoringParams: SystemMonitoringParameter): Observable<List<Tiles.TypedTile<*, *>>> =
    CacheRepository.nowOnTvCache().loadNowOnTvItems(15, monitoringParams = monitoringParams)
        .map { items -> items.map { it.createNowOnTvTile(context, null, ExtendedRecordingsList.empty) } }

/** The item-to-item recommendations of the content that plays: the lane its player response names, loaded and mapped to tiles. */
internal class VodRecommendations(private val monitoringParams: SystemMonitoringParameter) {
    fun tilesFor(content: VodPlayerContent, context: Context): Observable<List<Tiles.TypedTile<*, *>>> {
        val href = content.lanes.firstOrNull { it.laneContentLink?.href?.contains("ItemToItemRecommendationLane", true) == true }
            ?.laneContentLink?.href ?: return Observable.just(emptyList())
        return Observables.combineLatest(ApplicationClientVod.loadLane(href, monitoringParams), ApplicationClientVod.infrastructure(monitoringParams))
            .map { (lane, infrastructure) ->
                (lane.body as? UnstructuredGridLaneResponse)?.toTiles(context, ExtendedRecordingsList.empty, bookmarks = ExtendedBookmarkIndex.empty, infrastructure = infrastructure).orEmpty()
            }
    }
}

internal fun ApplicationClientVod.Companion.getRecommendations(monitoringParams: SystemMonitoringParameter): Observable<VodRecommendations> =
    Observable.just(VodRecommendations(monitoringParams))
