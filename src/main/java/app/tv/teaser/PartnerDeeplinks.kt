/*
 * Turns partner and app identifiers plus a launch URL into deeplink data. The checks run in a
 * fixed order: excluded hosts, then a web URL, then a domain-like package name, then a lookup in
 * the partner list. Host validation uses one regex, compiled lazily on first use.
 */
package app.tv.teaser

import de.meldalio.android.context.AppPackages
import de.meldalio.app.tv.extensions.items.PartnerList
import de.meldalio.util.log.Logger
import deeplink.DeeplinkData
import deeplink.DeeplinkDataApp
import deeplink.DeeplinkDataNoAndroidApp
import deeplink.DeeplinkDataAndroidPackage

/**
 * Matches one label of letters, digits, "_" or "-", a dot, then more of those or dots.
 * "com.example.app" passes; a name without a dot does not.
 */
private val domainPatternLazy =
    lazy {
        Regex("^[A-Za-z0-9_-]+\\.[A-Za-z0-9_.-]+$")
    }

/**
 * Launch URLs containing any of these hosts get no deeplink at all.
 */
private val trustedHosts =
    listOf(
        "partner-content.example",
        "partner-hubs.example",
    )

fun String?.validHostOrNull(): String? = this?.takeIf { it.isValidHost() }

fun String.httpUrlOrNull(): String? = takeIf { it.startsWith("http", ignoreCase = true) }

/**
 * Returns null when the launch URL is excluded or when no step matches.
 */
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
        ret = DeeplinkDataNoAndroidApp(webBaseUrl = url, launchUrl = launchUrl)
    } else {
        // 2. Handle valid host/appId
        val host = (appId ?: partnerId).validHostOrNull()
        if (host != null) {
            // The value passed the domain regex and is handed over as a package-style identifier.
            ret = DeeplinkDataAndroidPackage(host, launchUrl)
        } else {
            // 3. Fallbacks to native apps based on partner unique key
            ret = when (PartnerList.entries.find { p -> p.getLowercaseInternalIds().any { (partnerId?.lowercase() == it || appId?.lowercase() == it) } }) {
                PartnerList.Bild -> DeeplinkDataApp(AppPackages.Bild, launchUrl)
                PartnerList.Netflix -> DeeplinkDataApp(AppPackages.Netflix, launchUrl)
                PartnerList.Dyn -> DeeplinkDataApp(AppPackages.Dyn, launchUrl)
                PartnerList.MagentaZuhause -> DeeplinkDataApp(AppPackages.MagentaZuhause, launchUrl)
                PartnerList.PrimeVideo -> DeeplinkDataApp(AppPackages.PrimeVideo, launchUrl)
                PartnerList.SkyOnDemand -> DeeplinkDataApp(AppPackages.Sky, launchUrl)
                PartnerList.ZDFMediathek -> DeeplinkDataApp(AppPackages.ZdfMediathek, launchUrl)
                PartnerList.ARDMediathek -> DeeplinkDataApp(AppPackages.ArdMediathek, launchUrl)
                PartnerList.ArtePlus7 -> DeeplinkDataApp(AppPackages.Arte, launchUrl)
                PartnerList.TVNow -> DeeplinkDataApp(AppPackages.TvNow, launchUrl)
                PartnerList.TVNowPremium -> DeeplinkDataApp(AppPackages.TvNow, launchUrl)
                PartnerList.ProSieben -> DeeplinkDataApp(AppPackages.Pro7, launchUrl)
                PartnerList.DisneyPlus -> DeeplinkDataApp(AppPackages.DisneyPlus, launchUrl)
                PartnerList.YouTube -> DeeplinkDataApp(AppPackages.YouTube, launchUrl)
                PartnerList.YoutTubeKids -> DeeplinkDataApp(AppPackages.YouTubeKids, launchUrl)
                PartnerList.AppleTvPlus -> DeeplinkDataApp(AppPackages.AppleTv, launchUrl)
                PartnerList.PlutoTv -> DeeplinkDataApp(AppPackages.PlutoTv, launchUrl)
                PartnerList.LokalTV -> DeeplinkDataApp(AppPackages.LokalTV, launchUrl)
                PartnerList.RTL -> DeeplinkDataApp(AppPackages.RTL, launchUrl)
                PartnerList.MagentaSport -> DeeplinkDataApp(AppPackages.MagentaSport, launchUrl)
                PartnerList.Dazn -> DeeplinkDataApp(AppPackages.Dazn, launchUrl)
                PartnerList.RedbullTv -> DeeplinkDataApp(AppPackages.RedbullTv, launchUrl)
                PartnerList.MotorVisionTv -> DeeplinkDataApp(AppPackages.MotorVision, launchUrl)
                PartnerList.Starzplay -> DeeplinkDataApp(AppPackages.StarzPlay, launchUrl)
                PartnerList.Cyberobics -> DeeplinkDataApp(AppPackages.Cyberobics, launchUrl)
                PartnerList.Joyn -> DeeplinkDataApp(AppPackages.Joyn, launchUrl)
                else -> null
            }
        }
    }
    // Logs both inputs and the chosen result, including null.
    Logger.d("PartnerInformation.ext", "getDeeplinkDataForPartner: $partnerId, $appId, $launchUrl -> $ret")
    return ret
}

private fun getDomainPattern(): Regex = domainPatternLazy.value

/**
 * Null is never a valid host.
 */
fun String?.isValidHost(): Boolean = this != null && getDomainPattern().matches(this)

/**
 * Only purchase partners count here, and the receiver is lowercased before it is compared with
 * their internal IDs.
 */
fun String?.isKnownPartnerHost(): Boolean = this != null && PartnerList.entries.filter { it.isPurchasePartner() }.any { it.getLowercaseInternalIds().contains(this.lowercase()) }
