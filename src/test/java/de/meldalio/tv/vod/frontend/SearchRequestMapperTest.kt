package de.meldalio.tv.vod.frontend

import java.util.concurrent.TimeUnit
import app.monitoring.context.SystemMonitoringParameter
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.tv.vod.model.tvhs.SearchGridResponse
import io.reactivex.rxjava3.core.Observable
import mockwebserver3.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search request a typed query makes (SearchRequestMapper on the configuration's search address), for a box without an account. */
@RunWith(RobolectricTestRunner::class)
class SearchRequestMapperTest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server

    @Before
    fun registerContexts() = registerSignedOutContexts()

    @After
    fun clearContexts() = clearSignedOutContexts()

    private fun json(body: String) = MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body(body).build()

    /** The query is trimmed and put into the address encoded (a space as %20), with the unrated filter and the first sort choice. */
    @Test
    fun aTypedQueryReachesTheSearchAddressAndItsResultsAreRead() {
        server.enqueue(json("""{"${'$'}type":"groupgrid","content":{"title":"Results","itemsCount":0}}"""))
        val answer = Observable.wrap(SearchRequestMapper(3, "  Tatort am Sonntag ", null, true, SystemMonitoringParameter())
            .apply(server.url("/search").toString() + "?q={query}")).timeout(20, TimeUnit.SECONDS).blockingFirst().data
        val request = server.takeRequest()
        val query = request.url.encodedQuery!!
        assertTrue(query, query.startsWith("q=Tatort%20am%20Sonntag&\$hideUnrated=true&\$sort=3&"))
        assertEquals("Results", ((answer as SearchGridResponse).content)!!.title)
    }

    /** With extras the search is an entity search: the trimmed query and the extras are posted, the filter goes on the address. */
    @Test
    fun extrasMakeItAnEntitySearchPostingQueryAndExtras() {
        server.enqueue(json("""{"${'$'}type":"groupgrid"}"""))
        Observable.wrap(SearchRequestMapper(null, " krimi ", """{"genre":"crime"}""", false, SystemMonitoringParameter())
            .apply(server.url("/entities").toString())).blockingFirst()
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/entities", request.url.encodedPath)
        assertEquals("false", request.url.queryParameter("\$hideUnrated"))
        val body = request.body!!.utf8()
        assertTrue(body, "\"krimi\"" in body && "\"genre\":\"crime\"" in body)
    }
}
