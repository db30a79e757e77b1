package vod

import compose.router.RecordingHistory
import compose.router.unusedFocusRegistry
import android.app.Activity
import app.config.AndroidDcmManifestProvider
import app.configuration.dcm.DcmEndpoints
import app.storage.AndroidStorage
import configuration.dcm.DcmUserData
import configuration.dcm.GetDcmManifestParams
import dcm.DcmManifestProvider
import de.meldalio.android.compose.intents.ArticlePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.rxjava.ObservableCache
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.runBlocking
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoreTvAppTest {
    @get:Rule
    val backend = LocalBackend()

    /** The configuration caches are process-wide: drop what an earlier test's manifest left in them. */
    @Before
    fun emptyConfigurationCaches() = listOf("configurationObjectsCache", "dcmBootstrapCache", "dcmManifestCache").forEach { name ->
        val cache = ServiceClientCacheConfiguration::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as ObservableCache<*>
        val entries = ObservableCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(cache) as Map<*, *>
        entries.keys.map { it as String }.forEach { cache.removeEntry(it, "test") }
    }

    private val bootstrapJson = """
        {"version":"One",
         "baseSettings":{"clientModel":"ftv1","homeUrl":"https://hub.local/{clientModel}/home","taaUrl":"https://taa.local/login",
           "accountBaseUrl":"https://cts.local/accounts","consumerAccountsBaseUrl":"https://cts.local/consumers",
           "sam3Url":"https://sam.local","sam3ClientId":"client-7","remoteLoginUrl":"https://r.local","loginQrCodeUrl":"https://qr.local"},
         "clt":{"url":"https://clt.local","deviceModel":"dm","apiKey":"k"},
         "countly":{"appKey":"a","enabled":false,"serverUrl":"https://c.local"},
         "ftu":{"startPage":"https://ftu.local","globalStartDate":"2024-05-17","userFinishedDate":"https://ftu.local/done"}}
    """.trimIndent()

    private fun manifestJson(liveTvBlocked: Boolean) = """
        {"version":"One",
         "cmp":{"domainDataUrl":"u","storageLocation":"s","domainIdentifierFtv":"d","apiVersionFtv":"1","syncGroupIdFtv":"g",
           "domainIdentifierVod":"d","apiVersionVod":"1","syncGroupIdVod":"g","tenantId":"t","languageCode":"de","sam3Scope":"s","cacheRefreshInterval":60},
         "ddm":{"tealiumDataSourceID":"i","tealiumEnvironment":"e","tealiumProfile":"p"},
         "featureToggles":{"liveTvBlocked":$liveTvBlocked},
         "kek":{"url":"https://kek.local","deviceModel":"dm","apiKey":"k","profileId":"p","profileVersion":"1"},
         "mpx":{"locationIdUri":"l","accountPid":"pid","userProfileUrl":"u","basicUrlGetApplicableDistributionRights":"r","basicUrlSelectorService":"s",
           "programGuidBaseUri":"g","pvrBaseUrl":"p","bookmarkBaseUrl":"b","feeds":{"allChannelSchedulesFeed":"https://f.local/a","allChannelStationsFeed":"https://f.local/b",
           "allListingsFeedUrl":"https://f.local/c","allProgramsFeedUrl":"https://f.local/d","entitledChannelsFeed":"https://f.local/e"}},
         "npvr":{"defaultRecordingsMode":"m","defaultPreBuffer":1,"defaultPostBuffer":1,"defaultDeletionMode":"d"},
         "pcon":{"comfortFeatureDefault":{"timeDuration":1800},"lockForPurchaseDefault":false},
         "tvHubUrls":{"instantUsagePartnersUrl":"https://hub.local/{clientModel}/partners","myMovieIdsUrl":"https://hub.local/mine",
           "streamingPartnerSelectionUrl":"s","tvDetailLinkTemplate":"t","vodDetailLinkTemplate":"v","searchBaseUrl":"s","voiceSearchBaseUrl":"v",
           "kidsSearchBaseUrl":"k","kidsVoiceSearchBaseUrl":"k","guestModeMoreInfoUrl":"g","fenveLorIndicatorLivetime":3,
           "purchaseItemDisabledMoreInfoUrl":"p","purchaseSubscriptionDisabledMoreInfoUrl":"https://hub.local/subscription-disabled",
           "infoPageChannelNotBookedNotUsable":"https://hub.local/not-booked","infoPageChannelBookedNotUsable":"https://hub.local/booked","helpMenuUrl":"h"},
         "vod":{"drm":{"widevineLicenseAcquisitionUrl":"https://drm.local/widevine"}},
         "youbora":{"accountCode":"a","childAccountCode":"c","enabled":false,"host":"h","httpSecureEnabled":true,"obfuscateIpEnabled":true}}
    """.trimIndent()

    /** Only the deep-link branch's error notification reads the focus registry. */
    private val unusedRoot = unusedFocusRegistry()

    private fun startWith(liveTvBlocked: Boolean, subscribed: Boolean, allowed: Boolean): Pair<Boolean, List<MainRouterIntent?>> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AndroidStorage.create(activity)
        val server = backend.server
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
                .body(if (request.url.encodedPath == "/dcm/bootstrap") bootstrapJson else manifestJson(liveTvBlocked)).build()
        }
        val bootstrapUrl = server.url("/dcm/bootstrap").toString()
        DcmManifestProvider.setInstance(
            AndroidDcmManifestProvider(
                GetDcmManifestParams(deviceId = "dev-1", deviceModel = "box-1", applicationModel = "app-1", apiLevel = 35, subscriberType = "Sky"),
                Observable.just(DcmEndpoints(bootstrapUrl, bootstrapUrl, server.url("/dcm/manifest").toString())),
                Observable.just(DcmUserData(null, null, null, true)), null, activity
            )
        )
        val history = RecordingHistory()
        val opened = runBlocking {
            activity.startMoreTvActivity("package-management", unusedRoot, history, subscribed, allowed)
        }
        return opened to history.started
    }

    @Test
    fun withLiveTvBlockedTheChannelsInfoPageOpensInsteadOfMoreTv() {
        // No MoreTV deep link: for a channel not subscribed, the VOD configuration's info page for disabled subscriptions opens.
        assertEquals(false to listOf(ArticlePageIntent("https://hub.local/subscription-disabled")),
            startWith(liveTvBlocked = true, subscribed = false, allowed = true))
        // A booked channel that this device may not play: the booked-not-usable page.
        assertEquals(false to listOf(ArticlePageIntent("https://hub.local/booked")),
            startWith(liveTvBlocked = true, subscribed = true, allowed = false))
    }
}
