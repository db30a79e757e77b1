/*
 * Wraps ServiceClientCachePin calls for the comfort feature and parental unblocks, all made
 * through ParentalUnblockService's service client. Observing calls return the backend's
 * Observables. Reset calls call updateCache at once, each with a fresh MetaInfoVersion, and return
 * Observable.just(Unit) only as a completion signal.
 */
package pin.cache

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.observeSettings
import de.meldalio.tv.pin.backend.ServiceClientCachePin
import de.meldalio.tv.pin.backend.ServiceClientCachePin.UpdateReason
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.MetaInfoVersion
import parental.model.ComfortFeatureParameter
import parental.model.ComfortFeatureProperties
import parental.model.ParentalBlockingStatusParameter
import parental.model.ParentalUnblockParameter
import parental.model.ParentalUnblockSessionResponse
import pin.backend.ParentalUnblockService

class ParentalControlCache {
    companion object {

        /**
         * Only the first settings value is used, so later settings changes do not restart the
         * status observation. Example: active with lifeTime 600 gives timeout 600; inactive gives
         * timeout 0 whatever lifeTime is.
         */
        fun observeComfortFeature(
            monitoringParams: SystemMonitoringParameter
        ): Observable<Unit> {
            return observeComfortFeatures(monitoringParams).take(1)
                .switchMap {
                    val lifeTime = if (it.isActive) it.lifeTime else 0L
                    ServiceClientCachePin.observeComfortFeatureStatus(
                        ParentalUnblockService.serviceClient,
                        params = ComfortFeatureParameter(timeout = lifeTime)
                    )
                }
        }

        fun observeComfortFeatures(
            monitoringParams: SystemMonitoringParameter
        ): Observable<ComfortFeatureProperties> {
            // A null timeDuration becomes 0. distinctUntilChanged drops repeated equal values as
            // judged by ComfortFeatureProperties equality.
            return CacheRepository.instance().observeSettings(monitoringParams)
                .map {
                    ComfortFeatureProperties(it.isActive, it.timeDuration?.toLong() ?: 0L)
                }
                .distinctUntilChanged()
        }

        // fetches remote configuration of Comfort Feature
        fun observeComfortFeatureCfg() = ServiceClientCachePin.getComfortFeatureStatus(
            ParentalUnblockService.serviceClient,
            params = ComfortFeatureParameter(timeout = 0L)
        )

        /**
         * Delegates to the backend cache with the shared service client.
         */
        fun fetchParentalControl(parameters: ParentalBlockingStatusParameter)
                : Observable<ParentalUnblockSessionResponse> = ServiceClientCachePin.getParentalBlockingStatus(
            ParentalUnblockService.serviceClient,
            parameters
        )

        /**
         * verify, requestUnblock and unblock all route here.
         */
        fun fetchParentalUnblocks(parameters: ParentalUnblockParameter)
                : Observable<ParentalUnblockSessionResponse> = ServiceClientCachePin.getParentalUnblock(
            ParentalUnblockService.serviceClient,
            parameters
        )

        /** Asks for the parental PIN of [parameters] (the grid page's unrated items): [fetchParentalUnblocks]. */
        fun verify(parameters: ParentalUnblockParameter) = fetchParentalUnblocks(parameters)

        /**
         * The cache update happens when this is called, not when the result is subscribed to.
         */
        fun resetComfortFeature(): Observable<Unit> {
            ServiceClientCachePin.updateCache(UpdateReason.ResetComfortFeature, MetaInfoVersion.next())
            return Observable.just(Unit)
        }

        /** Turns the comfort feature off (the comfort feature page's unchecked box): [resetComfortFeature]. */
        fun setComfortFeature() = resetComfortFeature()

        /** Asks for the parental PIN of [parameters] (the youth protection pages' toggles): [fetchParentalUnblocks]. */
        fun requestUnblock(parameters: ParentalUnblockParameter) = fetchParentalUnblocks(parameters)

        /**
         * Same call as verify and requestUnblock.
         */
        fun unblock(parameters: ParentalUnblockParameter) = fetchParentalUnblocks(parameters)

        fun resetAllParentalUnblocks(): Observable<Unit> {
            ServiceClientCachePin.updateCache(UpdateReason.ResetAllParentalUnblocks, MetaInfoVersion.next())
            return Observable.just(Unit)
        }

        /**
         * Null arguments are written as the text "null" in the key. Example: content null and
         * scenario "search_parental_control_context" give "nullsearch_parental_control_context".
         * The update reason is the same as in resetAllParentalUnblocks.
         */
        fun resetParentalUnblocks(content: String? = null, scenario: String? = null): Observable<Unit> {
            ServiceClientCachePin.updateCache(
                UpdateReason.ResetAllParentalUnblocks,
                MetaInfoVersion.next(),
                "$content$scenario"
            )
            return Observable.just(Unit)
        }

        /**
         * The reset already runs when resetParentalUnblocks is called. The subscription only
         * consumes the single Unit, and the returned Disposable is left to the caller.
         */
        fun subscribeParentalControlContext() =
            resetParentalUnblocks(scenario = "search_parental_control_context")
                .take(1)
                .subscribe()

        /**
         * When the flag is set, the comfort feature is reset before the unblocks. Each update gets
         * its own next version. Unblocks are reset in every case.
         */
        fun resetCaches(resetComfortFeature: Boolean = true) {
            if (resetComfortFeature) {
                ServiceClientCachePin.updateCache(UpdateReason.ResetComfortFeature, MetaInfoVersion.next())
            }
            ServiceClientCachePin.updateCache(UpdateReason.ResetAllParentalUnblocks, MetaInfoVersion.next())
        }

        /** Drops the cached comfort feature and unblocks after the parental settings changed. */
        fun invalidateCache() = resetCaches()
    }
}
