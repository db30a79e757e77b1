package de.meldalio.tv.configuration.backend

import app.monitoring.context.SystemMonitoringParameter
import configuration.dcm.GetDcmBootstrapParams
import de.meldalio.net.http.client.RestClient
import de.meldalio.net.http.client.RestClientKotlin
import de.meldalio.tv.configuration.common.ConfigurationTooManyRequestsError
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceClientConfigurationTest {
    private val server = MockWebServer()
    private val bootstrapJson = """
        {"version":"One",
         "baseSettings":{"clientModel":"ftv1","homeUrl":"https://hub.local/home","taaUrl":"https://taa.local/login",
           "accountBaseUrl":"https://cts.local/accounts","consumerAccountsBaseUrl":"https://cts.local/consumers",
           "sam3Url":"https://sam.local","sam3ClientId":"client-7","remoteLoginUrl":"https://r.local","loginQrCodeUrl":"https://qr.local"},
         "clt":{"url":"https://clt.local","deviceModel":"dm","apiKey":"k"},
         "countly":{"appKey":"a","enabled":false,"serverUrl":"https://c.local"},
         "ftu":{"startPage":"https://ftu.local","globalStartDate":"2024-05-17","userFinishedDate":"https://ftu.local/done"}}
    """.trimIndent()

    @Before
    fun start() {
        server.start()
        RestClient.build { it.accept(RestClientKotlin()) }
    }

    @After
    fun stop() = server.close()

    private fun params() = GetDcmBootstrapParams(server.url("/dcm/bootstrap").toString(), "dev-1", "box-1", "app-1")

    @Test
    fun bootstrapIsRequestedForTheDeviceAndKeepsItsETag() = runBlocking {
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
            .addHeader("ETag", "e1").body(bootstrapJson).build())
        val result = ServiceClientConfiguration().fetchSettings(params(), SystemMonitoringParameter())
        val request = server.takeRequest()
        assertEquals("/dcm/bootstrap", request.url.encodedPath)
        assertEquals("dev-1", request.url.queryParameter("deviceid"))
        assertEquals("box-1", request.url.queryParameter("deviceModel"))
        assertEquals("app-1", request.url.queryParameter("applicationModel"))
        assertEquals("e1", result.data.eTag)
        assertEquals("client-7", result.data.baseSettings.sam3ClientId)
        assertNull(request.headers["If-None-Match"])
    }

    @Test
    fun aKnownETagIsSentAndNotModifiedKeepsTheOldData() = runBlocking {
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
            .addHeader("ETag", "e1").body(bootstrapJson).build())
        val first = ServiceClientConfiguration().fetchSettings(params(), SystemMonitoringParameter()).data
        server.takeRequest()
        server.enqueue(MockResponse.Builder().code(304).build())
        val second = ServiceClientConfiguration().fetchSettings(params().copy(oldData = first), SystemMonitoringParameter())
        assertEquals("e1", server.takeRequest().headers["If-None-Match"])
        assertSame(first, second.data)
    }

    @Test
    fun tooManyRequestsCarriesTheRetryAfter() = runBlocking {
        server.enqueue(MockResponse.Builder().code(429).addHeader("Retry-After", "30").build())
        val error = runCatching { ServiceClientConfiguration().fetchSettings(params(), SystemMonitoringParameter()) }.exceptionOrNull()
        assertEquals(30.seconds, (error as ConfigurationTooManyRequestsError).retryAfter)
    }
}
