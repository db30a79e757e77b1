package de.meldalio.tv.vod.backend

import account.MappingIds
import account.Sam3Response
import app.commerce.PurchaseFinishParams
import app.commerce.PurchaseInitParams
import app.lanes.DeleteFenveLorParams
import app.lanes.PersonalizationOptionSubscriptionUpdateParams
import app.lanes.ThemeChannelSubscriptionUpdateParams
import de.meldalio.tv.vod.common.VoDActionType
import app.lanes.GetResourceParams
import app.lanes.UpdateFenveLorParams
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.tv.sam3.common.AnonymousAccessDenied
import de.meldalio.tv.vod.common.VodAuthenticationRequiredError
import de.meldalio.tv.vod.common.VodError
import de.meldalio.tv.vod.common.VodPaymentError
import mymovies.DeleteFromMyMoviesParams
import de.meldalio.tv.vod.common.VodServerError
import kotlinx.coroutines.runBlocking
import meta.info.cache.ServiceResult
import mockwebserver3.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvhs.model.FenveLorSortInput
import tvhs.model.PersonLaneResponse
import tvhs.model.TileInputModel
import vod.output.EmptyResponse

@RunWith(RobolectricTestRunner::class)
class ServiceClientVodTest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server

    private val context = ServiceClientContextVod("box-1")
    private val login = ServiceResult(Sam3Response("tok-1", 3600, refresh_token = "ref-1", scope = "tvhubs"))
    private val token = ServiceResult<MappingIds>(login.data)

    private fun json(body: String, code: Int = 200) =
        MockResponse.Builder().code(code).addHeader("Content-Type", "application/json").body(body).build()

    private fun fetch(url: String, lastETag: String? = null, accessToken: ServiceResult<MappingIds>? = token) = runBlocking {
        context.serviceClient.fetchResourceIfModified(context, GetResourceParams(url), EmptyResponse.takeIf { lastETag != null }, lastETag, accessToken, "mpx-1", SystemMonitoringParameter())
    }

    @Test
    fun aResourceFollowsItsRedirectWithTheTokenHeaders() {
        server.enqueue(json("""{"${'$'}type":"redirect","redirectUrl":"${server.url("/lane")}"}"""))
        server.enqueue(json("""{"${'$'}type":"personlane"}"""))
        val result = fetch(server.url("/page").toString())
        val first = server.takeRequest()
        assertEquals("POST", first.method)
        assertEquals("/page", first.url.encodedPath)
        assertEquals("Bearer tok-1", first.headers["Authorization"])
        assertEquals("box-1", first.headers["X-STBSerialNumber"])
        assertEquals("mpx-1", first.headers["X-MPX-Authorization"])
        assertEquals("/lane", server.takeRequest().url.encodedPath)
        assertTrue(result.data is PersonLaneResponse)
    }

    @Test
    fun anUnchangedResourceAnswersTheLastResponse() {
        server.enqueue(MockResponse.Builder().code(304).addHeader("ETag", "e-2").build())
        val result = fetch(server.url("/page").toString(), lastETag = "e-1")
        assertEquals("e-1", server.takeRequest().headers["If-None-Match"])
        assertSame(EmptyResponse, result.data)
        assertEquals("e-2", result.serviceData.eTag)
    }

    @Test
    fun errorStatusesBecomeVodErrors() {
        val url = server.url("/page").toString()
        server.enqueue(json("{}", 401))
        assertTrue(runCatching { fetch(url) }.exceptionOrNull() is VodAuthenticationRequiredError)
        server.enqueue(json("{}", 401))
        assertTrue(runCatching { fetch(url, accessToken = null) }.exceptionOrNull() is AnonymousAccessDenied)
        server.enqueue(json("down", 503))
        assertEquals("down", (runCatching { fetch(url) }.exceptionOrNull() as VodServerError).message)
    }

    @Test
    fun personalBarChangesSendTheSortAndRefuseErrorAnswers() {
        server.enqueue(MockResponse.Builder().code(204).build())
        val sort = FenveLorSortInput(listOf(TileInputModel("a"), TileInputModel("b")), null)
        runBlocking { context.serviceClient.performAction(context, UpdateFenveLorParams(sort, server.url("/bar").toString()), login, SystemMonitoringParameter()) }
        val update = server.takeRequest()
        assertEquals("PUT", update.method)
        assertTrue(update.body!!.utf8().contains("\"sortedPrimaryBarIds\":[{\"sortId\":\"a\"},{\"sortId\":\"b\"}]"))
        server.enqueue(MockResponse.Builder().code(503).build())
        val delete = runCatching { runBlocking { context.serviceClient.submitPlaybackStatus(context, DeleteFenveLorParams(server.url("/bar/a").toString()), login, SystemMonitoringParameter()) } }
        assertTrue(delete.exceptionOrNull().toString(), delete.exceptionOrNull() is VodServerError)
        assertEquals("PUT", server.takeRequest().method)
        server.enqueue(MockResponse.Builder().code(202).build())
        val movie = runCatching { runBlocking { context.serviceClient.submitRecording(context, DeleteFromMyMoviesParams(server.url("/movies/m1").toString()), login, "mpx-1", SystemMonitoringParameter()) } }
        assertEquals("DELETE mpx-1", server.takeRequest().let { "${it.method} ${it.headers["X-MPX-Authorization"]}" })
        assertTrue(movie.exceptionOrNull().toString(), movie.exceptionOrNull() is VodError)
    }

    @Test
    fun aSubscriptionIsAddedWithAPutAndRemovedWithADeleteOnItsUrl() {
        val url = server.url("/channels/7").toString()
        server.enqueue(MockResponse.Builder().code(204).build())
        server.enqueue(MockResponse.Builder().code(204).build())
        runBlocking {
            context.serviceClient.updateThemeChannelSubscription(context, ThemeChannelSubscriptionUpdateParams(url, VoDActionType.Add), login, SystemMonitoringParameter())
            context.serviceClient.updatePersonalizationOption(context, PersonalizationOptionSubscriptionUpdateParams(url, VoDActionType.Delete), login, SystemMonitoringParameter())
        }
        val add = server.takeRequest()
        assertEquals("PUT /channels/7 Bearer tok-1", "${add.method} ${add.url.encodedPath} ${add.headers["Authorization"]}")
        val remove = server.takeRequest()
        assertEquals("DELETE /channels/7", "${remove.method} ${remove.url.encodedPath}")
        server.enqueue(MockResponse.Builder().code(500).build())
        val refused = runCatching { runBlocking { context.serviceClient.updatePersonalizationOption(context, PersonalizationOptionSubscriptionUpdateParams(url, VoDActionType.Add), login, SystemMonitoringParameter()) } }
        assertTrue(refused.exceptionOrNull() is VodServerError)
    }

    @Test
    fun aPurchaseIsPreparedAndFinishedWithPutsAndAFinishOtherThanOkIsAPaymentError() {
        server.enqueue(json("{}"))
        server.enqueue(json("{}"))
        server.enqueue(json("{}", 202))
        runBlocking {
            context.serviceClient.fetchPageLanes(context, PurchaseInitParams(server.url("/buy/init").toString()), login, SystemMonitoringParameter())
            context.serviceClient.fetchRecommendations(context, PurchaseFinishParams(server.url("/buy/finish").toString()), login, "mpx-1", SystemMonitoringParameter())
        }
        val init = server.takeRequest()
        assertEquals("PUT /buy/init Bearer tok-1", "${init.method} ${init.url.encodedPath} ${init.headers["Authorization"]}")
        val finish = server.takeRequest()
        assertEquals("PUT /buy/finish mpx-1", "${finish.method} ${finish.url.encodedPath} ${finish.headers["X-MPX-Authorization"]}")
        val accepted = runCatching { runBlocking { context.serviceClient.fetchRecommendations(context, PurchaseFinishParams(server.url("/buy/finish").toString()), login, "mpx-1", SystemMonitoringParameter()) } }
        assertTrue(accepted.exceptionOrNull().toString(), accepted.exceptionOrNull() is VodPaymentError)
    }

    @Test
    fun productSuggestionsAreReadFromTheirLinkAndAnUnreadableAnswerGivesNone() {
        server.enqueue(MockResponse.Builder().code(200).body("not json").build())
        val result = runBlocking {
            context.serviceClient.fetchCpdsItem(context, app.commerce.ProductSuggestionsParams(server.url("/suggestions").toString()), token, "mpx-1", SystemMonitoringParameter())
        }
        val request = server.takeRequest()
        assertEquals("GET", request.method)
        assertEquals("/suggestions", request.url.encodedPath)
        assertEquals("Bearer tok-1", request.headers["Authorization"])
        assertEquals("mpx-1", request.headers["X-MPX-Authorization"])
        assertEquals(emptyList<Any>(), result.data.offers)
    }

    @Test
    fun anEntitySearchPostsTheQueryWithItsExtras() {
        server.enqueue(json("""{"${'$'}type":"personlane"}"""))
        val result = runBlocking {
            context.serviceClient.fetchSubPage(context, tvhs.model.EntitySearchParams(server.url("/search").toString(), "tatort", """{"type":"series"}"""), token, SystemMonitoringParameter())
        }
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("Bearer tok-1", request.headers["Authorization"])
        assertEquals("""{"payload":{"query":"tatort","extras":{"type":"series"}}}""", request.body!!.utf8())
        assertTrue(result.data is PersonLaneResponse)
    }
}
