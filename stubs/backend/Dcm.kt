package backend

/*
 * Stand-in for the operator's device configuration service (DCM): the bootstrap, the manifest and
 * the error messages that ServiceClientConfiguration reads (de.meldalio.tv.configuration.model.dcm).
 * The bootstrap and the manifest point every other service at this server; the manifest's
 * subscriber type and the device's ids come from the request.
 */

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

fun Routes.dcm() {
    get("/dcm/bootstrap") { call -> dcmReply(call, bootstrap(call).toString()) }
    get("/dcm/manifest") { call -> dcmReply(call, manifest().toString()) }
    get("/dcm/errormessages") { call -> dcmReply(call, errorMessages().toString()) }
}

/** A DCM answer with its ETag; a request that names the same ETag is answered 304. */
private fun dcmReply(call: Call, json: String): Reply {
    val eTag = "\"" + Integer.toHexString(json.hashCode()) + "\""
    if (call.header("If-None-Match") == eTag) return Reply(304, "application/json", ByteArray(0), mapOf("ETag" to eTag))
    return Reply(200, "application/json; charset=utf-8", json.encodeToByteArray(), mapOf("ETag" to eTag))
}

private fun JsonObjectBuilder.urls(vararg pairs: Pair<String, String>) = pairs.forEach { (key, path) -> put(key, Backend.base + path) }

private fun bootstrap(call: Call) = buildJsonObject {
    put("version", "One")
    putJsonObject("baseSettings") {
        put("clientModel", call.param("deviceModel") ?: "ftv")
        urls(
            "homeUrl" to "/home", "taaUrl" to "/cts/token", "accountBaseUrl" to "/cts/account",
            "consumerAccountsBaseUrl" to "/cts/consumer-accounts", "sam3Url" to "/sam3",
            "remoteLoginUrl" to "/sam3/remote-login", "loginQrCodeUrl" to "/sam3/remote-login?code={#code#}",
            "loginInfoUrl" to "/vod/info/login",
        )
        put("sam3ClientId", "androidtv")
        put("qrCodeUrlPCON", imageUrl("qr-pin-change"))
        put("qrCodeUrlAccountCompletion", imageUrl("qr-account-completion"))
    }
    putJsonObject("clt") { urls("url" to "/clt"); put("deviceModel", "ATV-Launcher_FTV"); put("apiKey", "local") }
    putJsonObject("countly") { put("appKey", ""); put("enabled", false); urls("serverUrl" to "/countly") }
    putJsonObject("ftu") { urls("startPage" to "/vod/ftu"); put("globalStartDate", ftuStartDate()); put("userFinishedDate", "") }
}

