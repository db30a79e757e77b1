package de.meldalio.tv.watermark.backend

import app.config.model.WatermarkConfig
import app.configuration.ConfigurationRegistry
import app.monitoring.context.SystemMonitoringParameter
import cts.model.UserTokenResponse
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.tv.watermark.common.WatermarkAuthorizationError
import kotlinx.coroutines.runBlocking
import meta.info.cache.ServiceResult
import mockwebserver3.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watermark.model.WatermarkBlobParameters

@RunWith(RobolectricTestRunner::class)
class ServiceClientWatermarkTest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server
    private val token = ServiceResult(UserTokenResponse("cts-token"))

    private suspend fun getBlob() = ServiceClientWatermark().getBlob(
        WatermarkBackend(), WatermarkBlobParameters("wsi23"), token, SystemMonitoringParameter()
    )

    @Test
    fun theBlobIsAskedForByWsiWithTheTokenAndARefusalCarriesTheTokenVersion() = runBlocking {
        ConfigurationRegistry.watermark = WatermarkConfig(true, server.url("/watermark").toString())
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body("""{"blob":"AQID"}""").build())
        server.enqueue(MockResponse.Builder().code(401).addHeader("Content-Type", "application/json").body("""{"errorMessage":"token expired","code":41}""").build())

        assertEquals("AQID", getBlob().data.blob)
        val request = server.takeRequest()
        assertEquals("GET", request.method)
        assertEquals("wsi23", request.url.queryParameter("wsi"))
        assertEquals("cts-token", request.headers["auth_token"])
        assertEquals("DE", request.headers["natco"])

        val refused = runCatching { getBlob() }.exceptionOrNull()
        assertTrue(refused.toString(), refused is WatermarkAuthorizationError)
        assertEquals(token.serviceData.version, (refused as WatermarkAuthorizationError).getVersion())
    }
}
