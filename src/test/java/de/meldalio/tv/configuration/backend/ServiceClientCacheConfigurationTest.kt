package de.meldalio.tv.configuration.backend

import de.meldalio.garbelor.androidtv.AppSession
import app.config.AndroidDcmManifestProvider
import app.configuration.dcm.DcmEndpoints
import app.monitoring.context.SystemMonitoringParameter
import app.storage.AndroidStorage
import configuration.dcm.DcmErrorMessage
import configuration.dcm.DcmUserData
import configuration.dcm.GetDcmManifestParams
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServiceClientCacheConfigurationTest {
    @get:Rule
    val backend = LocalBackend()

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
         "pcon":{"comfortFeatureDefault":{}},
         "tvHubUrls":{"instantUsagePartnersUrl":"https://hub.local/{clientModel}/partners","myMovieIdsUrl":"https://hub.local/mine",
           "streamingPartnerSelectionUrl":"s","tvDetailLinkTemplate":"t","vodDetailLinkTemplate":"v","searchBaseUrl":"s","voiceSearchBaseUrl":"v",
           "kidsSearchBaseUrl":"k","kidsVoiceSearchBaseUrl":"k","guestModeMoreInfoUrl":"g","fenveLorIndicatorLivetime":3,
           "purchaseItemDisabledMoreInfoUrl":"p","purchaseSubscriptionDisabledMoreInfoUrl":"p","infoPageChannelNotBookedNotUsable":"i",
           "infoPageChannelBookedNotUsable":"i","helpMenuUrl":"h"},
         "vod":{"drm":{"widevineLicenseAcquisitionUrl":"https://drm.local/widevine"}},
         "youbora":{"accountCode":"a","childAccountCode":"c","enabled":false,"host":"h","httpSecureEnabled":true,"obfuscateIpEnabled":true}}
    """.trimIndent()

    @Test
    fun vodConfigurationIsFetchedOnceAndThenServedFromTheCache() {
        // what another test's configuration left in the caches, their shared sources cut off (their late answers would be stored)
        AppSession.clearServiceCaches()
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
        val fromServer = {
            ServiceClientCacheConfiguration.fetchVodConfiguration(provider, SystemMonitoringParameter())
                .filter { it.data.homeUrl.startsWith("https://hub.local") }
                .timeout(10, TimeUnit.SECONDS)
                .blockingFirst().data
        }

        // The base configuration comes from the bootstrap, the links from the manifest of the
        // DCM address the provider hands out; the bootstrap's client model fills both.
        val configuration = fromServer()
        assertEquals("https://hub.local/ftv1/home", configuration.homeUrl)
        assertEquals("https://hub.local/ftv1/partners", configuration.instantUsagePartnersUrl)
        assertEquals("https://hub.local/mine", configuration.myMovieIdsUrl)
        val paths = listOf(server.takeRequest(), server.takeRequest()).map { it.url.encodedPath to it.url.queryParameter("deviceid") }.toSet()
        assertEquals(setOf("/dcm/bootstrap" to "dev-1", "/dcm/manifest" to "dev-1"), paths)
        // What was fetched is stored for the next start.
        assertEquals("https://hub.local/{clientModel}/home", provider.dcmConfiguration.baseSettings.homeUrl)
        assertEquals("https://drm.local/widevine", provider.getSubscriberConfig("Sky").vod?.drm?.widevineLicenseAcquisitionUrl)

        // A second caller is answered from the configuration cache: nothing more goes out.
        assertEquals(configuration, fromServer())
        assertEquals(2, server.requestCount)
    }

    @Test
    fun errorMessagesAreFetchedFromTheErrorMessagesAddress() {
        AppSession.clearServiceCaches()
        val context = RuntimeEnvironment.getApplication()
        AndroidStorage.create(context)
        val server = backend.server
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
                .body("""{"errorMessages":{"E-1":{"displayText":"Bitte später erneut versuchen."}},"errorMessageDefaults":{"displayType":"Notification","showQrCode":false}}""").build()
        }
        val base = server.url("/dcm/").toString()
        val provider = AndroidDcmManifestProvider(
            GetDcmManifestParams(deviceId = "dev-1", deviceModel = "box-1", applicationModel = "app-1", apiLevel = 35, subscriberType = "Sky"),
            Observable.just(DcmEndpoints(base + "bootstrap", base + "errormessages/{language}", base + "manifest")),
            Observable.just(DcmUserData(null, null, null, true)), null, context
        )

        // The messages of the provider's language come from the error messages address of the
        // DCM addresses the provider hands out, with the message's missing fields from the defaults.
        val message = ServiceClientCacheConfiguration.fetchDcmErrorMessages(provider, provider.bootstrapConfig, SystemMonitoringParameter())
            .timeout(10, TimeUnit.SECONDS)
            .blockingFirst().data.getErrorMessage("E-1", null)
        assertEquals(DcmErrorMessage("Bitte später erneut versuchen.", SystemMonitoring.DisplayType.Notification, false), message)
        val request = server.takeRequest()
        assertEquals("/dcm/errormessages/de" to "dev-1", request.url.encodedPath to request.url.queryParameter("deviceid"))
    }
}
