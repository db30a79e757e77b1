package de.meldalio.tv.clt.backend

import app.monitoring.context.SystemMonitoringParameter
import clt.model.GetCLTParams
import de.meldalio.tv.clt.common.CltBffAuthenticationError
import de.meldalio.tv.clt.common.CltBffBadResponseError
import de.meldalio.net.http.client.LocalBackend
import kotlinx.coroutines.runBlocking
import meta.info.cache.MetaInfoVersion
import mockwebserver3.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceClientCLTTest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server

    private fun params(url: String = server.url("/clt").toString()) =
        GetCLTParams(url, "box-1", "api-1", "DE", smsCltToken = "tok-1")

    @Test
    fun fetchFeatureSendsTheTokenHeadersAndMapsTheLineType() = runBlocking {
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
            .body("""{"messageContent":{"match":true,"isdtfixednet":true,"access_medium_type":"FTTH"}}""").build())
        val result = ServiceClientCLT().fetchFeature(params(), MetaInfoVersion.next(), SystemMonitoringParameter())
        val request = server.takeRequest()
        assertEquals("GET", request.method)
        assertEquals("/clt", request.url.encodedPath)
        assertEquals("tok-1", request.headers["X-Authtoken"])
        assertEquals("api-1", request.headers["X-API-Key"])
        assertEquals("box-1", request.headers["X-DeviceModel"])
        assertTrue(result.data.messageContent.isFullMatch())
        assertEquals("FTTH", result.data.messageContent.accessMediumType)
    }

    @Test
    fun aBlankUrlAnswersEmptyWithoutARequest() = runBlocking {
        val result = ServiceClientCLT().fetchFeature(params(url = ""), MetaInfoVersion.next(), SystemMonitoringParameter())
        assertFalse(result.data.messageContent.match)
        assertEquals(0, server.requestCount)
    }

    @Test
    fun statusErrorsCarryTheTokenVersion() = runBlocking {
        val version = MetaInfoVersion.next()
        server.enqueue(MockResponse.Builder().code(401).build())
        server.enqueue(MockResponse.Builder().code(404).build())
        val unauthorized = runCatching { ServiceClientCLT().fetchFeature(params(), version, SystemMonitoringParameter()) }
        assertSame(version, (unauthorized.exceptionOrNull() as CltBffAuthenticationError).version)
        val notFound = runCatching { ServiceClientCLT().fetchFeature(params(), version, SystemMonitoringParameter()) }
        assertTrue(notFound.exceptionOrNull() is CltBffBadResponseError)
    }
}
