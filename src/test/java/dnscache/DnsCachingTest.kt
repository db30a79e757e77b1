package dnscache

import dnscache.DnsCaching.cached
import java.net.InetAddress
import okhttp3.Dns
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DnsCachingTest {

    @Test
    fun aHostIsResolvedOnceWhileItsEntryIsFresh() {
        val lookups = mutableListOf<String>()
        val source = Dns { host -> lookups += host; listOf(InetAddress.getByAddress(host, byteArrayOf(10, 0, 0, 1))) }
        val client = OkHttpClient.Builder().dns(source).build().cached(true)
        val first = client.dns.lookup("cdn.local")
        val second = client.dns.lookup("cdn.local")
        client.dns.lookup("api.local")
        assertSame(first, second)
        assertEquals(listOf("cdn.local", "api.local"), lookups)
        assertSame(source, OkHttpClient.Builder().dns(source).build().cached(false).dns)
    }
}
