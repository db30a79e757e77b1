package de.meldalio.tv.ala.backend

import account.Sam3Response
import app.config3.AlaConfiguration
import app.monitoring.context.SystemMonitoringParameter
import app.pin.SyncCmpParameters
import app.pin.VerifyPinParameters
import de.meldalio.net.http.client.RestClient
import de.meldalio.net.http.client.RestClientKotlin
import de.meldalio.tv.ala.common.AlaSyncResultError
import de.meldalio.tv.ala.common.AlaUnknownError
import de.meldalio.tv.ala.common.PinVerificationResult
import kotlinx.coroutines.runBlocking
import meta.info.cache.ServiceResult
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceClientAlaTest {
    private val server = MockWebServer()
    private val login = ServiceResult(Sam3Response("acc-1", 3600, refresh_token = "r", scope = "s"))

    @Before
    fun start() {
        server.start()
        RestClient.build { it.accept(RestClientKotlin()) }
    }

    @After
    fun stop() = server.close()

    private fun config() = AlaConfiguration(baseUrl = server.url("/ala").toString().trimEnd('/'), apiKey = "api-1", deviceModel = "box-1")

    @Test
    fun pinVerificationPostsThePinAndMapsABadRequestAnswer() = runBlocking {
        server.enqueue(MockResponse.Builder().code(400).addHeader("Content-Type", "application/json")
            .body("""{"messageContent":{"action":"verifyPin","result":3}}""").build())
        val result = ServiceClientAla().submitPinVerification(config(), VerifyPinParameters(pin = "1234", loginResult = login), SystemMonitoringParameter())
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/ala/setAla", request.url.encodedPath)
        assertEquals("acc-1", request.headers["X-Authtoken"])
        assertTrue(request.body!!.utf8().contains("\"value\":\"1234\""))
        assertEquals(PinVerificationResult.WrongFormat, result.data.messageContent.result)
    }

    @Test
    fun serverErrorsAndRefusedSyncsAreTheirOwnErrors() = runBlocking {
        server.enqueue(MockResponse.Builder().code(503).build())
        val failed = runCatching { ServiceClientAla().submitPinVerification(config(), VerifyPinParameters(pin = "1", loginResult = login), SystemMonitoringParameter()) }
        assertTrue(failed.exceptionOrNull() is AlaUnknownError)
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body("""{"messageContent":{"result":false}}""").build())
        val refused = runCatching { ServiceClientAla().submitSyncCmp(config(), SyncCmpParameters(token = login), SystemMonitoringParameter()) }
        assertTrue(refused.exceptionOrNull() is AlaSyncResultError)
    }
}
