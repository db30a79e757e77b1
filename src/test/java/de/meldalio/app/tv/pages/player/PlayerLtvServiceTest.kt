package de.meldalio.app.tv.pages.player

import androidx.activity.compose.ComposeHostView
import androidx.appcompat.app.AppCompatActivity
import app.activity.MainNavigation
import app.base.BaseModule
import app.config.AndroidDcmManifestProvider
import app.configuration.dcm.DcmEndpoints
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.hostLayer
import app.navigation.layer.idleUntil
import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.cts.model.Station
import feeds.CategoriesData
import feeds.LogicalChannel
import app.storage.AndroidStorage
import app.tracking.NoOpTracker
import configuration.dcm.DcmUserData
import configuration.dcm.GetDcmManifestParams
import cts.model.TokenDeviceParams
import cts.model.TokenParams
import dcm.DcmManifestProvider
import de.meldalio.module.BaseModulePhase
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.rxjava.ObservableCache
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.tv.cts.backend.SyncSession
import display.capabilities.DisplayCapabilities
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Collections
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.MainPlayerService
import player.getMainPlayerService
import tv.theme.TVBackgrounds

/** The live TV player service, made as PlayerModule makes it: a channel change requests the station's stream (its SMIL). */
@RunWith(RobolectricTestRunner::class)
class PlayerLtvServiceTest {
    @get:Rule
    val backend = LocalBackend()
    private fun url(path: String) = backend.server.url(path).toString()
    private val dispose = PublishSubject.create<Unit>()
    private var host: ComposeHostView? = null
    private val paths = Collections.synchronizedList(mutableListOf<String>())
    private lateinit var storage: AndroidStorage

    private fun phase(p: BaseModulePhase) = BaseModule::class.java.getDeclaredField("currentPhase")
        .apply { isAccessible = true }.set(null, p)

    /** The configuration caches are process-wide: drop what an earlier test's manifest left in them. */
    @Before
    fun backendAnswers() {
        listOf("configurationObjectsCache", "dcmBootstrapCache", "dcmManifestCache").forEach { name ->
            val cache = ServiceClientCacheConfiguration::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as ObservableCache<*>
            val entries = ObservableCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(cache) as Map<*, *>
            entries.keys.map { it as String }.forEach { cache.removeEntry(it, "test") }
        }
        val answers = mapOf(
            "/dcm/bootstrap" to """{"version":"One","baseSettings":{"clientModel":"ftv1","homeUrl":"${url("/home")}","taaUrl":"${url("/login")}","accountBaseUrl":"${url("/accounts")}",
                "consumerAccountsBaseUrl":"${url("/consumers")}","sam3Url":"${url("/sam")}","sam3ClientId":"client-7","remoteLoginUrl":"r","loginQrCodeUrl":"q"},
                "clt":{"url":"c","deviceModel":"dm","apiKey":"k"},"countly":{"appKey":"a","enabled":false,"serverUrl":"c"},
                "ftu":{"startPage":"f","globalStartDate":"2024-05-17","userFinishedDate":"f"}}""",
            "/dcm/manifest" to """{"version":"One",
                "cmp":{"domainDataUrl":"u","storageLocation":"s","domainIdentifierFtv":"d","apiVersionFtv":"1","syncGroupIdFtv":"g","domainIdentifierVod":"d",
                  "apiVersionVod":"1","syncGroupIdVod":"g","tenantId":"t","languageCode":"de","sam3Scope":"s","cacheRefreshInterval":60},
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
                "youbora":{"accountCode":"a","childAccountCode":"c","enabled":false,"host":"h","httpSecureEnabled":true,"obfuscateIpEnabled":true}}""",
            "/feeds/stations" to """{"startIndex":1,"itemsPerPage":1,"entryCount":1,"entries":[{"id":"c1","guid":"g1","title":"Eins","channelNumber":1,"stations":{"s":
                {"guid":"http://x/st1","id":"st1","title":"Station Eins","recordingPolicies":{},"dt${'$'}quality":"HD","dt${'$'}serviceId":"svc1","era${'$'}mediaPids":{"urn:main":"mp-1"}}}}]}""",
            "/selector/pid/media/mp-1" to """<smil><body><seq><video src="${url("/live.mpd")}"/></seq></body></smil>""",
            "/live.mpd" to """<?xml version="1.0"?><MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="dynamic" availabilityStartTime="2024-01-01T00:00:00Z">
                <Period id="p0" start="PT0S"><AdaptationSet id="0" contentType="video" mimeType="video/mp4">
                <Representation id="hd" bandwidth="3000000" width="1280" height="720" codecs="avc1.4d401f"/></AdaptationSet></Period></MPD>""",
        )
        backend.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths += request.url.encodedPath
                val body = answers[request.url.encodedPath] ?: return MockResponse.Builder().code(404).build()
                val type = if (body.startsWith("{")) "application/json" else "application/xml"
                return MockResponse.Builder().code(200).addHeader("Content-Type", type).body(body).build()
            }
        }
        val context = RuntimeEnvironment.getApplication()
        storage = AndroidStorage.create(context)
        DcmManifestProvider.setInstance(AndroidDcmManifestProvider(
            GetDcmManifestParams(deviceId = "dev-1", deviceModel = "box-1", applicationModel = "app-1", apiLevel = 35, subscriberType = "Sky"),
            Observable.just(DcmEndpoints(url("/dcm/bootstrap"), url("/dcm/bootstrap"), url("/dcm/manifest"))),
            Observable.just(DcmUserData(null, null, null, true)), null, context
        ))
        SyncSession.instance = SyncSession(authenticationData = TokenParams(appVersion = "1", device = TokenDeviceParams("dev-1", "box", "35")),
            deviceId = "dev-1", localBookmarks = NoOpTracker)
    }

    @After
    fun close() {
        dispose.onNext(Unit)
        host?.scene?.close()
        phase(BaseModulePhase.Unspecified)
    }

    @Test
    fun aChannelChangeAsksTheSelectorForItsStationsMedia() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val context = RuntimeEnvironment.getApplication()
        phase(BaseModulePhase.Run)
        app.datetime.initialize(context)
        val root = hostLayer("mainPlayerLayer", -100, { MainPlayerService(it, context, storage, MainNavigation(activity), null) }, onHost = { host = it })
        val service = PlayerLtvService(context, dispose, root, storage, TVBackgrounds(), DisplayCapabilities(activity), SystemMonitoringParameter())
        val player = root.getMainPlayerService()
        val station = Station(guid = "http://x/st1", id = "st1", recordingPolicies = emptyMap(), title = "Station Eins",
            mediaPidMap = mapOf("urn:main" to "mp-1"), quality = CtsQuality.HD, serviceId = "svc1", isEntitledBase = true)
        val channel = LogicalChannel("c1", "g1", 1, 1, "svc1", false, false, mapOf(CtsQuality.HD to station), categories = CategoriesData())

        service.playChannel(channel)
        repeat(4) { idleUntil { "/selector/pid/media/mp-1" in paths } }

        assertEquals(paths.toString(), 1, paths.count { it == "/selector/pid/media/mp-1" })
    }
}
