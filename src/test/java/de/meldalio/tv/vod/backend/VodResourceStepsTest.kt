package de.meldalio.tv.vod.backend

import account.MappingIds
import account.Sam3Response
import app.lanes.GetResourceParams
import app.monitoring.context.SystemMonitoringParameter
import app.userdata.SystemMonitorRequest
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import kotlinx.coroutines.runBlocking
import meta.info.cache.ServiceResult
import mockwebserver3.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvhs.model.EntitySearchParams
import tvhs.model.PersonLaneResponse
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** The VOD client's resource steps (ResourceSupplier and the entity search block) against the local box. */
@RunWith(RobolectricTestRunner::class)
class VodResourceStepsTest {
    @get:Rule
    val backend = LocalBackend()

    private val context = ServiceClientContextVod("box-1")

    private fun serve(requests: MutableList<RecordedRequest>) = backend.serveBox { request ->
        if (request.url.encodedPath == "/lane") """{"${'$'}type":"personlane"}""".also { requests += request } else null
    }

    @Test
    fun theEntitySearchBlockGetsTheLinkWithTheBearerAndReadsTheResource() {
        val requests = CopyOnWriteArrayList<RecordedRequest>()
        serve(requests)
        val token = ServiceResult<MappingIds>(Sam3Response("tok-1", 3600, refresh_token = "ref-1", scope = "tvhubs"))
        val request = SystemMonitorRequest(ServiceClientVod.getClassId(), ServiceClientVod.CodeIDs.EntitySearch, "call-7", null)

        val result = runBlocking {
            request.entitySearchBlock(token, EntitySearchParams(backend.server.url("/lane").toString(), "tatort", "{}"), context)
        }

        assertTrue(result.data is PersonLaneResponse)
        val sent = requests.single()
        assertEquals("GET", sent.method)
        assertEquals("Bearer tok-1", sent.headers["Authorization"])
        assertEquals("call-7", sent.headers["DT-Call-ID"])
        // The client's query (device model, redirect) goes along.
        assertTrue(sent.url.toString(), sent.url.queryParameter("\$redirect") == "false")
    }
}
