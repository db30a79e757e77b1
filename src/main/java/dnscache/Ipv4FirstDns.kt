package dnscache

import java.net.Inet4Address
import java.net.InetAddress
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Re-sorts the addresses returned by the DNS lookup by putting IPv4 (if available) before IPv6,
 * as long as a connection to an IPv4 address was seen within the last two minutes.
 */
internal object Ipv4FirstDns {

    private val tracker = LastIpv4Tracker()

    /** Returns a client whose lookup returns the addresses of the hostname query in IPv4 first order. */
    fun OkHttpClient.ipv4FirstDns(enable: Boolean): OkHttpClient {
        if (!enable) return this
        // Captured before rebuilding so the lookup calls the original resolver, not itself.
        val dnsSource = dns
        return newBuilder()
            .addNetworkInterceptor(AddressRecordingInterceptor())
            .dns { hostname ->
                val addresses = dnsSource.lookup(hostname)
                // The sort is stable, so the order within IPv4 and within IPv6 is kept. No sorting
                // happens before the first IPv4 connection.
                if (tracker.isRecent()) addresses.sortedWith(Ipv4FirstComparator()) else addresses
            }
            .build()
    }

    /**
     * Any error while recording is swallowed, so the request always proceeds.
     */
    class AddressRecordingInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            try {
                val connection = chain.connection()
                val inetAddress = connection?.socket()?.inetAddress
                tracker.record(inetAddress)
            } catch (e: Throwable) {
                // ignore
            }
            return chain.proceed(request)
        }
    }

    class Ipv4FirstComparator : Comparator<InetAddress> {
        override fun compare(a: InetAddress, b: InetAddress): Int {
            // False sorts before true, so [v6, v4] becomes [v4, v6].
            return compareValues(a !is Inet4Address, b !is Inet4Address)
        }
    }

    /** Remembers the last time a connection used an IPv4 address. */
    private class LastIpv4Tracker {

        /** Last IPv4 connection, system time in milliseconds. */
        @Volatile
        private var lastIpv4Millis: Long = 0L

        /**
         * 120_000 ms is two minutes.
         */
        fun isRecent(): Boolean = System.currentTimeMillis() - lastIpv4Millis < 120_000L

        fun record(address: InetAddress?) {
            if (address is Inet4Address) {
                lastIpv4Millis = System.currentTimeMillis()
            }
        }
    }

}
