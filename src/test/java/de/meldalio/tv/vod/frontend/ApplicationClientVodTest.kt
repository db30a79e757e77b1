package de.meldalio.tv.vod.frontend

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import tvhs.model.PersonLaneResponse
import tvhs.model.ContinueWatchingRequest
import tvhs.model.ContinueWatchingRequestItem
import kotlinx.serialization.json.Json
import java.util.concurrent.TimeUnit
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The VOD client's requests as the pages make them, for a box without a signed-in account. */
@RunWith(RobolectricTestRunner::class)
class ApplicationClientVodTest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server
    private val monitoring = SystemMonitoringParameter()

    @Before
    fun registerContexts() = registerSignedOutContexts()

    @After
    fun clearContexts() = clearSignedOutContexts()

    private fun json(body: String) = MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body(body).build()

    @Test
    fun theFirstTimeUsageFlowIsReadFromItsUrl() {
        server.enqueue(json("""{"${'$'}type":"tutorialpageflow","content":{"sections":[]}}"""))
        val flow = ApplicationClientVod.getFlow(server.url("/ftu/flow").toString(), monitoring).timeout(20, TimeUnit.SECONDS).blockingFirst()
        val request = server.takeRequest()
        assertEquals("/ftu/flow", request.url.encodedPath)
        assertEquals("box-1", request.headers["X-STBSerialNumber"])
        assertNull("no account, no token", request.headers["Authorization"])
        assertEquals(emptyList<Any>(), flow.content.sections)
    }

    @Test
    fun anEmptyStageShowsItsFallbackLane() {
        val answers = mapOf(
            "/grid" to """{"${'$'}type":"structuredgrid","content":{"lanes":[{"title":"Stage","isStage":true,
                "laneContentLink":{"href":"${server.url("/stage")}"},"fallbackLaneInfo":{"href":"${server.url("/fallback")}"}}]}}""",
            "/stage" to """{"${'$'}type":"text"}""",
            "/fallback" to """{"${'$'}type":"fallbacklane","content":{"contentLink":{"href":"${server.url("/lane")}"},"lane":{"title":"Fallback"}}}""",
            "/lane" to """{"${'$'}type":"personlane"}""",
        )
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = json(answers.getValue(request.url.encodedPath))
        }
        val stage = ApplicationClientVod.getSubPageStage(server.url("/grid").toString(), monitoring).timeout(20, TimeUnit.SECONDS).blockingFirst().stage!!
        assertEquals("Fallback", stage.laneData.title)
        assertEquals(server.url("/lane").toString(), stage.url)
        assertTrue(stage.laneResponse is PersonLaneResponse)
    }

    @Test
    fun theContinueWatchingLanePostsTheFirst25ItemsAndReadsTheLane() {
        // the request waits for the box's VOD configuration, which this backend serves with the lane
        backend.serveBox { request -> """{"${'$'}type":"vodcontinuewatchinglane","content":{"title":"Weiterschauen"}}""".takeIf { request.url.encodedPath == "/cw" } }
        val items = (1..30).map { ContinueWatchingRequestItem("id-$it", "partner-$it") }
        val lane = ApplicationClientVod.fetchPlayNext(server.url("/cw").toString(), items, 18, monitoring).timeout(20, TimeUnit.SECONDS).blockingFirst()
        val request = generateSequence { server.takeRequest() }.first { it.url.encodedPath == "/cw" }
        assertEquals("POST", request.method)
        assertEquals(items.take(25), Json.decodeFromString(ContinueWatchingRequest.serializer(), request.body!!.utf8()).items)
        assertEquals("box-1", request.headers["X-STBSerialNumber"])
        assertEquals("Weiterschauen", lane.content.title)
    }

    @Test
    fun telemetryCallsItsUrlOnce() {
        server.enqueue(MockResponse.Builder().code(204).build())
        assertEquals(Unit, ApplicationClientVod.sendTelemetry(server.url("/ftu/passed").toString(), monitoring).timeout(20, TimeUnit.SECONDS).blockingFirst())
        assertEquals("/ftu/passed", server.takeRequest().url.encodedPath)
        assertEquals(1, server.requestCount)
    }
}
