package app.recordings

import app.clientconfig.ClientConfigLookup
import app.config.AndroidDcmManifestProvider
import app.configuration.dcm.DcmEndpoints
import app.monitoring.context.SystemMonitoringParameter
import app.storage.AndroidStorage
import configuration.dcm.DcmUserData
import configuration.dcm.GetDcmManifestParams
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.rxjava.ObservableCache
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.tv.cts.model.PconComfortFeatureConfiguration
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ParentalConfigsTest {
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

    private val manifestJson = """
        {"version":"One",
         "cmp":{"domainDataUrl":"u","storageLocation":"s","domainIdentifierFtv":"d","apiVersionFtv":"1","syncGroupIdFtv":"g",
           "domainIdentifierVod":"d","apiVersionVod":"1","syncGroupIdVod":"g","tenantId":"t","languageCode":"de","sam3Scope":"s","cacheRefreshInterval":60},
         "ddm":{"tealiumDataSourceID":"i","tealiumEnvironment":"e","tealiumProfile":"p"},
         "kek":{"url":"https://kek.local","deviceModel":"dm","apiKey":"k","profileId":"p","profileVersion":"1"},
         "mpx":{"locationIdUri":"l","accountPid":"pid","userProfileUrl":"u","basicUrlGetApplicableDistributionRights":"r","basicUrlSelectorService":"s",
           "programGuidBaseUri":"g","pvrBaseUrl":"p","bookmarkBaseUrl":"b","feeds":{"allChannelSchedulesFeed":"https://f.local/a","allChannelStationsFeed":"https://f.local/b",
           "allListingsFeedUrl":"https://f.local/c","allProgramsFeedUrl":"https://f.local/d","entitledChannelsFeed":"https://f.local/e"}},
         "npvr":{"defaultRecordingsMode":"m","defaultPreBuffer":1,"defaultPostBuffer":1,"defaultDeletionMode":"d"},
         "pcon":{"comfortFeatureDefault":{"timeDuration":1800},"lockForPurchaseDefault":false},
         "tvHubUrls":{"instantUsagePartnersUrl":"https://hub.local/{clientModel}/partners","myMovieIdsUrl":"https://hub.local/mine",
           "streamingPartnerSelectionUrl":"s","tvDetailLinkTemplate":"t","vodDetailLinkTemplate":"v","searchBaseUrl":"s","voiceSearchBaseUrl":"v",
           "kidsSearchBaseUrl":"k","kidsVoiceSearchBaseUrl":"k","guestModeMoreInfoUrl":"g","fenveLorIndicatorLivetime":3,
           "purchaseItemDisabledMoreInfoUrl":"p","purchaseSubscriptionDisabledMoreInfoUrl":"p","infoPageChannelNotBookedNotUsable":"i",
           "infoPageChannelBookedNotUsable":"i","helpMenuUrl":"h"},
         "vod":{"drm":{"widevineLicenseAcquisitionUrl":"https://drm.local/widevine"}},
         "youbora":{"accountCode":"a","childAccountCode":"c","enabled":false,"host":"h","httpSecureEnabled":true,"obfuscateIpEnabled":true}}
    """.trimIndent()

    @Test
    fun theComfortFeatureDefaultsComeFromTheManifestsParentalSection() {
        val context = RuntimeEnvironment.getApplication()
        AndroidStorage.create(context)
        val server = backend.server
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
                .body(if (request.url.encodedPath == "/dcm/bootstrap") bootstrapJson else manifestJson).build()
        }
        val bootstrapUrl = server.url("/dcm/bootstrap").toString()
        val provider = AndroidDcmManifestProvider(
            GetDcmManifestParams(deviceId = "dev-1", deviceModel = "box-1", applicationModel = "app-1", apiLevel = 35, subscriberType = "Sky"),
            Observable.just(DcmEndpoints(bootstrapUrl, bootstrapUrl, server.url("/dcm/manifest").toString())),
            Observable.just(DcmUserData(null, null, null, true)), null, context
        )

        val config = ClientConfigLookup.observeConfig(provider, SystemMonitoringParameter()).timeout(10, TimeUnit.SECONDS).blockingFirst()

        // A user without own comfort-feature settings gets the manifest's default duration.
        assertEquals(false, config.lockPurchaseDefault)
        val comfortFeature = PconComfortFeatureConfiguration.decodeFromString(config.comfortFeatureDefault)
        assertEquals(1800, comfortFeature.timeDuration)
        assertEquals(true, comfortFeature.isActive)
    }
}
