package app.recordings

import app.config.AndroidDcmManifestProvider
import app.configuration.dcm.DcmEndpoints
import app.monitoring.context.SystemMonitoringParameter
import app.storage.AndroidStorage
import app.tracking.NoOpTracker
import configuration.dcm.DcmUserData
import dcm.DcmManifestProvider
import configuration.dcm.GetDcmManifestParams
import cts.model.TokenDeviceParams
import cts.model.TokenParams
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.rxjava.ObservableCache
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.tv.cts.backend.SyncSession
import de.meldalio.tv.cts.model.ServiceType
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.util.Calendar
import java.util.TimeZone
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** CacheRepository's jobs against a local CTS backend, configured through the DCM manifest. */
@RunWith(RobolectricTestRunner::class)
class CacheRepositoryTest {
    @get:Rule
    val backend = LocalBackend()

    /** The configuration caches are process-wide: drop what an earlier test's manifest left in them. */
    @Before
    fun emptyConfigurationCaches() = listOf("configurationObjectsCache", "dcmBootstrapCache", "dcmManifestCache").forEach { name ->
        val cache = ServiceClientCacheConfiguration::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as ObservableCache<*>
        val entries = ObservableCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(cache) as Map<*, *>
        entries.keys.map { it as String }.forEach { cache.removeEntry(it, "test") }
    }

    private fun url(path: String) = backend.server.url(path).toString()

    private fun bootstrap() = """
        {"version":"One",
         "baseSettings":{"clientModel":"ftv1","homeUrl":"${url("/home")}","taaUrl":"${url("/login")}",
           "accountBaseUrl":"${url("/accounts")}","consumerAccountsBaseUrl":"${url("/consumers")}",
           "sam3Url":"${url("/sam")}","sam3ClientId":"client-7","remoteLoginUrl":"r","loginQrCodeUrl":"q"},
         "clt":{"url":"c","deviceModel":"dm","apiKey":"k"},"countly":{"appKey":"a","enabled":false,"serverUrl":"c"},
         "ftu":{"startPage":"f","globalStartDate":"2024-05-17","userFinishedDate":"f"}}
    """.trimIndent()

    private fun manifest() = """
        {"version":"One",
         "cmp":{"domainDataUrl":"u","storageLocation":"s","domainIdentifierFtv":"d","apiVersionFtv":"1","syncGroupIdFtv":"g",
           "domainIdentifierVod":"d","apiVersionVod":"1","syncGroupIdVod":"g","tenantId":"t","languageCode":"de","sam3Scope":"s","cacheRefreshInterval":60},
         "ddm":{"tealiumDataSourceID":"i","tealiumEnvironment":"e","tealiumProfile":"p"},
         "kek":{"url":"k","deviceModel":"dm","apiKey":"k","profileId":"p","profileVersion":"1"},
         "mpx":{"locationIdUri":"l","accountPid":"pid","userProfileUrl":"${url("/profile")}","basicUrlGetApplicableDistributionRights":"${url("/rights")}",
           "basicUrlSelectorService":"${url("/selector")}","programGuidBaseUri":"g","pvrBaseUrl":"${url("/pvr")}","bookmarkBaseUrl":"${url("/bookmarks")}",
           "feeds":{"allChannelSchedulesFeed":"${url("/feeds/schedules")}","allChannelStationsFeed":"${url("/feeds/stations")}",
           "allListingsFeedUrl":"${url("/feeds/listings")}","allProgramsFeedUrl":"${url("/feeds/programs")}","entitledChannelsFeed":"${url("/feeds/entitled")}"}},
         "livetv":{"drm":{"widevineLicenseAcquisitionUrl":"d"}},
         "npvr":{"defaultRecordingsMode":"m","defaultPreBuffer":1,"defaultPostBuffer":1,"defaultDeletionMode":"d"},
         "pcon":{"comfortFeatureDefault":{"timeDuration":1800},"lockForPurchaseDefault":false},
         "tvHubUrls":{"instantUsagePartnersUrl":"p","myMovieIdsUrl":"m","streamingPartnerSelectionUrl":"s","tvDetailLinkTemplate":"t",
           "vodDetailLinkTemplate":"v","searchBaseUrl":"s","voiceSearchBaseUrl":"v","kidsSearchBaseUrl":"k","kidsVoiceSearchBaseUrl":"k",
           "guestModeMoreInfoUrl":"g","fenveLorIndicatorLivetime":3,"purchaseItemDisabledMoreInfoUrl":"p","purchaseSubscriptionDisabledMoreInfoUrl":"p",
           "infoPageChannelNotBookedNotUsable":"i","infoPageChannelBookedNotUsable":"i","helpMenuUrl":"h"},
         "vod":{"drm":{"widevineLicenseAcquisitionUrl":"d"}},
         "youbora":{"accountCode":"a","childAccountCode":"c","enabled":false,"host":"h","httpSecureEnabled":true,"obfuscateIpEnabled":true}}
    """.trimIndent()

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

    /** A backend answering the DCM bootstrap and manifest and the channel stations feed; it records each path. */
    private fun startBackend(paths: MutableList<String>) {
        backend.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths += request.url.encodedPath + (request.url.encodedQuery?.let { "?$it" } ?: "")
                val body = when (request.url.encodedPath) {
                    "/dcm/bootstrap" -> bootstrap()
                    "/dcm/manifest" -> manifest()
                    "/feeds/stations" -> stationsFeed
                    "/feeds/schedules" -> scheduleFeed
                    "/selector/pid/media/mp-1" -> return MockResponse.Builder().code(200).addHeader("Content-Type", "application/smil+xml")
                        .body("""<smil><body><seq><video src="https://cdn/live.mpd"><param name="pid" value="rel-1"/></video></seq></body></smil>""").build()
                    "/feeds/listings" -> """{"entryCount":1,"entries":[{"id":"l7","guid":"lg7","startTime":1609495200000,"endTime":1609498800000,"stationId":"st2","era${'$'}hasStartOver":false}]}"""
                    else -> return MockResponse.Builder().code(404).build()
                }
                return MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body(body).build()
            }
        }
        val context = RuntimeEnvironment.getApplication()
        AndroidStorage.create(context)
        DcmManifestProvider.setInstance(AndroidDcmManifestProvider(
            GetDcmManifestParams(deviceId = "dev-1", deviceModel = "box-1", applicationModel = "app-1", apiLevel = 35, subscriberType = "Sky"),
            Observable.just(DcmEndpoints(url("/dcm/bootstrap"), url("/dcm/bootstrap"), url("/dcm/manifest"))),
            Observable.just(DcmUserData(null, null, null, true)), null, context
        ))
        SyncSession.instance = SyncSession(authenticationData = TokenParams(appVersion = "1", device = TokenDeviceParams("dev-1", "box", "35")),
            deviceId = "dev-1", localBookmarks = NoOpTracker)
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
