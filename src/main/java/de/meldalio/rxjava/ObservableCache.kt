package de.meldalio.rxjava

import app.configuration.AppContext
import app.configuration.observableCache
import de.meldalio.util.log.Logger
import app.rx.extensions.track
import emitters.subscribeConsumeObservable
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/**
 * Cache mechanism for RxJava observables. Safe observables by a key. As long, as the observable
 * is open all equivalent data requests are joined into one operation.
 *
 * The cache is based on [ObservableCache.observe], after a subscription via this method all other
 * requests with the same key get the result of the very first operation, as long, as it is open or
 * an extended delay happened ([refDelayTime]).
 *
 * When the last subscription gets closed a delay of [refDelayTime] is applied before the source
 * subscription gets closed as well. As long as this delay has not elapsed, the first subscription
 * can be reused.
 *
 * The cache is filled via [observable] lambda as long, as the observable is not an error.
 *
 * Each time a new item is emitted by [observable] a client side cache expiry ([cacheTime]) is
 * applied to detect needed data refreshes. In case the response contained a server side cache
 * expiry ([ServiceResult.serviceData]) the shorter time out is taken. However, a minimal cache
 * period of [cacheMinTime] is ensured.
 *
 * It is possible to build a combination of shared and regular data flows. Just control it by
 * [ObservableCache.Companion.sharedCounter].
 *
 * @param refDelayTime To reuse an old observable cache without reloading , a delay
 * time is applied before stopping the subscription. If an error or any still open subscription
 * abort the cache phase long before!
 * @param cacheTime http responses without an explicit server side cache time expiry get this often
 * reloaded before they get recreated.
 * @param cacheMinTime A minimal, temporary cache time in any case.
 * @param instanceName Just for debugging
 */
