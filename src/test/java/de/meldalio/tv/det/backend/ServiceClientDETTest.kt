package de.meldalio.tv.det.backend

import java.util.concurrent.TimeUnit
import app.discovery.DiscoveryParams
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.det.common.DETLinkError
import det.model.DETIntentResponse
import graphql.GraphQlClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceClientDETTest {

    /** Answers every query with [status] and [payload], keeping what was sent. */
    private class RecordingClient(val status: String, val payload: String) : GraphQlClient(appVersion = "9.1") {
        val sent = mutableListOf<Triple<String, String, String>>()
        override suspend fun sendQuery(partnerID: String, graphQLPayload: String, queryCommand: String): DETIntentResponse {
            sent += Triple(partnerID, graphQLPayload, queryCommand)
            return DETIntentResponse("discovery", "", payload, 77L, 3600L, 7200L, status)
        }
    }

    @Test
    fun discoverySendsTheQueryAndMapsTheGroups() = runBlocking {
        val client = RecordingClient("OK", """{"data":{"discovery":{"groups":[{"title":"Top"}]}}}""")
        val before = System.currentTimeMillis()
        val result = ServiceClientDET().loadDiscovery(client, DiscoveryParams(category = "KIDS", interactionID = "i\"1"), SystemMonitoringParameter())
        val (_, query, command) = client.sent.single()
        assertEquals("discovery", command)
        assertTrue(query.contains("display: ROW, category: KIDS"))
        assertTrue(query.contains("\"interactionID\": \"i\\\"1\""))
        assertTrue(query.contains("\"version\": \"9.1\""))
        assertEquals("Top", result.data.groups.single().title)
        assertEquals(77L, result.data.expireAt)
        // The expiry is the middle of the refresh window: 3600 s + 3600 s / 2.
        assertTrue(result.serviceData.expires!!.time - before in 5_400_000L..5_460_000L)
    }

    @Test
    fun refusedRequestsAnswerEmptyAndLinkErrorsThrow() = runBlocking {
        val limited = ServiceClientDET().loadDiscovery(RecordingClient("HTTP_TOO_MANY_REQUESTS", ""), DiscoveryParams(), SystemMonitoringParameter())
        assertTrue(limited.data.groups.isEmpty())
        val broken = runCatching { ServiceClientDET().loadDiscovery(RecordingClient("INVALID_DEEP_LINK", ""), DiscoveryParams(), SystemMonitoringParameter()) }
        assertTrue(broken.exceptionOrNull() is DETLinkError)
    }

    @Test
    fun theDiscoveryCacheQueriesOncePerCategory() {
        val client = RecordingClient("OK", """{"data":{"discovery":{"groups":[{"title":"Kids"}]}}}""")
        repeat(2) {
            val result = ServiceClientCacheDET.queryDiscovery(client, DiscoveryParams(category = "CACHED"), SystemMonitoringParameter())
                .filter { it.data.groups.isNotEmpty() }
                .timeout(20, TimeUnit.SECONDS).blockingFirst()
            assertEquals("Kids", result.data.groups.single().title)
        }
        assertEquals(1, client.sent.size)
    }
}
