package bookmarks

import app.lanes.UpdateBookmarkParams
import app.login3.withLoginFallback
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.cts.backend.ServiceClientCacheCTS
import de.meldalio.tv.vod.backend.ServiceClientCacheVod
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import io.reactivex.rxjava3.core.Observable

/**
 * Saves where the viewer stopped in a VOD asset: posts the bookmark to the asset's bookmark link
 * (the VOD service's bookmark update, after the account's tokens), which refreshes the watchlist and lanes and the account's bookmarks.
 * Signed out there are no tokens, and nothing is saved.
 */
object BookmarkService {
    fun saveBookmark(
        url: String,
        position: Long,
        duration: Long,
        contentId: String?,
        seriesId: String?,
        audioLanguage: String?,
        subtitlesLanguage: String?,
        contentName: String?,
        monitoringParams: SystemMonitoringParameter,
    ): Observable<Unit> = withLoginFallback(ServiceClientCacheVod.getLaneItems(
        ServiceClientContextVod.instance,
        UpdateBookmarkParams(url, position, duration, contentId, seriesId, audioLanguage, subtitlesLanguage, contentName),
        monitoringParams,
    )) { Observable.empty() }
        // the account's bookmarks (CTS) hold the saved position now: their cached answer is refreshed, so a resume reads it
        .doOnNext { ServiceClientCacheCTS.CacheLogger.updateCache(ServiceClientCacheCTS.UpdateReason.Bookmarks, it.serviceData.version, "saveBookmark") }
        .map { }
}
