package de.meldalio.tv.youtube.backend

import java.util.concurrent.TimeUnit
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.youtube.common.YoutubeException
import de.meldalio.net.http.client.LocalBackend
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import youtube.model.YoutubeSearchParameters

@RunWith(RobolectricTestRunner::class)
class ServiceClientYoutubeTest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server

    private fun config() = SearchConfig("key-1", server.url("/youtube/v3/search").toString())

    @Test
    fun searchSendsTheQueryAndMapsTheResults() = runBlocking {
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
            .body("""{"kind":"youtube#searchListResponse","nextPageToken":"P2","items":[{},{}]}""").build())
        val result = ServiceClientYoutube().search(config(), YoutubeSearchParameters("cats", 2), SystemMonitoringParameter())
        val request = server.takeRequest()
        assertEquals("GET", request.method)
        assertEquals("/youtube/v3/search", request.url.encodedPath)
        assertEquals("cats", request.url.queryParameter("q"))
        assertEquals("2", request.url.queryParameter("maxResults"))
        assertEquals("key-1", request.url.queryParameter("key"))
        assertEquals("snippet", request.url.queryParameter("part"))
        assertNotNull(request.headers["DT-Session-ID"])
        assertEquals("P2", result.data.nextPageToken)
        assertEquals(2, result.data.items.size)
    }

    @Test(expected = YoutubeException::class)
    fun anErrorStatusBecomesAYoutubeException(): Unit = runBlocking {
        server.enqueue(MockResponse.Builder().code(403).addHeader("Content-Type", "application/json").body("quota").build())
        ServiceClientYoutube().search(config(), YoutubeSearchParameters("cats", 2), SystemMonitoringParameter())
        Unit
    }

    @Test
    fun searchesAreCachedPerParameters() {
        SearchConfig.instance = config()
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
            .body("""{"items":[{}]}""").build())
        repeat(2) {
            val result = ServiceClientCacheSearchYoutube.search(config(), YoutubeSearchParameters("dogs", 1), SystemMonitoringParameter())
                .timeout(20, TimeUnit.SECONDS).blockingFirst()
            assertEquals(1, result.data.items.size)
        }
        assertEquals(1, server.requestCount)
    }
}
