package de.meldalio.rxjava

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult
import de.meldalio.caching.MetaInfoVersionType
import de.meldalio.util.log.Logger
import app.rx.extensions.emptyFilter

/**
 * Keeps the highest version seen per reason and per sub item; every access to the maps goes
 * through methods synchronized on this instance.
 */
class ObservableCacheManager<R : Enum<R>> {

    private data class CacheReasonVersion(
        val version: MetaInfoVersion = MetaInfoVersion.zero(),
        val subItemVersions: HashMap<String, MetaInfoVersion> = HashMap()
    )

    private val versionsByReason = HashMap<R, CacheReasonVersion>()
    private val updates = PublishSubject.create<CacheUpdateReason<R>>()

    @Synchronized
    private fun findVersion(reason: R, subItem: String?): MetaInfoVersion {
        /**
         * A reason never updated counts as version zero.
         */
        val version = versionsByReason[reason] ?: return MetaInfoVersion.zero()

        /**
         * A sub item's own version wins; an unknown or null sub item falls back to the reason-wide
         * version.
         */
        return (if (subItem != null) {
            version.subItemVersions[subItem]
        } else null)
            ?: version.version
    }

    private data class CacheUpdateReason<R : Any>(val reason: R, val version: MetaInfoVersion, val subItem: String? = null)

    private fun updatesFor(reason: R) = updates.filter { it.reason == reason }

    /** Each version raise of [reason] (reason-wide or of a sub item), as [updateVersion] announces it. */
    fun versionRaises(reason: R): Observable<Unit> = updatesFor(reason).map { }

    @Synchronized
    fun updateVersion(reason: R, version: MetaInfoVersion, subItem: String? = null) {
        val currentReasonVersion = versionsByReason.getOrPut(reason) { CacheReasonVersion() }

        if (subItem != null) {
            // A first-seen sub item starts at zero, so only versions above zero are stored and
            // announced.
            val cachedSubItemVersion = currentReasonVersion.subItemVersions.getOrPut(subItem) { MetaInfoVersion.zero() }
            if (version > cachedSubItemVersion) {
                currentReasonVersion.subItemVersions[subItem] = version
                // Equal or older versions are dropped silently and announce nothing.
                updates.onNext(CacheUpdateReason(reason, version, subItem))
            }
        } else {
            if (version > currentReasonVersion.version) {
                // Replacing the entry discards every sub item version, so later lookups fall back
                // to this newer reason-wide version.
                versionsByReason[reason] = CacheReasonVersion(version = version)
                updates.onNext(CacheUpdateReason(reason, version))
            }
        }
    }

    companion object {
        private val cacheManagerTag get() = managerTag

        /**
         * The [filterUpToDate] operation will emit items from the source [ServiceResult] when, and only when, its
         * version is bigger than the version of the cache, for the given [reason], as registered in the [manager]
         * or when the [MetaInfoVersion.type] of the cached version is [MetaInfoVersionType.Unfiltered].
         */
        fun <R : Enum<R>, Data, T : ServiceResult<Data>> Observable<T>.filterUpToDate(
            reason: R,
            manager: ObservableCacheManager<R>,
            subItemCb: (item: T) -> String?
        ): Observable<T> = this.filter { item: T ->
            val version = manager.findVersion(reason, subItemCb(item))
            // Unfiltered cache entries let every item through regardless of its version.
            item.serviceData.version > version || version.type == MetaInfoVersionType.Unfiltered
        }

        /**
         * The [retryOnUpdateError] operation will emit items from the source [ServiceResult], and will retry on a
         * version check error. The check is performed on the first item using the [Enum]-based reason and the
         * [MetaInfoVersion]. If the current version is equal or smaller than the incoming one, then the item will be
         * forwarded downstream. Otherwise, the source is retried. Updates in the [manager] for the same [reason]
         * (without a sub item or with the item's sub item) also make the source retry.
         */
        fun <R : Enum<R>, Data, T : ServiceResult<Data>> Observable<T>.retryOnUpdateError(
            reason: R,
            manager: ObservableCacheManager<R>,
            subItemCb: (item: T) -> String?
        ): Observable<T> {
            return this
                .switchMap { item: T ->
                    Observable.merge(
                        manager
                            .updatesFor(reason)
                            .flatMap { update: CacheUpdateReason<R> ->
                                if (update.subItem == null || update.subItem == subItemCb(item)) {
                                    // A reason-wide update, or one for this item's own sub item,
                                    // raises the error that the final predicate matches.
                                    Observable.error<T>(ObservableCacheUpdateError())
                                } else {
                                    Observable.never<T>()
                                }
                            },
                        Observable.just(item)
                    )
                }
                .publish { source: Observable<T> ->
                    val checkedSource: Observable<T> = source.take(1).doOnNext { item: T ->
                        // Check whether the cache is up-to-date or not.
                        val subItemCbResult: String? = subItemCb(item)
                        val haveVersion: MetaInfoVersion = manager.findVersion(reason = reason, subItem = subItemCbResult)
                        val wantVersion = item.serviceData
                        // Only a strictly newer cached version fails the check; equal versions
                        // pass.
                        if (haveVersion > wantVersion.version) {
                            val tag = cacheManagerTag
                            val handler = Logger.warnSink
                            // Logs only when a handler is set and the level admits warnings.
                            if (handler != null && Logger.level <= Logger.Level.WARN) {
                                handler(
                                    tag,
                                    "Cache state is not in sync with filter for ${reason::class.java} reason: $reason",
                                    null,
                                    null,
                                    null
                                )
                            }
                            // The retry predicate below matches only this error type, so other
                            // throwables do not satisfy it.
                            throw ObservableCacheUpdateError()
                        }
                    }
                    Observable.merge(
                        checkedSource.emptyFilter<T, T>(),
                        source
                    )
                }
                .retry { throwable: Throwable -> throwable is ObservableCacheUpdateError }
        }
    }

    /**
     * Error used to signal that the cache is not up to date, and has to be refreshed again.
     */
    private class ObservableCacheUpdateError : Error()
}
