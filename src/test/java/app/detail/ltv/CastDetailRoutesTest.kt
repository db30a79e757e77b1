package app.detail.ltv

import androidx.activity.compose.ComposeHostView
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.DetailPageCastIntent
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.garbelor.androidtv.AppSession
import de.meldalio.net.http.client.LocalBackend
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import app.config.AndroidDcmManifestProvider
import app.config.PinContext
import pin.backend.ParentalUnblockService
import app.configuration.dcm.DcmEndpoints
import app.storage.AndroidStorage
import app.tracking.NoOpTracker
import configuration.dcm.DcmUserData
import configuration.dcm.GetDcmManifestParams
import cts.model.TokenDeviceParams
import cts.model.TokenParams
import dcm.DcmManifestProvider
import de.meldalio.rxjava.ObservableCache
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.tv.cts.backend.SyncSession
import io.reactivex.rxjava3.core.Observable
import org.junit.After
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class CastDetailRoutesTest {
    @get:Rule
    val backend = LocalBackend()
    private lateinit var host: ComposeHostView
    private val requests = mutableListOf<String>()

    /** A signed-out box whose configuration (DCM bootstrap and manifest) this backend serves; the caches are process-wide. */
    @Before
    fun registerContexts() {
        registerSignedOutContexts()
        listOf("configurationObjectsCache", "dcmBootstrapCache", "dcmManifestCache").forEach { name ->
            val cache = ServiceClientCacheConfiguration::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as ObservableCache<*>
            val entries = ObservableCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(cache) as Map<*, *>
            entries.keys.map { it as String }.forEach { cache.removeEntry(it, "test") }
        }
        val context = RuntimeEnvironment.getApplication()
        AndroidStorage.create(context)
        DcmManifestProvider.setInstance(AndroidDcmManifestProvider(
            GetDcmManifestParams(deviceId = "dev-1", deviceModel = "box-1", applicationModel = "app-1", apiLevel = 35, subscriberType = "Sky"),
            Observable.just(DcmEndpoints(url("/dcm/bootstrap"), url("/dcm/bootstrap"), url("/dcm/manifest"))),
            Observable.just(DcmUserData(null, null, null, true)), null, context
        ))
        ParentalUnblockService.register(PinContext())
        SyncSession.instance = SyncSession(authenticationData = TokenParams(appVersion = "1", device = TokenDeviceParams("dev-1", "box", "35")),
            deviceId = "dev-1", localBookmarks = NoOpTracker)
    }

    private fun bootstrap() = """{"version":"One",
        "baseSettings":{"clientModel":"ftv1","homeUrl":"${url("/home")}","taaUrl":"${url("/login")}","accountBaseUrl":"${url("/accounts")}",
          "consumerAccountsBaseUrl":"${url("/consumers")}","sam3Url":"${url("/sam")}","sam3ClientId":"c","remoteLoginUrl":"r","loginQrCodeUrl":"q"},
        "clt":{"url":"c","deviceModel":"dm","apiKey":"k"},"countly":{"appKey":"a","enabled":false,"serverUrl":"c"},
        "ftu":{"startPage":"f","globalStartDate":"2024-05-17","userFinishedDate":"f"}}"""

    private fun manifest() = """{"version":"One",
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
        "tvHubUrls":{"instantUsagePartnersUrl":"${url("/partners")}","myMovieIdsUrl":"${url("/mymovies")}","streamingPartnerSelectionUrl":"s","tvDetailLinkTemplate":"t",
          "vodDetailLinkTemplate":"v","searchBaseUrl":"s","voiceSearchBaseUrl":"v","kidsSearchBaseUrl":"k","kidsVoiceSearchBaseUrl":"k",
          "guestModeMoreInfoUrl":"g","fenveLorIndicatorLivetime":3,"purchaseItemDisabledMoreInfoUrl":"p","purchaseSubscriptionDisabledMoreInfoUrl":"p",
          "infoPageChannelNotBookedNotUsable":"i","infoPageChannelBookedNotUsable":"i","helpMenuUrl":"h"},
        "vod":{"drm":{"widevineLicenseAcquisitionUrl":"d"}},
        "youbora":{"accountCode":"a","childAccountCode":"c","enabled":false,"host":"h","httpSecureEnabled":true,"obfuscateIpEnabled":true}}"""

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        clearSignedOutContexts()
    }

    private fun url(path: String) = backend.server.url(path).toString()

    private fun serve(answers: Map<String, String>) {
        backend.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request.url.toString()
                val body = when (request.url.encodedPath) {
                    "/dcm/bootstrap" -> bootstrap()
                    "/dcm/manifest" -> manifest()
                    "/partners", "/mymovies" -> """{"${'$'}type":"text"}"""
                    else -> answers[request.url.encodedPath]
                } ?: return MockResponse.Builder().code(404).build()
                return MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body(body).build()
            }
        }
    }

    private fun asset(title: String) = """{"type":"Asset","title":"$title","details":{"href":"${url("/asset")}"}}"""

    /** Opens the cast page of a person whose filmography answers [groups]; the texts once [shown] is shown. */
    private fun openCastPage(groups: String, shown: String): List<String> {
        serve(mapOf(
            "/person" to """{"${'$'}type":"persondetails","content":{"fullName":"Ulrike Folkerts","roles":["Schauspielerin"],
                "filmographyLink":{"href":"${url("/films")}?q=1"}}}""",
            "/films" to """{"${'$'}type":"groupgrid","content":{"groups":$groups}}""",
        ))
        val router = RouterState<MainRouterIntent>(HomePageIntent::class)
        router.registerRoute { Route(router, DetailPageCastIntent::class) { CastDetailRoutes.Content(it) } }
        host = hostDefaultLayer(RemoteKeys()) {
            RouterHost(router, listOf(DetailPageCastIntent(url("/person"), null)))
        }
        // The user's parental settings (a CTS user list) come after their 5 s start timeout for a signed-out box.
        var texts = emptyList<String>()
        repeat(3) { if (shown !in texts) texts = host.textsWhen { shown in it } }
        return texts
    }

    @Test
    fun theCastRouteShowsThePersonAndTheFilmographyUpToTheUnlockedAge() {
        val texts = openCastPage("""[{"title":"Filme","items":[${asset("Tatort: Ludwigshafen")}]}]""", "Tatort: Ludwigshafen")
        assertTrue("$texts", texts.containsAll(listOf("Ulrike Folkerts", "Schauspielerin", "Tatort: Ludwigshafen")))
        // The parental control stays blocked (no unblock is granted): the lanes ask only for what the
        // unlocked ages allow (16 and 18 are locked by default).
        val films = requests.single { "/films" in it }
        assertTrue(films, "age=12" in films)
    }

    @Test
    fun lanesWithCategoriesAreLeftOutAndLongLanesEndWithShowAll() {
        val long = (1..6).joinToString(",") { asset("Folge $it") }
        val texts = openCastPage("""[{"title":"Kategorien","items":[{"type":"Group","title":"Krimi"},${asset("Einzeln")}]},
            {"title":"Serie","items":[$long],"allItems":{"href":"${url("/all")}"}}]""", "Folge 1")
        assertTrue("$texts", "Lane show all" in texts)
        assertTrue("$texts", "Einzeln" !in texts && "Krimi" !in texts)
    }
}
