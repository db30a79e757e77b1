package app.playback.state

import androidx.compose.runtime.Composable
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.keyWithLongPress
import app.player.ui.PlayerPageStates.NextEpisodeMetadata
import vod.output.ResourceBaseResponse
import cts.model.NowOnTVItem
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.storage.ActiveChannelList
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import de.meldalio.tv.vod.model.tvhs.VodPlayerResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiPredicate
import io.reactivex.rxjava3.kotlin.Observables
import keyevent.VirtualKeyEvent
import nowontv.executeAction
import nowontv.fromMyTvBinding
import recording.ExtendedRecordingsList
import app.navigation.ResourceIds
import app.recordings.CacheRepository
import schedule.countRecordingEntries
import schedule.loadNowOnTvItems
import meta.info.cache.ServiceResult
import settings.RecordingsSenderSettings
import util.NullableValue
import java.util.Date

/**
 * Unwraps the service result so later steps work on the response body.
 */
private class ResponseUnwrapper constructor(): (ServiceResult<ResourceBaseResponse>) -> ResourceBaseResponse {
    override fun invoke(response: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse {
        return response.serviceData
    }
}
private class DetailsMapper constructor() : (ResourceBaseResponse) -> NullableValue<NextEpisodeMetadata> {
    override fun invoke(nextResponse: ResourceBaseResponse): NullableValue<NextEpisodeMetadata> {
        // RxJava 3 does not allow null emissions, so a missing or unmatched result is carried as a
        // NullableValue holding null. For a player response the title joins title and genre with
        // ". " and drops nulls: "A" with genre "B" gives "A. B", and "A" with no genre gives "A".
        return NullableValue(when (nextResponse) {
            is VodDetailsResponse -> NextEpisodeMetadata(title = nextResponse.content.resolver.secondaryTitle, thumbnail = nextResponse.content.resolver.imageLink?.href)
            is VodPlayerResponse -> NextEpisodeMetadata(title = listOfNotNull(nextResponse.content.resolver.title, nextResponse.content.resolver.displayGenre).joinToString(". "), thumbnail = nextResponse.content.resolver.description)
            else -> null
        })
    }
}
private class ChannelListLoader constructor(private val settings: RecordingsSenderSettings, private val vm: VodPlayerViewModel): (ActiveChannelList) -> Observable<List<NowOnTVItem>> {
    override fun invoke(activeChannelList: ActiveChannelList): Observable<List<NowOnTVItem>> {
        // Only the first channel is needed, so a single item is requested. Favorites are used only
        // when the active list is MY_FAVORITES.
        return CacheRepository.cache.loadNowOnTvItems(pageSize = 1, favoritesOnly = activeChannelList == ActiveChannelList.MY_FAVORITES, includePromoChannels = settings.showPromoChannels, monitoringParams = vm.trackingParams)
    }
}
private class FirstChannelPairer constructor(): (Triple<NullableValue<NextEpisodeMetadata>, List<NowOnTVItem>, ExtendedRecordingsList>) -> Triple<NextEpisodeMetadata?, NowOnTVItem, ExtendedRecordingsList> {
    override fun invoke(
        t: Triple<NullableValue<NextEpisodeMetadata>, List<NowOnTVItem>, ExtendedRecordingsList>
    ): Triple<NextEpisodeMetadata?, NowOnTVItem, ExtendedRecordingsList> {
        // first() throws NoSuchElementException when the channel list is empty. With pageSize = 1
        // in ChannelListLoader the list holds at most one item, so this pairs the next-episode
        // metadata and recordings with that single channel.
        return Triple(t.first.value, t.second.first(), t.third)
    }
}
private class StopPlayerAction constructor(private val vm: VodPlayerViewModel): () -> Unit {
    override fun invoke() {
        vm.playerService.playVodNext()
    }
}
private class KeyBarContent constructor(private val vm: VodPlayerViewModel) {
    @Composable
    operator fun invoke() {
        // Play, pause/play and info keys are the only keys handled here. The first and last
        // handlers resolve the action type from the key and start the next episode. The middle
        // handler ignores the event.
        LayerScope.keyWithLongPress(
            KeyFilter(listOf(KeyCodeConfig.PLAY_KEY, KeyCodeConfig.PAUSEPLAY_KEY, KeyCodeConfig.INFO_KEY)),
            DispatchActionHandler(vm), IgnoreActionHandler, DispatchActionHandler2(vm)
        )
    }
    private class DispatchActionHandler constructor(private val vm: VodPlayerViewModel): (VirtualKeyEvent) -> Unit {
        override fun invoke(it: VirtualKeyEvent) {
            vm.playerService.playNextEpisode(ActionType.resolveType(it.virtualKey))
        }
    }
    private object IgnoreActionHandler: (VirtualKeyEvent) -> Unit {
        override fun invoke(it: VirtualKeyEvent) {
        }
    }
    private class DispatchActionHandler2 constructor(private val vm: VodPlayerViewModel): (VirtualKeyEvent) -> Unit {
        override fun invoke(it: VirtualKeyEvent) {
            vm.playerService.playNextEpisode(ActionType.resolveType(it.virtualKey))
        }
    }
}
private class StopPlayerAction2 constructor(private val vm: VodPlayerViewModel): () -> Unit {
    override fun invoke() {
        vm.playerService.playVodNext()
    }
}
private class KeyBarContent2 constructor(private val vm: VodPlayerViewModel) {
    @Composable
    operator fun invoke() {
        LayerScope.keyWithLongPress(
            KeyFilter(listOf(KeyCodeConfig.PLAY_KEY, KeyCodeConfig.PAUSEPLAY_KEY, KeyCodeConfig.INFO_KEY)),
            DispatchActionHandler(vm), IgnoreActionHandler, DispatchActionHandler2(vm)
        )
    }
    private class DispatchActionHandler constructor(private val vm: VodPlayerViewModel): (VirtualKeyEvent) -> Unit {
        override fun invoke(it: VirtualKeyEvent) {
            vm.playerService.playNextEpisode(ActionType.resolveType(it.virtualKey))
        }
    }
    private object IgnoreActionHandler: (VirtualKeyEvent) -> Unit {
        override fun invoke(it: VirtualKeyEvent) {
        }
    }
    private class DispatchActionHandler2 constructor(private val vm: VodPlayerViewModel): (VirtualKeyEvent) -> Unit {
        override fun invoke(it: VirtualKeyEvent) {
            vm.playerService.playNextEpisode(ActionType.resolveType(it.virtualKey))
        }
    }
}
private class OpenDetailsPage constructor(private val item: NowOnTVItem, private val vm: VodPlayerViewModel): () -> Unit {
    override fun invoke() {
        item.executeAction(router = vm.ctx.router, rootComponent = vm.rootComponent, context = vm.context, disposable = vm.disposable, origin = item.listing?.program?.title, trackingParams = vm.trackingParams)
    }
}
private class OpenDetailsWithKey constructor(private val item: NowOnTVItem, private val vm: VodPlayerViewModel): (KeyCodeConfig) -> Unit {
    override fun invoke(key: KeyCodeConfig) {
        item.executeAction(router = vm.ctx.router, key = key, rootComponent = vm.rootComponent, context = vm.context, disposable = vm.disposable, origin = item.listing?.program?.title, trackingParams = vm.trackingParams)
    }
}
private class ChannelIdComparator: BiPredicate<MappingIds, MappingIds> {
    fun sameChannelId(i: MappingIds, i1: MappingIds): Boolean {
        return i.item.listing.channelId == i1.item.listing.channelId
    }
    /**
     * Two items count as equal when their listings share a channel id, even if other fields
     * differ.
     */
    override fun test(t1: MappingIds, t2: MappingIds): Boolean {
        return sameChannelId(t1, t2)
    }
}
private class OpenChannelDetails constructor(private val item: NowOnTVItem, private val vm: VodPlayerViewModel): () -> Unit {
    override fun invoke() {
        item.executeAction(router = vm.ctx.router, rootComponent = vm.rootComponent, context = vm.context, disposable = vm.disposable, origin = item.listing?.program?.title, trackingParams = vm.trackingParams)
    }
}
private class OpenDetailsWithKey2 constructor(private val item: NowOnTVItem, private val vm: VodPlayerViewModel): (KeyCodeConfig) -> Unit {
    override fun invoke(key: KeyCodeConfig) {
        item.executeAction(router = vm.ctx.router, key = key, rootComponent = vm.rootComponent, context = vm.context, disposable = vm.disposable, origin = item.listing?.program?.title, trackingParams = vm.trackingParams)
    }
}
private class DateTileLoader constructor(private val vm: VodPlayerViewModel): (Date) -> Observable<List<Tiles.TypedTile<*, *>>> {
    override fun invoke(it: Date): Observable<List<Tiles.TypedTile<*, *>>> {
        // The emitted Date is not read; each emission restarts the load from the latest channel
        // list and settings. switchMap discards the previous tile load whenever either of these
        // changes.
        return Observables.combineLatest(vm.storage.androidStorage, vm.storage.settings).switchMap(TileLoader(vm))
    }
    private class TileLoader constructor(private val vm: VodPlayerViewModel): (Pair<ActiveChannelList, RecordingsSenderSettings>) -> Observable<List<Tiles.TypedTile<*, *>>> {
        override fun invoke(o: Pair<ActiveChannelList, RecordingsSenderSettings>): Observable<List<Tiles.TypedTile<*, *>>> {
            val (list, settings) = o
            // combineLatest emits nothing until both the channel items and the recording count
            // have emitted at least once. After that, any new value from either rebuilds the whole
            // tile list.
            return Observables.combineLatest(
                CacheRepository.cache.loadNowOnTvItems(
                    pageSize = 15, favoritesOnly = list == ActiveChannelList.MY_FAVORITES,
                    includePromoChannels = settings.showPromoChannels, monitoringParams = vm.trackingParams
                ),
                countRecordingEntries(CacheRepository.recordings, vm.trackingParams)
            ).map(TileBuilder(vm)).doOnNext(TileUpdater(vm))
        }
        private class TileBuilder constructor(private val vm: VodPlayerViewModel): (Pair<List<NowOnTVItem>, ExtendedRecordingsList>) -> List<Tiles.TypedTile<*, *>> {
            override fun invoke(o1: Pair<List<NowOnTVItem>, ExtendedRecordingsList>): List<Tiles.TypedTile<*, *>> {
                val channels = o1.first
                val recordings = o1.second
                // Only the tile at index 0 gets the promo prefix, and only when that item has
                // promoLabel set. Promo items further down the list get no prefix.
                return channels.mapIndexed { index, nowOnTVItem ->
                    nowOnTVItem.fromMyTvBinding(
                        context = vm.context, promoPrefix = if (index == 0 && nowOnTVItem.promoLabel) vm.context.getString(ResourceIds.promoLabel) else null,
                        recordings = recordings, onTileFocusIn = OpenChannelDetails(nowOnTVItem, vm), onTileAction = OpenDetailsWithKey2(nowOnTVItem, vm),
                        playerToggleAction = vm.playerToggleAction
                    )
                }
            }
        }
        /**
         * Each tile emission replaces loadingState completely. The "Program overview" option is
         * copied with new callbacks and placed before the channel tiles, and it is left out when
         * no option has that id.
         */
        private class TileUpdater constructor(private val vm: VodPlayerViewModel): (List<Tiles.TypedTile<*, *>>) -> Unit {
            override fun invoke(tiles: List<Tiles.TypedTile<*, *>>) {
                // The "Program overview" tile, if present, goes first and opens the EPG page.
                vm.loadingState.value = listOfNotNull(vm.options.firstOrNull { it.id == "Program overview" }?.copy(onUpdateRequested = vm.playerToggleAction,
                    onFocusIn = OpenEpgPage(vm))) + tiles
            }
            private class OpenEpgPage constructor(private val vm: VodPlayerViewModel): () -> Unit {
                override fun invoke() {
                    vm.ctx.router.navigate(EpgPageIntent())
                }
            }
        }
    }
}