class ObservableCache<TBase : Any>(refDelayTime: Duration = 5.minutes,
                             cacheTime: Duration = 5.minutes,
                             cacheMinTime: Duration = 2.minutes,
                             instanceName : String = ""
) {
  /** This instance id, just for logging */
  private val instanceId : Int
  /** Just for logging */
  val instanceName : String
  /** The local entries counter, for logging */
  private var localCount = 0
  /**
   * All three durations are kept in whole milliseconds because the timer and refCount calls below
   * take TimeUnit.MILLISECONDS.
   */
  private val refDelayTime : Long
  private val cacheTime: Long
  private val cacheMinTime: Long
  /** Map of cache operation per key */
  private val cache : HashMap<String, Observable<*>>

  /** The form that names the debugging name [name]. */
  constructor(refDelayTime: Duration, cacheTime: Duration, name: String) : this(refDelayTime, cacheTime, instanceName = name)

  /** Creates a new ObservableCache instance */
  init {
    this.instanceName = instanceName
    // Refresh delay time
    this.refDelayTime = min(AppContext.observableCache.lastUpdate, refDelayTime.inWholeMilliseconds)
    // Unlike the other two durations, the minimal cache time is not capped by the app
    // configuration.
    this.cacheMinTime = cacheMinTime.inWholeMilliseconds
    // An infinite cache time skips the configuration cap; inWholeMilliseconds turns it into
    // Long.MAX_VALUE, so the expiry timer effectively never fires.
    this.cacheTime = if (cacheTime == Duration.INFINITE) cacheTime.inWholeMilliseconds else
      min(AppContext.observableCache.lastSync, cacheTime.inWholeMilliseconds)
    // Shared across all instances, so the first instance gets id 1.
    instanceId = instanceIdCounter.incrementAndGet()
    // A plain HashMap: every read and write goes through synchronized(this), in observe and in
    // removeEntry.
    cache = HashMap()

    /*
    Initial state
     */
    Logger.verbose(cacheTag) { "$instanceName#$instanceId - create new ObservableCache instance" }
  }

  /**
   * To reuse an old observable cache without reloading, a delay time is applied before stopping
   * the subscription.
   *
   * When the last subscription gets closed a delay of [ObservableCache.refDelayTime] is applied
   * before the source subscription gets closed as well. As long as this delay has not elapsed, the
   * first subscription can be reused.
   *
   * @param key The cache key. A non-zero [sharedCount] is added as suffix to build a new, shared
   * cache key.
   * @param afterRetry Applied to the source after the retry on cache timeouts.
   * @param observable Any observable for future caching.
   * @return any observable with the expected result data.
   */
  fun <T:TBase> observe(key: String,
                         afterRetry: ((Observable<T>)->Observable<T>) =
                           { o -> o },
                         observable: () -> Observable<T>) : Observable<T> {

    /**
     * Make a shared cache which is independent from a regular data flow instance
     */
    val internalKey = if (sharedCount != 0) "$key.$sharedCount" else key
    // The key is fixed when observe is called, but the lookup runs again on each subscription, so
    // a removed entry is rebuilt for the next subscriber.
    return Observable.create { emitter ->
      val g = synchronized(this) {
        /*
        Is there already a cached entry?
        If not create a new one
        */
        val observable = cache[internalKey] as Observable<T>? ?:
          /* If not create a new one */
          createCache(internalKey, afterRetry, observable).also {
            // Stored under the same lock as the lookup, so concurrent subscribers with one key
            // share one source; note orig() also runs while the lock is held.
            cache[internalKey] = it
          }
        observable
      }

      /*
      Subscribe to exciting cached observable, or The new created Observable.
       */
      subscribeConsumeObservable(emitter, g)
    }
  }

  /**
   * Create a cached value for an observable
   */
  private fun <T:TBase> createCache(key: String,
                                    afterRetry: ((Observable<T>)->Observable<T>),
                                    orig: () -> Observable<T>) : Observable<T> {

    localCount += 1
    // Global count across instances; removeEntry decrements it once per key present.
    cacheLiveCount.incrementAndGet()

    Logger.verbose(cacheTag) {
      "$instanceName#$instanceId - create new cache entry. " +
      "local: ${localCount}, global: ${liveEntryCount}, key: '$key'"
    }

    /*
     Create extended observable for caching
     */
    val a = orig().flatMap { item ->
      val o = Observable.just(item)
      // Each item starts its own timer; when it fires, the error below makes retry resubscribe to
      // orig(), which is the data refresh.
      val p = Observable.timer(computeExpiryDelay<T>(item), TimeUnit.MILLISECONDS)
        .doOnNext {
          Logger.verbose(cacheTag) {
            "$instanceName#$instanceId - update event for key '$key', item $item"
          }
        }
        .map {
          // Turns the timer tick into an error, the only error that retry accepts.
          throw ObservableCacheTimeoutException("")
        }
      // On item and schedule again for timeout
      Observable.concat(o, p)
    }.retry {
      // Any other error ends the flow and reaches doOnError, which drops the entry so the next
      // subscriber starts a fresh request.
      it is ObservableCacheTimeoutException
    }
      .let {
        // Placed after retry and before replay, so it sees refreshed items but not timeout errors,
        // and its effect is shared by all subscribers.
        afterRetry(it)
      }
      .doOnDispose {
        /*
        Remove entry on dispose
         */
        removeEntry(key, "doOnDispose")
      }
      .doOnComplete {
        // A completed source is dropped from the map, so a later subscriber gets a new source
        // instead of the finished replay.
        removeEntry(key, "doOnComplete")
      }
      .doOnError {
        /*
        Remove entry in case of error, would produce a new data request in case of error
         */
        removeEntry(key, "doOnError")
      }
      /*
      Reuse observable data flow
       */
      .replay(1, true)
      /*
      Keep connection over a defined time in order to reuse the cached data
       */
      .refCount(refDelayTime, TimeUnit.MILLISECONDS)

    return a.track(cacheTag, "$instanceName#$instanceId")
  }

  /**
   * Delay before the data might get outdated. If it is a [ServiceResult]  the data expiry is
   * used if set and valid. However, a minimal cache period of [cacheMinTime] is ensured.
   */
  fun <T:TBase> computeExpiryDelay(it : T) : Long {
    // disableCache maps to Date(0), which makes the delay negative, so the minimum below wins.
    val expiresDate = (it as? ServiceResult<*>)?.serviceData?.let { serviceData ->
      /*
      'disableCache == true' will disable cache
      */
      if (serviceData.disableCache == true) Date(0) else serviceData.expires
    }

    if (expiresDate != null) {
      // Negative when the server expiry is already in the past.
      val expireDelay = expiresDate.time-Date().time
      /*
        Expire timer setter, move range between min and cache expiry time
       */
      val min = min(cacheMinTime, cacheTime)
      // Example with min 2 min, cache 5 min: expiry in 30 s gives 120000, in 4 min 240000, in 10
      // min 300000.
      val max = min(expireDelay, cacheTime)

      /*
      Value in range [min, max]
       */
      return max(min,max)
    } else {
      // Not a ServiceResult, or no expiry given: the client cache time applies.
      return cacheTime
    }
  }

  /**
   * Remove the entry of [key] from [cache], do nothing when the item is already removed.
   */
  fun removeEntry(key: String, reason: String) {
    synchronized(this) {
      // Dispose, complete and error can each call this for one entry; the check keeps the counters
      // from being decremented twice.
      if (cache.containsKey(key)) {
        localCount -= 1
        cacheLiveCount.decrementAndGet()

        Logger.verbose(cacheTag) {
          "$instanceName#$instanceId - remove cache entry ($reason). " +
          "local: ${localCount}, global: ${liveEntryCount}, key: '$key'"
        }

        // Clean up
        cache.remove(key)
      }
    }
  }

  /**
   * Counters shared by all instances of every type argument.
   */
  companion object {
    /**
     * How much cache entry are taken for all instances together. Just for monitoring.
     */
    private val cacheLiveCount = AtomicInteger()
    /**
     * Counts the instances. Just for debugging
     */
    private val instanceIdCounter = AtomicInteger()
    /**
     * Counter to use different caches on demand independent from the original client key. Increase
     * or decrease the value. Any increase addresses a new cache for [ObservableCache.observe].
     */
    val sharedCounter = AtomicInteger()
    /** How many shared flows instances are there */
    val sharedCount : Int
      get() = sharedCounter.get()
    /** Live cache entries of all instances */
    val liveEntryCount : Int
      get() = cacheLiveCount.get()
  }
}
