/*
 * Caches the Deferred result of a suspending loader per key, with an expiry time and a recency
 * position for each entry. setValueAsync starts the loader on Dispatchers.Default, stores its
 * Deferred with a fresh position, and evicts the lowest positions once the size exceeds cacheSize,
 * while getValueAsync gives a read entry a new position. The first insert with no cleanup job
 * running starts one background loop that removes expired entries and sleeps until the nearest
 * expiry, stopping once no entries remain. The loader's result can shorten an entry's expiry or
 * drop the entry, and a failing loader also drops it. Every entry point holds the instance lock,
 * and liveCount totals entries across all instances.
 */
package de.meldalio.caching

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

import app.coroutines.launchOnBackground

import de.meldalio.util.log.Logger

import meta.info.cache.MetaInfoCacheData as CacheData
import meta.info.cache.CachedServiceResult
import meta.info.cache.ServiceResult

import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

/**
 * cacheTime is in seconds and cacheSize is the entry limit; with the default 60, an entry expires
 * 60,000 ms after insertion.
 */
public class CacheHashMap<TKey, TValue> constructor(private val cacheTime: Int = 60, private val cacheSize: Int = 60) {
    companion object {
        /**
         * Gives each instance the id shown in its log lines.
         */
        private val idSource = AtomicInteger(0)
        /**
         * Incremented only for new keys and decremented only for keys actually present, so it
         * stays the entry total across all instances.
         */
        private val liveCount = AtomicInteger(0)

        val count: Int
            get() = liveCount.get()
    }
    /**
     * position is a stamp from nextPosition; a higher value means more recent insert or read.
     */
    private data class CacheEntry<TKey, TValue> constructor(val key: TKey, val deferred: Deferred<CachedServiceResult<out TValue>>, var position: Int, val cacheData: CacheData) {
        override fun toString(): String = "key: $key position: $position"
    }
    private enum class ReasonClear {
        Clear,
        Disabled,
        Exception,
        SizeLimit,
        Timeout
    }

    private fun evictOldest() {
        while (this.entries.size > cacheSize) {
            // Each pass scans all entries for the smallest position; with cacheSize 2 and
            // positions 0, 1 and 2, only position 0 is removed.
            this.removeEntry(this.entries.minBy { it.value.position }.key, ReasonClear.SizeLimit)
        }
    }

    private var cleanupJob: Job? = null

    private fun runCleanup(): Long {
        val now = Date()

        // Long.MAX_VALUE serves as the marker for no unexpired entry left.
        var nearest = Date(Long.MAX_VALUE)

        // Iterates over a copy because removeEntry changes the map during the loop.
        for (entry in this.entries.values.toList()) {
            val expireDate = entry.cacheData.time
            if (expireDate < now) this.removeEntry(entry.key, ReasonClear.Timeout)
            else if (expireDate < nearest) nearest = expireDate
        }

        // The wait is clamped to 5–30 seconds: an expiry 2 s away gives 5000, one 90 s away gives
        // 30000, and -1 tells the loop to stop.
        val millies =
                if (nearest == Date(Long.MAX_VALUE)) -1L
                else (nearest.time - now.time).coerceIn(5000, 30000)

        val tag = TAG
        val printer = Logger.verboseSink
        if (printer != null && Logger.level <= Logger.Level.VERBOSE) {
            printer(tag, "cleanup. Id: $id Count: ${this.entries.size} next cleanup in $millies ms", null, null, null)
        }

        return millies
    }

    private var nextPosition = 0
    private val id = idSource.incrementAndGet()
    private val entries = HashMap<TKey, CacheEntry<TKey, TValue>>()

    @Synchronized
    private fun removeEntry(key: TKey, reason: ReasonClear) {
        if (key in this.entries) {
            liveCount.decrementAndGet()
            this.entries.remove(key)

            val tag = TAG
            val printer = Logger.verboseSink
            if (printer != null && Logger.level <= Logger.Level.VERBOSE) {
                printer(tag, "cache remove (${reason.name}). Id: $id Count: ${this.entries.size}", null, null, null)
            }
        }
    }

