package de.meldalio.tv.gcp.backend

import java.util.concurrent.TimeUnit
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.tv.gcp.common.GcpError
import gcp.RequestContext
import gcp.TokenRequestParams
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class ServiceClientGcpTest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server

    private fun context() = RequestContext(server.url("/gcp/token").toString(), ServiceClientGcp())

    @Test
    fun theTokenIsAskedForWithTheClientCredentialsAndCachedPerParams() {
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
            .body("""{"access_token":"gcp-1","expires_in":3600,"token_type":"Bearer"}""").build())
        val params = TokenRequestParams("mps-client", "s3cret", "payment")

        val first = ServiceClientCacheGcp.getGcpToken(context(), params, SystemMonitoringParameter()).timeout(20, TimeUnit.SECONDS).blockingFirst()
        val again = ServiceClientCacheGcp.getGcpToken(context(), params, SystemMonitoringParameter()).timeout(20, TimeUnit.SECONDS).blockingFirst()

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/gcp/token", request.url.encodedPath)
        assertEquals("Basic " + Base64.getEncoder().encodeToString("mps-client:s3cret".toByteArray()), request.headers["Authorization"])
        val form = request.body!!.utf8()
        assertTrue(form, form.contains("grant_type=client_credentials") && form.contains("scope=payment"))
        assertEquals("gcp-1", first.data.token)
        assertEquals("gcp-1", again.data.token)
        assertTrue(first.serviceData.expires!!.time > System.currentTimeMillis() + 3_500_000)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun aRefusedRequestIsAGcpError() = runBlocking {
        server.enqueue(MockResponse.Builder().code(401).build())
        val refused = runCatching { ServiceClientGcp().getGcpToken(context(), TokenRequestParams("c", "wrong", "payment"), SystemMonitoringParameter()) }
        assertTrue(refused.exceptionOrNull().toString(), refused.exceptionOrNull() is GcpError)
    }
}
