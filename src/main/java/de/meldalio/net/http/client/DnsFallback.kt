/*
 * Adds a DNS-over-HTTPS fallback to an OkHttp client. withFallback wraps the client's existing
 * resolver and a DoH resolver in FallbackDns and returns a rebuilt client. On each lookup,
 * FallbackDns starts the primary resolver at once and the DoH resolver only after a short delay,
 * returns whichever answers first and cancels the other. If both fail, it picks one error and
 * rethrows it after logging the elapsed time.
 */
package de.meldalio.net.http.client

import de.meldalio.util.log.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps
import java.net.InetAddress
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import codec.StopWatch
import dnscache.TAG

object DnsFallback {
    /**
     * When enable is false the receiver is returned unchanged. When it is true a new client is
     * built, so the receiver keeps its own resolver.
     */
    fun OkHttpClient.withFallback(enable: Boolean, bootstrap: DnsHttpBootstrap = cloudflareBootstrap): OkHttpClient =
        when (enable) {
            true -> {
                // Captured before rebuilding so the fallback wraps the resolver the client already
                // had, not FallbackDns itself.
                val primaryDns = this.dns
                // The DoH resolver reuses this client's settings and connects to the bootstrap
                // host at the listed fixed addresses, so reaching the DoH endpoint does not depend
                // on the primary resolver.
                val dohClient = DnsOverHttps.Builder()
                    .client(this)
                    .url(bootstrap.host.toHttpUrl())
                    .bootstrapDnsHosts(bootstrap.addresses)
                    .build()
                this.newBuilder().dns(FallbackDns(primaryDns, dohClient)).build()
            }

            else -> this
        }


    private val cloudflareBootstrap = DnsHttpBootstrap(
        "https://cloudflare-dns.com/dns-query",
        listOf(InetAddress.getByName("1.1.1.1"), InetAddress.getByName("1.0.0.1"))
    )

    private val googleBootstrap = DnsHttpBootstrap(
        "https://dns.google/dns-query",
        listOf(InetAddress.getByName("8.8.4.4"), InetAddress.getByName("8.8.8.8"))
    )

    private val operatorBootstrap = DnsHttpBootstrap(
        "https://dns.operator.example/dns-query",
        listOf(InetAddress.getByName("203.0.113.10"), InetAddress.getByName("203.0.113.11"))
    )

    /**
     * Pairs a DoH endpoint URL with the IP addresses used to connect to it; host must parse as an
     * HTTP(S) URL or toHttpUrl throws.
     */
    data class DnsHttpBootstrap(val host: String, val addresses: List<InetAddress>)

    /**
     * Without alternateDns every lookup goes straight to primaryDns; timeout is how long the
     * primary runs alone before the alternate starts.
     */
    internal class FallbackDns(
        private val primaryDns: Dns,
        private val alternateDns: Dns? = null,
        private val timeout: Duration = 200.milliseconds
    ) : Dns {
        override fun lookup(hostname: String): List<InetAddress> {
            Logger.log(Logger.Level.VERBOSE, DnsFallback.TAG) {
                "enter lookup, hostname $hostname"
            }

            val time = StopWatch().start()
            val alternate = alternateDns

            val result = try {
                when (alternate) {
                    null -> primaryDns.lookup(hostname) to DnsType.Primary
                    else -> {
                        val primaryLookup = suspend {
                            primaryDns.lookup(hostname) to DnsType.Primary
                        }

                        // the alternate lookup only starts after the timeout
                        val alternateLookup = suspend {
                            // With the 200 ms default, a primary answer at 150 ms cancels this
                            // delay, so the alternate never queries. If the primary hangs, the
                            // alternate queries at 200 ms and wins if it answers at 350 ms.
                            delay(timeout)
                            alternate.lookup(hostname) to DnsType.Alternate
                        }

                        // Blocks the calling thread, as the synchronous Dns interface requires,
                        // until the merged flow yields a result or throws.
                        runBlocking(Dispatchers.IO) {
                            val primaryAsync = GlobalScope.async(Dispatchers.IO) { primaryLookup.invoke() }
                            val alternateAsync = GlobalScope.async(Dispatchers.IO) { alternateLookup.invoke() }

                            // Three racing flows: the first two emit a successful result and
                            // swallow failures, and the third throws only when both lookups
                            // failed. first() returns the earliest emission.
                            merge(
                                flow {
                                    // a failure here is reported by the last flow
                                    try {
                                        // The other lookup is cancelled before emitting, so a
                                        // finished primary stops a still-pending alternate.
                                        emit(primaryAsync.await().also {
                                            alternateAsync.cancel()
                                        })
                                    } catch (e: Throwable) {
                                    }
                                },
                                flow {
                                    try {
                                        emit(alternateAsync.await().also {
                                            primaryAsync.cancel()
                                        })
                                    } catch (e: Throwable) {
                                    }
                                },
                                flow {
                                    val exception1 = try {
                                        primaryAsync.await()
                                        null
                                    } catch (e: CancellationException) {
                                        throw e
                                    } catch (e: Throwable) {
                                        e
                                    }

                                    val exception2 = try {
                                        alternateAsync.await()
                                        null
                                    } catch (e: CancellationException) {
                                        throw e
                                    } catch (e: Throwable) {
                                        e
                                    }

                                    // both lookups failed: prefer the alternate error when the primary failed on address conversion
                                    if (exception1 != null && exception2 != null) {
                                        // For example, a primary IllegalArgumentException
                                        // mentioning sockaddrToInetAddress plus an alternate
                                        // UnknownHostException rethrows the UnknownHostException;
                                        // any other primary error is rethrown as is.
                                        throw if (exception1 is IllegalArgumentException &&
                                            exception1.toString().contains("sockaddrToInetAddress")
                                        ) exception2 else exception1
                                    }
                                }
                            ).first()
                        }
                    }
                }
            } catch (throwable: Throwable) {
                // Failures are logged with the elapsed time and rethrown unchanged to the caller.
                time.stop()

                Logger.log(Logger.Level.WARN, DnsFallback.TAG) {
                    "leave lookup with exception, hostname $hostname, time: ${time.elapsedMillis()}, $throwable"
                }

                throw throwable
            }

            time.stop()

            Logger.log(Logger.Level.VERBOSE, DnsFallback.TAG) {
                "leave lookup, type: ${result.second}, hostname $hostname, time: ${time.elapsedMillis()}, result ${result.first}"
            }

            // Only the addresses are returned; the DnsType tag is used just for the log line
            // above.
            return result.first
        }

        // Marks which resolver produced the result, for logging.
        enum class DnsType {
            Primary, Alternate
        }
    }
}