    @Synchronized
    private fun removeEntryIfCurrent(key: TKey, cacheData: CacheData, reason: ReasonClear) {
        // The identity check lets a late loader remove only its own entry, not a newer one stored
        // under the same key.
        if (this.entries[key]?.cacheData === cacheData) this.removeEntry(key, reason)
    }

    @Synchronized fun clear() {
        // Removing keys one by one keeps liveCount in step.
        while (this.entries.size > 0) this.removeEntry(this.entries.keys.first(), ReasonClear.Clear)
    }

    @Synchronized fun getValueAsync(key: TKey): Deferred<CachedServiceResult<out TValue>>? =
        this.entries[key]?.apply {
            this.position = nextPosition++
        }?.deferred

    @Synchronized fun setValueAsync(key: TKey, value: suspend () -> ServiceResult<out TValue>): Deferred<CachedServiceResult<out TValue>> {
        val cacheData = CacheData(Date(Date().time + cacheTime * 1000))
        if (!this.entries.contains(key)) liveCount.incrementAndGet()
        // async starts at once; if the loader finishes early, its removeEntryIfCurrent waits for
        // this lock, so the entry stored below is already present and matches.
        val savedValue = CoroutineScope(Dispatchers.Default).async {
            try {
                val result = value()
                val expire = result.serviceData.expires

                // A disabled result is still handed to callers awaiting this Deferred; only the
                // map entry goes.
                if (result.serviceData.disableCache == true) this@CacheHashMap.removeEntryIfCurrent(key, cacheData, ReasonClear.Disabled)
                else if (expire != null && cacheData.time > expire)
                    // Expiry is only ever shortened: cacheTime 60 s with a service expiry 10 s
                    // away yields 10 s.
                    cacheData.time = expire

                return@async CachedServiceResult(result, cacheData)
            } catch (e: Throwable) {
                // Rethrowing passes the failure to awaiting callers, and the removed entry lets
                // the next request reload.
                this@CacheHashMap.removeEntryIfCurrent(key, cacheData, ReasonClear.Exception)
                throw e
            }
        }

        this.entries[key] = CacheEntry(key, savedValue, this.nextPosition++, cacheData)

        if (this.cleanupJob == null) {

            val tag = TAG
            val printer = Logger.verboseSink
            if (printer != null && Logger.level <= Logger.Level.VERBOSE) {
                printer(tag, "create cleanup job. Id: $id Count: ${this.entries.size}", null, null, null)
            }

            // repeats the cleanup until the map holds no more entries
            this.cleanupJob = launchOnBackground {
                var next: Long
                do {
                    synchronized(this@CacheHashMap) {
                        next = this@CacheHashMap.runCleanup()
                        // Clearing the job under the lock makes a concurrent insert start a new
                        // loop instead of relying on one that is exiting.
                        if (next < 0) this@CacheHashMap.cleanupJob = null
                    }
                    // Sleeping outside the lock keeps inserts and reads unblocked.
                    if (next >= 0) delay(next)
                } while (next >= 0)

                val removeTag = TAG
                val removePrinter = Logger.verboseSink
                if (removePrinter != null && Logger.level <= Logger.Level.VERBOSE) {
                    removePrinter(removeTag, "remove cleanup job. Id: $id Count: ${this@CacheHashMap.entries.size}", null, null, null)
                }
            }
        }

        val tag = TAG
        val printer = Logger.verboseSink
        if (printer != null && Logger.level <= Logger.Level.VERBOSE) {
            printer(tag, "cache insert. Id: $id Count: ${this.entries.size}", null, null, null)
        }

        // With cacheSize 0 or below, the new entry itself is evicted, yet its Deferred is still
        // returned.
        this.evictOldest()

        return savedValue
    }

    @Synchronized
    fun getOrSetValueAsync(key: TKey, cbSet: suspend () -> ServiceResult<out TValue>): Deferred<CachedServiceResult<out TValue>> =
        this.getValueAsync(key) ?: setValueAsync(key, cbSet)
}
