package app.gridpage

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import androidx.activity.compose.ComposeHostView
import app.config.AndroidDcmManifestProvider
import app.configuration.dcm.DcmEndpoints
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import app.storage.AndroidStorage
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import configuration.dcm.DcmUserData
import configuration.dcm.GetDcmManifestParams
import dcm.DcmManifestProvider
import de.meldalio.android.compose.intents.AppsGridIntent
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.garbelor.androidtv.AppSession
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.rxjava.ObservableCache
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import io.reactivex.rxjava3.core.Observable
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class AppsGridPageTest {
    @get:Rule
    val backend = LocalBackend()
    private lateinit var host: ComposeHostView
    private val remote = RemoteKeys()

    /** A signed-out box whose VOD configuration (the app catalog's static resources) this backend serves. */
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
        backend.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val body = when (request.url.encodedPath) {
                    "/dcm/bootstrap" -> bootstrap()
                    "/dcm/manifest" -> manifest()
                    "/partners", "/mymovies" -> """{"${'$'}type":"text"}"""
                    else -> return MockResponse.Builder().code(404).build()
                }
                return MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body(body).build()
            }
        }
    }

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        clearSignedOutContexts()
    }

    private fun url(path: String) = backend.server.url(path).toString()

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

    /** Installs [label] as package [name] with a (leanback) launcher entry; [game] marks it a game. */
    private fun install(name: String, label: String, game: Boolean = false) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val app = ApplicationInfo().apply {
            packageName = name
            nonLocalizedLabel = label
            if (game) category = ApplicationInfo.CATEGORY_GAME
        }
        pm.installPackage(PackageInfo().apply { packageName = name; applicationInfo = app })
        val entry = ResolveInfo().apply {
            nonLocalizedLabel = label
            activityInfo = ActivityInfo().apply { packageName = name; this.name = "$name.Main"; applicationInfo = app; nonLocalizedLabel = label }
        }
        listOf(Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER).forEach {
            pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN, null).addCategory(it), entry)
        }
    }

    /** Opens the apps grid route for [intent]; the texts once [shown] is shown. */
    private fun openGrid(intent: AppsGridIntent, shown: String): List<String> {
        val router = RouterState<MainRouterIntent>(HomePageIntent::class)
        router.registerRoute { Route(router, AppsGridIntent::class) { GridScreen.Content(it) } }
        host = hostDefaultLayer(remote) { RouterHost(router, listOf(intent)) }
        return host.textsWhen { shown in it }
    }

    @Test
    fun theAppsGridRouteShowsTheInstalledAppsAlphabetically() {
        install("com.example.zoo", "Zoo TV")
        install("com.example.alpha", "Alpha Radio")
        val texts = openGrid(AppsGridIntent(title = "Apps"), "Zoo TV")
        assertTrue("$texts", texts.containsAll(listOf("APPS", "Alpha Radio", "Zoo TV")))
        // Not the launcher: the apps stand in alphabetical order, and the counter shows the first of two.
        assertTrue("$texts", texts.indexOf("Alpha Radio") < texts.indexOf("Zoo TV"))
        assertTrue("$texts", "1/2" in texts)
    }

    @Test
    fun anAppsOnlyGridLeavesGamesOut() {
        install("com.example.news", "News")
        install("com.example.maps", "Maps")
        install("com.example.chess", "Chess", game = true)
        val texts = openGrid(AppsGridIntent(apps = true, games = false, title = "Apps"), "News")
        assertTrue("$texts", "Chess" !in texts && "Maps" in texts && "1/2" in texts)
    }
}
