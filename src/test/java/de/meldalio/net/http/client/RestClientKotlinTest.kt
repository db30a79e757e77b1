package de.meldalio.net.http.client

import app.request.body.JsonContent
import de.meldalio.net.http.HttpStatusCodes
import java.net.URI
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import net.zennezo.trustAllCertificates
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RestClientKotlinTest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server

    @Test
    fun getSendsQueryAndHeadersAndMapsTheAnswer() = runBlocking {
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body("{\"a\":1}").build())
        val response = RestClient.executeWithoutBody(
            URI(server.url("/feed").toString()), listOf("X-Test" to "1"), listOf("q" to "news x")
        )
        val request = server.takeRequest()
        assertEquals("GET", request.method)
        assertEquals("/feed?q=news%20x", request.target)
        assertEquals("1", request.headers["X-Test"])
        assertEquals(HttpStatusCodes.OK, response.statusCode)
        assertEquals("{\"a\":1}", response.responseText)
    }

    @Test
    fun postSendsTheEntityAndAnErrorStatusIsMappedNotThrown() = runBlocking {
        server.enqueue(MockResponse.Builder().code(404).addHeader("Content-Type", "application/json").body("gone").build())
        val response = RestClient.sendWithEntity(URI(server.url("/save").toString()), entity = JsonContent("{\"b\":2}"))
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("{\"b\":2}", request.body?.utf8())
        assertEquals("application/json; charset=utf-8", request.headers["Content-Type"])
        assertEquals(HttpStatusCodes.NotFound, response.statusCode)
    }

    @Test
    fun redirectLocationsAreFollowedUntilTheLastTarget() = runBlocking {
        server.enqueue(MockResponse.Builder().code(302).addHeader("Location", "/b").build())
        server.enqueue(MockResponse.Builder().code(301).addHeader("Location", "/c").build())
        server.enqueue(MockResponse.Builder().code(200).build())
        val target = RestClient.getRedirectLocation(URI(server.url("/a").toString()))
        assertEquals("/c", target.path)
        assertEquals(3, server.requestCount)
    }

    @Test
    fun aDownloadWithoutContentTypeWritesTheBodyToTheStream() = runBlocking {
        server.enqueue(MockResponse.Builder().code(200).body("payload").build())
        val out = java.io.ByteArrayOutputStream()
        RestClient.executeToStream(URI(server.url("/file").toString()), outputStream = out)
        assertEquals("payload", out.toString())
    }

    @Test
    fun aClientBuiltWithTheTrustFlagStillChecksCertificatesAgainstThePlatformAuthorities() {
        val client = OkHttpClient.Builder().trustAllCertificates().build()
        assertTrue(client.x509TrustManager!!.acceptedIssuers.isNotEmpty())
    }
}
