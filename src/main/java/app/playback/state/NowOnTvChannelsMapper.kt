/*
 * From a pair of active channel list and sender settings, requests 15 now-on-TV tiles at server
 * time, restricted to entitled channels, and to favourites only when the list is MY_FAVORITES.
 */
package app.playback.state

import app.recordings.CacheRepository
import app.recordings.loadNowOnTvItems
import cts.model.NowOnTVItem
import de.meldalio.android.compose.storage.ActiveChannelList
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import settings.RecordingsSenderSettings

class NowOnTvChannelsMapper(private val model: PlayerLtvPageModel) :
    Function<Pair<ActiveChannelList, RecordingsSenderSettings>, ObservableSource<out List<NowOnTVItem>>> {

    /**
     * The promo flag comes from the pair, so each new pair re-reads it, while the service type is
     * still read from the model.
     */
    override fun apply(pair: Pair<ActiveChannelList, RecordingsSenderSettings>): ObservableSource<out List<NowOnTVItem>> {
        val activeChannelList = pair.first
        val settings = pair.second

        return CacheRepository.getServerTime().loadNowOnTvItems(
            countTiles = 15,
            filterFavorites = activeChannelList == ActiveChannelList.MY_FAVORITES,
            filterEntitled = true,
            showPromo = settings.showPromoChannels,
            serviceType = model.serviceType
        )
    }
}
