package app.playback.state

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
