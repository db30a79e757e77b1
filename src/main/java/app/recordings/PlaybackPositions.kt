package app.recordings

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import cts.model.SetBookmarkParams
import cts.model.UserToken
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.cts.backend.CachedUserDataSupplier
import de.meldalio.tv.cts.backend.SyncSession
import meta.info.cache.ServiceResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables

/**
 * Saves where the viewer stopped in [cacheItemKey] (e.g. "Recording/<id>") as the account's CTS
 * bookmark (its subject), which the player reads back to resume. The bookmark holds the position,
 * the duration and the series; the title, languages and extras have no field in it.
 */
@Suppress("UNUSED_PARAMETER")
fun CacheRepository.Companion.savePlaybackPosition(
    cacheItemKey: String,
    position: Long,
    duration: Long,
    title: String?,
    seriesId: String?,
    primaryAudioLanguage: String?,
    subtitleLanguage: String?,
    extras: Map<String, String>?,
    monitoringParam: SystemMonitoringParameter,
): Observable<Unit> {
    val session = SyncSession.instance
    return CachedUserDataSupplier<Unit, ServiceResult<Unit>>(session, monitoringParam, false) { configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken> ->
        Observables.fromSuspend {
            session.serviceClient.removeBookmark(configuration, infrastructure, SetBookmarkParams(cacheItemKey, position, duration, seriesId = seriesId), monitoringParam)
        }
    }().map { }
}
