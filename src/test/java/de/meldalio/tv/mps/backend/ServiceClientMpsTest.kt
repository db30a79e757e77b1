package de.meldalio.tv.mps.backend

import app.monitoring.context.SystemMonitoringParameter
import app.mps.MpsInfrastructure
import app.mps.backend.ServiceClientContextMps
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.tv.mps.common.MpsGcpTokenInvalidException
import de.meldalio.tv.mps.model.MpsState
import kotlinx.coroutines.runBlocking
import meta.info.cache.MetaInfoVersion
import mockwebserver3.MockResponse
import mps.payment.CancelParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceClientMpsTest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server
    private val infrastructure = MpsInfrastructure("gcp-1", MetaInfoVersion.next())

    private suspend fun cancel() = ServiceClientContextMps().serviceClient.fetchOfferData(
        ServiceClientContextMps(), CancelParams(server.url("/mps/cancel").toString(), "cs-1"), infrastructure, SystemMonitoringParameter()
    )

    @Test
    fun aCancelIsPostedWithTheGcpTokenAndARefusedTokenCarriesItsVersion() = runBlocking {
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
            .body("""{"checkoutSessionId":"cs-1","reservedAmountReleased":true,"state":"CANCELLED"}""").build())
        server.enqueue(MockResponse.Builder().code(401).addHeader("Content-Type", "application/json").body("{}").build())

        val cancelled = cancel().data
        assertEquals(MpsState.Cancelled, cancelled.state)
        assertEquals(true, cancelled.reservedAmountReleased)
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("Bearer gcp-1", request.headers["Authorization"])
        assertTrue(request.body!!.utf8(), request.body!!.utf8().contains("\"checkoutSessionId\":\"cs-1\""))

        val refused = runCatching { cancel() }.exceptionOrNull()
        assertTrue(refused.toString(), refused is MpsGcpTokenInvalidException)
        assertEquals(infrastructure.version, (refused as MpsGcpTokenInvalidException).version)
    }
}
