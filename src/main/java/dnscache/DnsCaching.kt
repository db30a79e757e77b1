/*
 * Wraps an OkHttp client's DNS resolver with an in-memory, per-host cache of lookup results.
 * resolve fills the map the first time a host is asked for. A background loop, started by each
 * cache instance, re-resolves the cached hosts every cacheTimer. It drops any host whose lookup
 * fails and removes hosts beyond cacheSize. resolve bypasses entries that were not refreshed
 * within two timer periods.
 */
package dnscache

import app.coroutines.launchOnBackground
import de.meldalio.util.log.Logger
import kotlinx.coroutines.delay
import okhttp3.Dns
import okhttp3.OkHttpClient
import java.net.InetAddress
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

object DnsCaching {

    private class DnsCache(
        private val dnsSource: Dns,
        private val cacheTimer: Duration = 60.seconds,
        private val cacheSize: Int = 30
    ) {
        /**
         * Both resolve and the background loop write to this map, so it is a concurrent map.
         */
        private val entries = ConcurrentHashMap<String, DnsCacheData>()
        private data class DnsCacheData(val addresses: List<InetAddress>, val time: Long)

        init {
            // Refreshes the cached hosts every cacheTimer and trims the cache to cacheSize entries
            launchOnBackground {
                delay(cacheTimer)
                while (true) {
                    try {
                        // The keys are snapshotted so removals below don't disturb iteration, and
                        // hosts added later wait for the next round.
                        val keys = Collections.list(entries.keys())
                        val debugStart = Logger.debugSink
                        // Sink and level are checked first, so the message is only built when
                        // debug logging is on.
                        if (debugStart != null && Logger.level <= Logger.Level.DEBUG) {
                            debugStart(
                                DnsCaching.TAG,
                                "start update DNS cache (${hashCode()}) for ${keys.size} values. Keys: $keys",
                                null, null, null
                            )
                        }
                        // Which hosts survive depends on the map's iteration order: with cacheSize
                        // 30 and 35 keys, 30 are refreshed here and 5 are removed below.
                        for (key in keys.take(cacheSize)) {
                            try {
                                val addresses = dnsSource.lookup(key)
                                // replace writes only if the key is still present, so a host
                                // removed in the meantime is not re-added.
                                entries.replace(key, DnsCacheData(addresses, System.currentTimeMillis()))
                            } catch (t: Throwable) {
                                val debugRemove = Logger.debugSink
                                if (debugRemove != null && Logger.level <= Logger.Level.DEBUG) {
                                    debugRemove(
                                        DnsCaching.TAG,
                                        "remove key $key from DNS cache (${hashCode()}), reason $t",
                                        null, null, null
                                    )
                                }
                                // A failed refresh drops the host, so the next resolve looks it up
                                // again.
                                entries.remove(key)
                            }
                        }
                        for (key in keys.drop(cacheSize)) {
                            val debugRemove = Logger.debugSink
                            if (debugRemove != null && Logger.level <= Logger.Level.DEBUG) {
                                debugRemove(
                                    DnsCaching.TAG,
                                    "remove key $key from DNS cache (${hashCode()}), reason size",
                                    null, null, null
                                )
                            }
                            entries.remove(key)
                        }
                        val debugEnd = Logger.debugSink
                        if (debugEnd != null && Logger.level <= Logger.Level.DEBUG) {
                            debugEnd(DnsCaching.TAG, "end update DNS cache (${hashCode()})", null, null, null)
                        }
                    } catch (t: Throwable) {
                        // Catching here keeps one failed round from ending the loop.
                        val error = Logger.errorSink
                        if (error != null && Logger.level <= Logger.Level.ERROR) {
                            error(DnsCaching.TAG, "Error while updating DNS cache (${hashCode()})", t, null, null)
                        }
                    }
                    delay(cacheTimer)
                }
            }
        }

        fun resolve(hostname: String): List<InetAddress> {
            // If the lookup throws, the exception reaches the caller and nothing is stored.
            val data = entries.getOrPut(hostname) {
                DnsCacheData(dnsSource.lookup(hostname), System.currentTimeMillis())
            }

            // cached data exists but data is outdated
            if (System.currentTimeMillis() - data.time > 2 * cacheTimer.inWholeMilliseconds) {
                // With the default 60 s timer, entries older than 120000 ms are skipped, and the
                // fresh result is returned but not stored.
                val warn = Logger.warnSink
                if (warn != null && Logger.level <= Logger.Level.WARN) {
                    warn(DnsCaching.TAG, "Skip cached data (outdated).", null, null, null)
                }
                return dnsSource.lookup(hostname)
            }

            return data.addresses
        }
    }

    fun OkHttpClient.cached(enable: Boolean): OkHttpClient {
        if (enable.not()) {
            return this
        }

        // Wraps this client's current resolver.
        val dnsCache = DnsCache(dns)
        // Returns a new client, and the original keeps its own resolver.
        return newBuilder().dns {
            dnsCache.resolve(it)
        }.build()
    }
}
