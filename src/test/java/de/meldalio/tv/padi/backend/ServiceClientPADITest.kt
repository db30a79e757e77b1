package de.meldalio.tv.padi.backend

import app.auth.request.GetSaltParams
import app.auth.request.GetTokenParams
import app.config.AndroidServiceClientContextPadi
import app.hash.hash
import app.monitoring.context.SystemMonitoringParameter
import app.storage.AndroidStorage
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.tv.padi.common.PADIServiceUnavailableError
import de.meldalio.tv.padi.common.PADISignatureValidationError
import de.meldalio.tv.padi.common.SaltType
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import padi.model.MessageContentSaltResponse
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ServiceClientPADITest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server

    @Test
    fun aSaltIsAskedForSignedKeptInStorageAndARefusalIsTyped() = runBlocking {
        AndroidStorage.create(RuntimeEnvironment.getApplication())
        val context = AndroidServiceClientContextPadi("chip1", { "aa:bb" }, "sn1")
        val params = GetSaltParams("token-1", SaltType.HMACKey, server.url("/padi/").toString(), "box-1", "api-1", "DE")
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
            .body("""{"messageContent":{"saltType":"HMACKey","salt":"s1","expiryDateUTC":"2030-01-01T00:00:00.000Z"}}""").build())
        server.enqueue(MockResponse.Builder().code(403).addHeader("Content-Type", "application/json")
            .body("""{"errorcode":1300,"errorinformation":"bad signature"}""").build())

        val salt = context.serviceClient.fetchSalt(context, params, SystemMonitoringParameter())
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/padi/v1/getSalt", request.url.encodedPath)
        assertEquals("api-1", request.headers["X-API-Key"])
        assertEquals("netflix-padi", request.headers["X-TokenScope"])
        val body = JSONObject(request.body!!.utf8())
        assertEquals("token-1", body.getJSONObject("partnerId").getString("customerID"))
        val content = """{"saltType":"HMACKey","macAddress":"AA:BB","serialNumber":"SN1"}"""
        assertEquals((content + body.getString("timestamp") + "CHIP1").hash("SHA-512").lowercase(), body.getString("signature"))
        assertEquals("s1", salt.data.messageContent.salt)

        context.secondaryJob = salt.data.messageContent
        context.save()
        val reloaded = AndroidServiceClientContextPadi("chip1", { "aa:bb" }, "sn1").apply { logLoad() }
        assertEquals("s1", reloaded.secondaryJob?.salt)

        val refused = runCatching { context.serviceClient.fetchSalt(context, params, SystemMonitoringParameter()) }.exceptionOrNull()
        assertTrue(refused.toString(), refused is PADISignatureValidationError)
    }

    @Test
    fun aTokenRequestCarriesTheDeviceIdOfThePrimarySaltAndA503IsUnavailable() = runBlocking {
        val context = ServiceClientCachePADI2("chip1", { "aa:bb" }, "sn1", ServiceClientPADI())
        context.primaryJob = MessageContentSaltResponse("ID", "p1", Date())
        context.secondaryJob = MessageContentSaltResponse("HMACKey", "s1", Date())
        val params = GetTokenParams("token-1", "esn-1", listOf("play"), server.url("/").toString(), "box-1", "api-1", "DE")
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body("""{"payload":{}}""").build())
        server.enqueue(MockResponse.Builder().code(503).build())

        context.serviceClient.fetchToken(context, params, SystemMonitoringParameter())
        val request = server.takeRequest()
        assertEquals("/v1/getToken", request.url.encodedPath)
        val content = JSONObject(request.body!!.utf8()).getJSONObject("messageContent")
        assertEquals("p1CHIP1AA:BBSN1".hash("SHA-512").lowercase(), content.getString("deviceID"))
        assertEquals("esn-1", content.getJSONObject("payload").getString("esn"))

        val refused = runCatching { context.serviceClient.fetchToken(context, params, SystemMonitoringParameter()) }.exceptionOrNull()
        assertTrue(refused.toString(), refused is PADIServiceUnavailableError)
    }
}
