package de.meldalio.net.http.client

import app.config.AndroidDcmManifestProvider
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
import de.meldalio.tv.cts.backend.ServiceClientCacheCTS
import de.meldalio.tv.cts.backend.SyncSession
import io.reactivex.rxjava3.core.Observable
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.robolectric.RuntimeEnvironment

/**
 * A box whose configuration this backend serves: the process-wide configuration and CTS caches are emptied (another
 * test's answers, or its fetch from a server now gone), the DCM manifest provider reads /dcm/bootstrap and
 * /dcm/manifest from here (the manifest points every service at this backend), and [answer] answers each other request
 * (null: 404; a body starting with "{" goes out as JSON, any other as XML). Returns the app's storage.
 */
internal fun LocalBackend.serveBox(answer: (RecordedRequest) -> String? = { null }): AndroidStorage {
    val url = { path: String -> server.url(path).toString() }
    val caches = listOf("configurationObjectsCache", "dcmBootstrapCache", "dcmManifestCache")
        .map { ServiceClientCacheConfiguration::class.java.getDeclaredField(it) } +
        ServiceClientCacheCTS::class.java.declaredFields.filter { it.type == ObservableCache::class.java }
    caches.forEach { field ->
        val cache = field.apply { isAccessible = true }.get(null) as ObservableCache<*>
        val entries = ObservableCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(cache) as Map<*, *>
        entries.keys.map { it as String }.forEach { cache.removeEntry(it, "test") }
    }
    val bootstrap = """{"version":"One",
        "baseSettings":{"clientModel":"ftv1","homeUrl":"${url("/home")}","taaUrl":"${url("/login")}","accountBaseUrl":"${url("/accounts")}",
          "consumerAccountsBaseUrl":"${url("/consumers")}","sam3Url":"${url("/sam")}","sam3ClientId":"client-7","remoteLoginUrl":"r","loginQrCodeUrl":"q"},
        "clt":{"url":"c","deviceModel":"dm","apiKey":"k"},"countly":{"appKey":"a","enabled":false,"serverUrl":"c"},
        "ftu":{"startPage":"f","globalStartDate":"2024-05-17","userFinishedDate":"f"}}"""
    val manifest = """{"version":"One",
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
        "x2ala":{"baseUrl":"${url("/ala")}","apiKey":"k","deviceModel":"dm"},
        "tvHubUrls":{"instantUsagePartnersUrl":"${url("/partners")}","myMovieIdsUrl":"${url("/mymovies")}","streamingPartnerSelectionUrl":"s","tvDetailLinkTemplate":"t",
          "vodDetailLinkTemplate":"v","searchBaseUrl":"s","voiceSearchBaseUrl":"v","kidsSearchBaseUrl":"k","kidsVoiceSearchBaseUrl":"k",
          "guestModeMoreInfoUrl":"g","fenveLorIndicatorLivetime":3,"purchaseItemDisabledMoreInfoUrl":"p","purchaseSubscriptionDisabledMoreInfoUrl":"p",
          "infoPageChannelNotBookedNotUsable":"i","infoPageChannelBookedNotUsable":"i","helpMenuUrl":"h"},
        "vod":{"drm":{"widevineLicenseAcquisitionUrl":"d"}},
        "youbora":{"accountCode":"a","childAccountCode":"c","enabled":false,"host":"h","httpSecureEnabled":true,"obfuscateIpEnabled":true}}"""
    server.dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val body = answer(request) ?: when (request.url.encodedPath) {
                "/dcm/bootstrap" -> bootstrap
                "/dcm/manifest" -> manifest
                "/partners", "/mymovies" -> """{"${'$'}type":"text"}"""
                else -> return MockResponse.Builder().code(404).build()
            }
            val type = if (body.startsWith("{")) "application/json" else "application/xml"
            return MockResponse.Builder().code(200).addHeader("Content-Type", type).body(body).build()
        }
    }
    val context = RuntimeEnvironment.getApplication()
    val storage = AndroidStorage.create(context)
    DcmManifestProvider.setInstance(AndroidDcmManifestProvider(
        GetDcmManifestParams(deviceId = "dev-1", deviceModel = "box-1", applicationModel = "app-1", apiLevel = 35, subscriberType = "Sky"),
        Observable.just(DcmEndpoints(url("/dcm/bootstrap"), url("/dcm/bootstrap"), url("/dcm/manifest"))),
        Observable.just(DcmUserData(null, null, null, true)), null, context
    ))
    SyncSession.instance = SyncSession(authenticationData = TokenParams(appVersion = "1", device = TokenDeviceParams("dev-1", "box", "35")),
        deviceId = "dev-1", localBookmarks = NoOpTracker)
    return storage
}
