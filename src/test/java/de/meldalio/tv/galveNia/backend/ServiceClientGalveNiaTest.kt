package de.meldalio.tv.galveNia.backend

import app.galvenia.model.CheckGalveNiaParams
import app.galvenia.model.GalveNiaParams
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.galveNia.common.GalveNiaUnknownError
import de.meldalio.net.http.client.LocalBackend
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceClientGalveNiaTest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server

    @Test
    fun lineAuthenticationPostsTheFormAndMapsTheTokens() = runBlocking {
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
            .body("""{"access_token":"a1","expires_in":600,"refresh_token":"r1","token_type":"Bearer"}""").build())
        val result = ServiceClientGalveNia().fetchReport(
            GalveNiaParams(server.url("/token").toString(), clientId = "c1", token = "t1"), SystemMonitoringParameter()
        )
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        val form = request.body!!.utf8()
        assertTrue(form.contains("client_id=c1"))
        assertTrue(form.contains("token=t1"))
        assertEquals("a1", result.data.access_token)
        assertEquals("r1", result.data.refresh_token)
        assertEquals(600, result.data.expires_in)
    }

    @Test
    fun theCheckIsDecodedAndOtherStatusesFail() = runBlocking {
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
            .body("""{"line_auth_allowed":true,"access_token":"d1"}""").build())
        val params = CheckGalveNiaParams(server.url("/check").toString(), clientId = "c1", fingerprint = "f1")
        assertTrue(ServiceClientGalveNia().fetchSummary(params, SystemMonitoringParameter()).data.isAuthorized)
        server.enqueue(MockResponse.Builder().code(403).build())
        val failed = runCatching { ServiceClientGalveNia().fetchSummary(params, SystemMonitoringParameter()) }
        assertTrue(failed.exceptionOrNull() is GalveNiaUnknownError)
    }
}
