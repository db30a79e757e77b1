package de.meldalio.net.http.client

import app.config.AndroidDcmManifestProvider
import app.config.PinContext
import app.configuration.dcm.DcmEndpoints
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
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
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.robolectric.RuntimeEnvironment
import pin.backend.ParentalUnblockService

/**
 * A local backend for a signed-out box: it serves the box's configuration (the DCM bootstrap and
 * manifest, whose service addresses all point here, and the VOD infrastructure's static lists) and
 * whatever the test gives [serve] by path (404 otherwise), and records each request's URL. The
 * configuration caches are process-wide, so they are emptied first.
 */
class SignedOutBackend : LocalBackend() {
    val requests = mutableListOf<String>()
    private var answers: (RecordedRequest) -> String? = { null }

    override fun before() {
        super.before()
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
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                synchronized(requests) { requests += request.url.toString() }
                val body = when (request.url.encodedPath) {
                    "/dcm/bootstrap" -> bootstrap()
                    "/dcm/manifest" -> manifest()
                    "/partners", "/mymovies" -> """{"${'$'}type":"text"}"""
                    else -> answers(request)
                } ?: return MockResponse.Builder().code(404).build()
                return MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body(body).build()
            }
        }
    }

    override fun after() {
        clearSignedOutContexts()
        super.after()
    }

    fun url(path: String) = server.url(path).toString()

    /** Answers each path of [bodies] with its JSON body. */
    fun serve(bodies: Map<String, String>) = serve { bodies[it.url.encodedPath] }

    /** Answers each request with the JSON body [answer] gives (404 for null). */
    fun serve(answer: (RecordedRequest) -> String?) {
        answers = answer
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
}
