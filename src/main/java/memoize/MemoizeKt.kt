/*
 * Wraps two- and three-argument functions, and a suspending two-argument one returning
 * ServiceResult, so that results are reused for repeated argument tuples. The blocking variants
 * store results in an insertion-ordered LinkedHashMap that is locked with synchronized on that
 * map, and they drop the oldest entry once a size limit is passed. The suspending variant hands
 * storage and loading to a CacheHashMap behind a coroutine Mutex. Each public extension builds a
 * fresh cache, so separate wrappers of the same function share nothing.
 */
@file:JvmName("MemoizeKt")

package memoize

import de.meldalio.caching.CacheHashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import meta.info.cache.CachedServiceResult
import meta.info.cache.ServiceResult
import app.tuple.Tuple2
import app.tuple.Tuple3

public fun <T1 : Any, T2 : Any, R : Any> Function2<T1, T2, R>.memoizeBinary(maxValues: Int): (T1, T2) -> R {
  return createBinaryCache(this, LinkedHashMap<Tuple2<T1, T2>, R>(), maxValues)
}

public fun <T1 : Any, T2 : Any, T3 : Any, R : Any> Function3<T1, T2, T3, R>.memoizeTernary(maxValues: Int): (T1,
    T2, T3) -> R {
  return createTernaryCache(this,
      LinkedHashMap<Tuple3<T1, T2, T3>, R>(),
      maxValues)
}

private fun <T1 : Any, T2 : Any, R : Any> createBinaryCache(
  function: Function2<T1, T2, R>,
  cache: LinkedHashMap<Tuple2<T1, T2>, R>,
  maxValues: Int,
): (T1, T2) -> R {
  return { value1: T1, value2: T2 ->
    synchronized(cache) {
      // R is non-null, so a null lookup can only mean the pair is absent, and a hit skips the
      // call.
      var result: R? = cache.get(Tuple2(value1, value2))
      if (result == null) {
        result = function.invoke(value1, value2)
        cache.put(Tuple2(value1, value2), result)
      }

      // Drop the oldest inserted entry once the limit is exceeded
      if (cache.size > maxValues) {
        // The map keeps insertion order, so the first key is the oldest. With maxValues 2, a third
        // distinct pair makes the size 3 and evicts the first pair. With maxValues 0, each new
        // result is evicted at once but still returned.
        cache.remove(cache.keys.first())
      }

      result
    }
  }
}

private fun <T1 : Any, T2 : Any, T3 : Any, R : Any> createTernaryCache(
  function: Function3<T1, T2, T3, R>,
  cache: LinkedHashMap<Tuple3<T1, T2, T3>, R>,
  maxValues: Int,
): (T1, T2, T3) -> R {
  return { value1: T1, value2: T2, value3: T3 ->
    synchronized(cache) {
      var result: R? = cache.get(Tuple3(value1, value2, value3))
      if (result == null) {
        result = function.invoke(value1, value2, value3)
        cache.put(Tuple3(value1, value2, value3), result)
      }

      // Drop the oldest inserted entry once the limit is exceeded
      if (cache.size > maxValues) {
        cache.remove(cache.keys.first())
      }

      result
    }
  }
}

public fun <T1 : Any, T2 : Any, R : Any> (suspend (T1, T2) -> ServiceResult<R>).memoizeCached(
    cacheTime: Int,
    cacheSize: Int): suspend (T1, T2) -> ServiceResult<R> {
  return memoizeCacheSuspend(this, CacheHashMap<Tuple2<T1, T2>, R>(cacheTime, cacheSize), Mutex())
}

private fun <T1 : Any, T2 : Any, R : Any> memoizeCacheSuspend(
  function: suspend (T1, T2) -> ServiceResult<R>,
  cache: CacheHashMap<Tuple2<T1, T2>, R>,
  mutex: Mutex,
): suspend (T1, T2) -> ServiceResult<R> {
  return { value1: T1, value2: T2 ->
    // Lookups are serialized; the cache loads missing entries through the wrapped function
    mutex.withLock {
      @Suppress("UNCHECKED_CAST")
      val result: CachedServiceResult<R> =
        cache.getOrSetValueAsync(Tuple2(value1, value2)) { function(value1, value2) }.await() as CachedServiceResult<R>
      result
    }
  }
}
