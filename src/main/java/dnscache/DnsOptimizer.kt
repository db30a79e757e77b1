/*
 * Wraps an OkHttpClient's resolver so that each DNS lookup is timed, and reports any lookup of a
 * second or more as a performance event. The wrapper delegates every lookup to the client's
 * original resolver. One counter of lookups in progress is shared by all clients wrapped here.
 */
package dnscache

import app.codeid.CodeID
import app.configuration.AppContext
import app.configuration.configurationBase
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendPerformanceEvent
import java.net.URI
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Dns
import okhttp3.OkHttpClient
import codec.StopWatch

internal object DnsOptimizer {

    /**
     * Number of lookups in progress across all wrapped clients; its value when a lookup starts is
     * reported as subItemCount.
     */
    private val activeLookups = AtomicLong()

    fun OkHttpClient.optimizeIpv4Dns(enable: Boolean): OkHttpClient {
        if (!enable) return this
        // The original resolver is captured before rebuilding, so the new client's lookups
        // delegate to it and not to the wrapper.
        val dnsSource = dns
        // Hosts of the configured online checks, joined into one string; empty if they cannot be read.
        val onlineChecks = lazy {
            runCatching {
                // joinToString's default ", " separator matches the split in lookupTimed; being
                // lazy, the configuration is read only when the first slow lookup needs it.
                AppContext.configurationBase.onlineChecks.joinToString { URI(it.url).host }
            }.getOrDefault("")
        }
        return newBuilder().dns { s ->
            lookupTimed(dnsSource, onlineChecks, s)
        }.build()
    }

    private fun lookupTimed(dnsSource: Dns, onlineChecks: Lazy<String>, hostname: String): List<InetAddress> {
        // Counts this lookup plus those running, e.g. 3 when two others are in flight.
        val jobNo = activeLookups.incrementAndGet()
        val watch = StopWatch().start()
        try {
            return dnsSource.lookup(hostname)
        } finally {
            val elapsed = watch.elapsedMillis()
            // Runs in finally, so a lookup that throws still releases its count and is still
            // timed; the exception propagates after reporting.
            activeLookups.getAndDecrement()
            // Only lookups taking a second or more are reported, and none for online check hosts.
            if (elapsed >= 1_000L && !onlineChecks.value.split(", ").contains(hostname)) {
                SystemMonitoringEvents.sendPerformanceEvent(
                    classID = GlobalClassIDs.OkHttpClient,
                    codeID = CodeID(0, "optimizeIPv4Dns"),
                    description = hostname,
                    subItemCount = jobNo,
                    performanceValue = elapsed,
                    result = SystemMonitoring.PerformanceEventResultType.Success
                )
            }
        }
    }

}
