package app.recordings

import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.sam3.common.UserLoginStateType
import login.LoginState
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import de.meldalio.tv.cts.model.ServiceType
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.util.Calendar
import java.util.TimeZone
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** CacheRepository's jobs against a local CTS backend, configured through the DCM manifest. */
@RunWith(RobolectricTestRunner::class)
class CacheRepositoryTest {
    @get:Rule
    val backend = LocalBackend()

    private fun station(id: String, quality: String, serviceId: String) =
        """{"guid":"http://x/$id","id":"$id","title":"Station $id","recordingPolicies":{},"dt${'$'}quality":"$quality","dt${'$'}serviceId":"$serviceId"}"""

    private val stationsFeed = """
        {"startIndex":1,"itemsPerPage":3,"entryCount":3,"entries":[
          {"id":"c2","guid":"g2","title":"Two","channelNumber":2,"stations":{"s":${station("st2", "HD", "svc2")}}},
          {"id":"c1","guid":"g1","title":"One SD","channelNumber":1,"stations":{"s":${station("st1", "SD", "svc1")}}},
          {"id":"c1h","guid":"g1h","title":"One HD","channelNumber":1,"stations":{"s":${station("st1h", "HD", "svc1")}}}]}
    """.trimIndent()

    private val scheduleFeed = """
        {"startIndex":1,"itemsPerPage":1,"entryCount":1,"entries":[{"listings":[
          {"id":"l1","guid":"lg1","startTime":1609495200000,"endTime":1609498800000},
          {"id":"l2","guid":"lg2","startTime":1609498800000,"endTime":1609502400000}]}]}
    """.trimIndent()

    /**
     * A backend answering the DCM bootstrap and manifest and the channel feeds and selector; it records each path.
     * Nobody is signed in (the login state is process-wide: an earlier test may have signed a user in).
     */
    private fun startBackend(paths: MutableList<String>) {
        ApplicationClientSam.emitState(LoginState(UserLoginStateType.LoggedOut))
        backend.serveBox { request ->
            paths += request.url.encodedPath + (request.url.encodedQuery?.let { "?$it" } ?: "")
            when (request.url.encodedPath) {
                "/feeds/stations" -> stationsFeed
                "/feeds/schedules" -> scheduleFeed
                "/selector/pid/media/mp-1" -> """<smil><body><seq><video src="https://cdn/live.mpd"><param name="pid" value="rel-1"/></video></seq></body></smil>"""
                "/feeds/listings" -> """{"entryCount":1,"entries":[{"id":"l7","guid":"lg7","startTime":1609495200000,"endTime":1609498800000,"stationId":"st2","era${'$'}hasStartOver":false}]}"""
                else -> null
            }
        }
    }

    @Test
    fun theChannelsOfASignedOutUserComeFromTheStationsFeedOneChannelPerService() {
        val paths = mutableListOf<String>()
        startBackend(paths)
        val channels = CacheRepository.observeChannels(monitoringParams = SystemMonitoringParameter()).timeout(20, TimeUnit.SECONDS).blockingFirst()

        assertEquals(listOf("svc1", "svc2"), channels.channels.map { it.serviceId })
        val first = channels.findByServiceId("svc1")!!
        // The HD station gives the channel its id; both stations stay its physical channels.
        assertEquals("c1h", first.id)
        assertEquals(setOf("st1", "st1h"), first.physicalChannels.values.map { it.id }.toSet())
        // Without a signed-in user there are no distribution rights, so no station is entitled.
        assertEquals(false, first.isRecordable)
        assertEquals(true, paths.any { it.startsWith("/feeds/stations") })
    }

    @Test
    fun theEpgOfADayAsksTheScheduleFeedForTheChannelsListingsOfThatDay() {
        val paths = mutableListOf<String>()
        startBackend(paths)
        val day = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = 1609459200000 } // 2021-01-01T00:00Z
        val entries = CacheRepository.observeEpg("7", day, SystemMonitoringParameter()).timeout(20, TimeUnit.SECONDS).blockingFirst()

        assertEquals(listOf("l1", "l2"), entries.single().listings!!.map { it.id })
        val request = paths.single { it.startsWith("/feeds/schedules") }
        assertTrue(request, "byChannelNumber=7" in request && "byLocationId=l" in request)
        assertTrue(request, "2021-01-01T00:00:00Z~2021-01-02T00:00:00Z" in java.net.URLDecoder.decode(request, "UTF-8"))
    }

    @Test
    fun aSignedOutUserHasNoRecordingsAndNoRecordingRequestGoesOut() {
        val paths = mutableListOf<String>()
        startBackend(paths)
        val recordings = CacheRepository.instance().loadRecordings(SystemMonitoringParameter()).timeout(20, TimeUnit.SECONDS).blockingFirst()

        assertEquals(emptyList<Any>(), recordings.items)
        assertTrue(paths.toString(), paths.none { it.startsWith("/pvr") })
    }

    @Test
    fun theListingsOfABroadcastAssetComeFromTheListingsFeedByProgram() {
        val paths = mutableListOf<String>()
        startBackend(paths)
        val listings = CacheRepository.observeListingDetails(null, "asset-9", SystemMonitoringParameter()).timeout(20, TimeUnit.SECONDS).blockingFirst()

        assertEquals(listOf("st2"), listings.entries.map { it.stationId })
        assertEquals(false, listings.entries.single().irIsAllowed)
        val request = paths.single { it.startsWith("/feeds/listings") }
        assertTrue(request, "byProgramId=asset-9" in request && "form=cjson" in request)
    }

    @Test
    fun aStationsMediaIsSelectedAtTheAccountsSelectorAsSmilAndGivesItsStreamUrl() {
        val paths = mutableListOf<String>()
        startBackend(paths)
        val smil = CacheRepository.selectMedia("mp-1", ServiceType.LIVETV, SystemMonitoringParameter()).timeout(20, TimeUnit.SECONDS).blockingFirst()

        assertEquals("https://cdn/live.mpd" to "rel-1", smil.streamUrl to smil.releasePid)
        val request = paths.single { it.startsWith("/selector") }
        assertTrue(request, "format=SMIL" in request && "formats=MPEG-DASH" in request)
    }
}
