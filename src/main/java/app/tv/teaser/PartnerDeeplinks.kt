package app.tv.teaser

import de.meldalio.android.context.AppPackages
import de.meldalio.app.tv.extensions.items.PartnerList
import de.meldalio.util.log.Logger
import deeplink.DeeplinkData
import deeplink.DeeplinkDataAndroidApp
import deeplink.DeeplinkDataNoAndroidApp
import deeplink.DeeplinkDataWithAppId

/**
 * Compiled once, on first use, then reused by every isValidHost call.
 */
private val domainPatternLazy =
    lazy {
        // Needs a first label, a dot, then more label characters, so "tv.example" matches but "tv"
        // does not; "://" or "/" in a URL rejects it.
        Regex("^[A-Za-z0-9_-]+\\.[A-Za-z0-9_.-]+$")
    }

private val trustedHosts =
    listOf(
        "partner-content.example",
        "partner-hubs.example",
    )

fun String?.validHostOrNull(): String? = this?.takeIf { it.isValidHost() }

fun String.httpUrlOrNull(): String? = takeIf { it.startsWith("http", ignoreCase = true) }

fun deeplinkForPartner(
    partnerId: String?,
    appId: String?,
    launchUrl: String?,
): DeeplinkData? {
    var ret: DeeplinkData? = null

    // Exclude deeplinks for trusted hosts
    if (launchUrl?.let { url -> trustedHosts.any { url.contains(it) } } == true) {
        return null
    }

    // 1. Handle explicit URL-type app or partner IDs
    val url = (appId ?: partnerId)?.httpUrlOrNull()
    if (url != null) {
        ret = DeeplinkDataNoAndroidApp(url = url, launchUrl = launchUrl)
    } else {
        // 2. Handle valid host/appId
        val host = (appId ?: partnerId).validHostOrNull()
        if (host != null) {
            ret = DeeplinkDataWithAppId(host, launchUrl)
        } else {
            // 3. Fallbacks to native apps based on partner unique key
            ret = when (PartnerList.entries.find { p -> p.lowercaseInternalIds.any { (partnerId?.lowercase() == it || appId?.lowercase() == it) } }) {
                PartnerList.Bild -> DeeplinkDataAndroidApp(AppPackages.Bild, launchUrl)
                PartnerList.Netflix -> DeeplinkDataAndroidApp(AppPackages.Netflix, launchUrl)
                PartnerList.Dyn -> DeeplinkDataAndroidApp(AppPackages.Dyn, launchUrl)
                PartnerList.MagentaZuhause -> DeeplinkDataAndroidApp(AppPackages.MagentaZuhause, launchUrl)
                PartnerList.PrimeVideo -> DeeplinkDataAndroidApp(AppPackages.PrimeVideo, launchUrl)
                PartnerList.SkyOnDemand -> DeeplinkDataAndroidApp(AppPackages.Sky, launchUrl)
                PartnerList.ZDFMediathek -> DeeplinkDataAndroidApp(AppPackages.ZdfMediathek, launchUrl)
                PartnerList.ARDMediathek -> DeeplinkDataAndroidApp(AppPackages.ArdMediathek, launchUrl)
                PartnerList.ArtePlus7 -> DeeplinkDataAndroidApp(AppPackages.Arte, launchUrl)
                PartnerList.TVNow -> DeeplinkDataAndroidApp(AppPackages.TvNow, launchUrl)
                // Both TV Now variants open the same app package.
                PartnerList.TVNowPremium -> DeeplinkDataAndroidApp(AppPackages.TvNow, launchUrl)
                PartnerList.ProSieben -> DeeplinkDataAndroidApp(AppPackages.Pro7, launchUrl)
                PartnerList.DisneyPlus -> DeeplinkDataAndroidApp(AppPackages.DisneyPlus, launchUrl)
                PartnerList.YouTube -> DeeplinkDataAndroidApp(AppPackages.YouTube, launchUrl)
                PartnerList.YoutTubeKids -> DeeplinkDataAndroidApp(AppPackages.YouTubeKids, launchUrl)
                PartnerList.AppleTvPlus -> DeeplinkDataAndroidApp(AppPackages.AppleTv, launchUrl)
                PartnerList.PlutoTv -> DeeplinkDataAndroidApp(AppPackages.PlutoTv, launchUrl)
                PartnerList.LokalTV -> DeeplinkDataAndroidApp(AppPackages.LokalTV, launchUrl)
                PartnerList.RTL -> DeeplinkDataAndroidApp(AppPackages.RTL, launchUrl)
                PartnerList.MagentaSport -> DeeplinkDataAndroidApp(AppPackages.MagentaSport, launchUrl)
                PartnerList.Dazn -> DeeplinkDataAndroidApp(AppPackages.Dazn, launchUrl)
                PartnerList.RedbullTv -> DeeplinkDataAndroidApp(AppPackages.RedbullTv, launchUrl)
                PartnerList.MotorVisionTv -> DeeplinkDataAndroidApp(AppPackages.MotorVision, launchUrl)
                PartnerList.Starzplay -> DeeplinkDataAndroidApp(AppPackages.StarzPlay, launchUrl)
                PartnerList.Cyberobics -> DeeplinkDataAndroidApp(AppPackages.Cyberobics, launchUrl)
                PartnerList.Joyn -> DeeplinkDataAndroidApp(AppPackages.Joyn, launchUrl)
                else -> null
            }
        }
    }
    Logger.d("PartnerInformation.ext", "getDeeplinkDataForPartner: $partnerId, $appId, $launchUrl -> $ret")
    return ret
}

private fun getDomainPattern(): Regex = domainPatternLazy.value

fun String?.isValidHost(): Boolean = this != null && getDomainPattern().matches(this)

/**
 * Only purchase partners count; comparison is case-insensitive and null is never known.
 */
fun String?.isKnownPartnerHost(): Boolean = this != null && PartnerList.entries.filter { it.isPurchasePartner }.any { it.lowercaseInternalIds.contains(this.lowercase()) }