private fun manifest() = buildJsonObject {
    put("version", "One")
    putJsonObject("cmp") {
        urls("domainDataUrl" to "/cmp/domain")
        put("storageLocation", "local"); put("domainIdentifierFtv", "ftv"); put("apiVersionFtv", "1")
        put("syncGroupIdFtv", "ftv"); put("domainIdentifierVod", "vod"); put("apiVersionVod", "1")
        put("syncGroupIdVod", "vod"); put("tenantId", "local"); put("languageCode", "de")
        put("sam3Scope", "cmp"); put("cacheRefreshInterval", 3600)
    }
    putJsonObject("x2ala") { urls("baseUrl" to "/ala"); put("apiKey", "local"); put("deviceModel", "ATV-Launcher_FTV") }
    putJsonObject("ddm") {
        put("tealiumAccount", "local"); put("tealiumDataSourceID", "local"); put("tealiumEnabled", true); put("tealiumEnvironment", "dev"); put("tealiumProfile", "local")
    }
    putJsonObject("kek") { urls("url" to "/kek"); put("deviceModel", "ATV-Launcher_FTV"); put("apiKey", "local"); put("profileId", "1"); put("profileVersion", "1") }
    putJsonObject("livetv") { putJsonObject("drm") { urls("widevineLicenseAcquisitionUrl" to "/drm/license") } }
    putJsonObject("vod") { putJsonObject("drm") { urls("widevineLicenseAcquisitionUrl" to "/drm/license") } }
    putJsonObject("mpx") {
        put("locationIdUri", "local"); put("accountPid", "local")
        urls(
            "userProfileUrl" to "/cts/user-profile", "basicUrlGetApplicableDistributionRights" to "/cts/rights",
            "basicUrlSelectorService" to "/cts/media", "programGuidBaseUri" to "/cts/programs/", "pvrBaseUrl" to "/cts/pvr",
            "bookmarkBaseUrl" to "/cts/bookmarks",
        )
        putJsonObject("feeds") {
            urls(
                "allChannelSchedulesFeed" to "/cts/feeds/schedules", "allChannelStationsFeed" to "/cts/feeds/stations",
                "allListingsFeedUrl" to "/cts/feeds/listings", "allProgramsFeedUrl" to "/cts/feeds/programs",
                "entitledChannelsFeed" to "/cts/feeds/entitled",
            )
        }
        // the stations' rights profiles: live TV, time shift and restart, and no network recording (no other profile, so other stations keep every right)
        putJsonObject("specialRightsProfiles") {
            putJsonArray("clientData") {
                add(buildJsonObject {
                    put("name", NO_RECORDING_PROFILE)
                    putJsonObject("liveTv") { put("liveTvOption", true); put("timeshiftOption", true); put("catchupOption", true) }
                    putJsonObject("recording") { put("npvrOption", false); put("manageOption", false) }
                })
            }
        }
    }
    putJsonObject("npvr") {
        put("defaultRecordingsMode", "single"); put("defaultPreBuffer", 0); put("defaultPostBuffer", 0); put("defaultDeletionMode", "manual")
        // the buffer minutes the recording dialog and the recording settings page offer
        put("recordingsSettingsPrePaddingTimes", JsonArray(listOf(0, 2, 5, 10).map { JsonPrimitive(it) }))
        put("recordingsSettingsPostPaddingTimes", JsonArray(listOf(0, 5, 10, 15, 30).map { JsonPrimitive(it) }))
    }
    putJsonObject("pcon") { putJsonObject("comfortFeatureDefault") {} }
    putJsonObject("tvHubUrls") {
        urls(
            "instantUsagePartnersUrl" to "/vod/partners", "streamingPartnerSelectionUrl" to "/vod/partners/selection",
            "tvDetailLinkTemplate" to "/vod/details/tv/{id}", "vodDetailLinkTemplate" to "/vod/details/vod/{id}",
            "searchBaseUrl" to "/vod/search?q={query}", "voiceSearchBaseUrl" to "/vod/search?q={query}", "kidsSearchBaseUrl" to "/vod/search?q={query}",
            "kidsVoiceSearchBaseUrl" to "/vod/search?q={query}", "guestModeMoreInfoUrl" to "/vod/info/guest",
            "purchaseItemDisabledMoreInfoUrl" to "/vod/info/purchase", "purchaseSubscriptionDisabledMoreInfoUrl" to "/vod/info/subscription",
            "infoPageChannelNotBookedNotUsable" to "/vod/info/channel", "infoPageChannelBookedNotUsable" to "/vod/info/channel",
            "helpMenuUrl" to "/vod/info/help", "watchlistIdsUrl" to "/vod/watchlist/ids", "myMovieIdsUrl" to "/vod/mymovies/ids",
        )
        put("fenveLorIndicatorLivetime", 60)
    }
    putJsonObject("youbora") {
        put("accountCode", "local"); put("childAccountCode", "local"); put("enabled", true); put("host", "localhost")
        put("httpSecureEnabled", false); put("obfuscateIpEnabled", true)
    }
}

private fun errorMessages() = buildJsonObject {
    putJsonObject("errorMessages") {}
    putJsonObject("errorMessageDefaults") { put("displayType", "Notification"); put("showQrCode", false) }
}
