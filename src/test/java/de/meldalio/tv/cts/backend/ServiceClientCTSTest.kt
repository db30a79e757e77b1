package de.meldalio.tv.cts.backend

import app.config3.CtsBaseConfiguration
import app.config3.CtsBaseUrlConfiguration
import app.config3.CtsConfiguration
import app.config3.CtsFeatureToggles
import app.config3.CtsFeedUrlConfiguration
import app.config3.DcmDownloadData
import app.monitoring.context.SystemMonitoringParameter
import cts.model.Settings
import cts.model.SettingsParams
import cts.model.TokenDeviceParams
import cts.model.TokenParams
import cts.model.UserToken
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.tv.cts.common.CTSAuthenticationFailedError
import de.meldalio.tv.cts.common.CTSConflictError
import kotlinx.coroutines.runBlocking
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult
import cts.model.UpdateUserListParams
import cts.model.UserListItem
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import recording.ScheduleRecordingParams
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class ServiceClientCTSTest {
    @get:Rule
    val backend = LocalBackend()

    private val claims = """{"iss":"i","sub":"s","preferred_username":"u","dc_cts_personaToken":"pt","dc_cts_personaId":"p1","dc_deviceId":"d1","dc_cts_accountId":"42","dc_cts_consumerId":"c7"}"""
    private val tokenText = "h." + Base64.getEncoder().encodeToString(claims.toByteArray()) + ".sig"
    private val token = ServiceResult(UserToken.parse(tokenText))

    private fun url(path: String) = backend.server.url(path).toString().trimEnd('/')

    private fun config() = CtsConfiguration(
        accountPid = "pid", userLoginUrl = url("/token"), locationId = "loc",
        baseUrls = CtsBaseUrlConfiguration(url("/accounts"), url("/bookmarks"), url("/consumers"), url("/rights"),
            url("/license"), url("/selector"), url("/programs"), url("/pvr"), url("/profile")),
        feedUrls = CtsFeedUrlConfiguration("s", "c", "l", "p", "e", null),
        featureToggles = CtsFeatureToggles(), download = DcmDownloadData(), promoChannels = emptyList(), promoChannelsMenuEnable = false)

    @Test
    fun schedulingPutsTheListingToTheAccountsPvrAndMapsAConflict() = runBlocking {
        backend.server.enqueue(MockResponse.Builder().code(202).build())
        ServiceClientCTS().submitRating(config(), token, ScheduleRecordingParams("g-1", 60, 120), SystemMonitoringParameter())
        val request = backend.server.takeRequest()
        assertEquals("PUT", request.method)
        assertEquals("/pvr/42/schedule-recording-for-listing/g-1", request.url.encodedPath)
        assertEquals("application/json; v=2; charset=utf-8", request.headers["Accept"])
        assertTrue(request.headers["Authorization"]!!.startsWith("Basic "))
        assertTrue(request.body!!.utf8().contains("\"startOffsetSeconds\":60"))

        backend.server.enqueue(MockResponse.Builder().code(409).build())
        val conflict = runCatching { ServiceClientCTS().submitRating(config(), token, ScheduleRecordingParams("g-1"), SystemMonitoringParameter()) }
        assertTrue(conflict.exceptionOrNull() is CTSConflictError)
    }

    @Test
    fun settingsArePatchedIntoTheUserProfile() = runBlocking {
        backend.server.enqueue(MockResponse.Builder().code(200).build())
        ServiceClientCTS().updateWatchlist(config(), token, SettingsParams(Settings("profile-1")), SystemMonitoringParameter())
        val request = backend.server.takeRequest()
        assertEquals("PATCH", request.method)
        assertEquals("/profile/data/UserProfile", request.url.encodedPath)
        assertEquals("cjson", request.url.queryParameter("form"))
        assertTrue(request.body!!.utf8().contains("\"id\":\"profile-1\""))
    }

    @Test
    fun aJsonNullEntitledChannelsBodyIsAnEmptyPage() {
        val response = dnscache.RestResponse(de.meldalio.net.http.HttpStatusCodes.OK).apply { responseText = "null" }
        assertEquals(feeds.EntitledChannelsResponse(startIndex = 0, entryCount = 0, itemsPerPage = 0), EntitledChannelsResponseParser(response)())
    }

    @Test
    fun theUserTokenIsPostedAndARefusalIsAnAuthenticationFailure() = runBlocking {
        val base = CtsBaseConfiguration(url("/accounts"), url("/consumers"), url("/token"))
        val params = TokenParams(accessToken = "sam-token", appVersion = "1.0", device = TokenDeviceParams("d1", "box", "35"))
        backend.server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body("""{"token":"$tokenText","expiresIn":3600}""").build())
        val answer = ServiceClientCTS().loadStartup(SyncSession(authenticationData = params, deviceId = "d1", localBookmarks = app.tracking.NoOpTracker), base, params, MetaInfoVersion.next(), SystemMonitoringParameter())
        val request = backend.server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/token", request.url.encodedPath)
        assertTrue(request.body!!.utf8().contains("\"accessToken\":\"sam-token\""))
        assertEquals("42", answer.data.userToken.accountId)
        assertTrue(answer.serviceData.expires != null)

        backend.server.enqueue(MockResponse.Builder().code(403).body("""{"id":"E1","severity":"ERROR","message":"refused","details":"d"}""").build())
        val refused = runCatching { ServiceClientCTS().loadStartup(SyncSession(authenticationData = params, deviceId = "d1", localBookmarks = app.tracking.NoOpTracker), base, params, MetaInfoVersion.next(), SystemMonitoringParameter()) }
        assertTrue(refused.exceptionOrNull().toString(), refused.exceptionOrNull() is CTSAuthenticationFailedError)
    }

    @Test
    fun theFirstUserListIsSyncedToTheNewItems() = runBlocking {
        val requests = Collections.synchronizedList(mutableListOf<String>())
        backend.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += "${request.method} ${request.url.encodedPath} ${request.body?.utf8().orEmpty()}"
                return if (request.method == "GET") MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body("""{"entries":[{"id":"l1","context":"d1","items":[
                    {"id":"x/i1","aboutId":"a","description":"false","index":2,"title":"PconLockForPurchase"},
                    {"id":"x/i2","aboutId":"a","description":"old","index":9,"title":"Gone"}]}]}""").build()
                else MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body("""{"id":"n","aboutId":"a"}""").build()
            }
        }
        val session = SyncSession(authenticationData = TokenParams(appVersion = "1", device = TokenDeviceParams("d1", "box", "35")), deviceId = "d1", localBookmarks = app.tracking.NoOpTracker)
        val items = listOf(UserListItem(aboutId = "a", description = "true", index = 2, title = "PconLockForPurchase"),
            UserListItem(aboutId = "a", description = "false", index = 5, title = "YoutubeLock"))
        UpdateUserListItemsCoroutine(session, config(), token, UpdateUserListParams("d1", newItems = items), SystemMonitoringParameter()) { it.title }()
        assertTrue(requests[0], requests[0].startsWith("GET /profile/data/UserList "))
        assertTrue(requests.toString(), requests.any { it.startsWith("DELETE /profile/data/UserListItem/i2") })
        assertTrue(requests.toString(), requests.any { it.startsWith("POST /profile/data/UserListItem") && it.contains("\"id\":\"x/i1\"") && it.contains("\"description\":\"true\"") })
        assertTrue(requests.toString(), requests.any { it.startsWith("PUT /profile/data/UserListItem") && it.contains("YoutubeLock") && it.contains("\"userListId\":\"l1\"") })
        assertEquals(4, requests.size)
    }

    @Test
    fun theBookmarksUpToAPercentageAreReadFromTheBookmarkServiceAsAList() = runBlocking {
        backend.server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
            .body("""[{"subjectId":"Recording/r1","time":600,"percentComplete":40},{"subjectId":"","time":5}]""").build())
        val answer = ServiceClientCTS().loadItems(config(), token, cts.model.GetBookmarksParams(maximumPercentComplete = 95), SystemMonitoringParameter())
        val request = backend.server.takeRequest()
        assertEquals("GET", request.method)
        assertEquals("/bookmarks/bookmarks", request.url.encodedPath)
        assertEquals("0~95", request.url.queryParameter("percentComplete"))
        assertTrue(request.headers["Authorization"]!!.startsWith("Basic "))
        // An entry without a subject is dropped.
        assertEquals(listOf("Recording/r1" to 600L), answer.data.map { it.subjectId to it.time })
    }
}
