package de.meldalio.rxjava

import de.meldalio.rxjava.ObservableCacheManager.Companion.filterUpToDate
import de.meldalio.rxjava.ObservableCacheManager.Companion.retryOnUpdateError
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

/**
 * Cached [ObservableCache.observe] for [key] and [reason], combined with the handling of [manager]
 * on the source and on the shared result.
 */
fun <Data, T: ServiceResult<Data>, R: Enum<R>>
  /**
   * The reason prefixes the key, so one key under different reasons uses separate cache entries.
   */
  ObservableCache<T>.withManager(key: String,
                              manager: ObservableCacheManager<R>,
                              reason: R,
                              subItemCb: (T)->String? = { null },
                              afterRetry: (Observable<T>)->Observable<T> = { o -> o },
                              observable: () -> Observable<T>) = observe("${reason}_$key", afterRetry = afterRetry) {
  // Inside the lambda it wraps the shared source once; filterUpToDate, outside, runs for each
  // subscriber.
  observable().retryOnUpdateError(reason, manager, subItemCb)
}.filterUpToDate(reason, manager, subItemCb)
