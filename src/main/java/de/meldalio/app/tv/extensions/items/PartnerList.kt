/*
 * Maps each partner to the internal id strings that identify it, and flags which partners are
 * purchase partners. Each constant holds a list of id aliases in mixed casing.
 * getLowercaseInternalIds returns those aliases lowercased, so an id matches whatever casing is
 * stored here, e.g. "APP00309-Lokal-TVPortal" becomes "app00309-lokal-tvportal".
 */
package de.meldalio.app.tv.extensions.items

import java.util.Locale

/**
 * purchasePartner defaults to false; of all constants only Videoload passes true.
 */
enum class PartnerList(private val internal_ids: List<String>, private val purchasePartner: Boolean = false) {
    AppleTvPlus(listOf("appletv", "apple-tv-plus", "appletv-plus", "app00294-appletv")),
    ARDMediathek(listOf("ard", "ardmediathek", "app00208-onemediathek")),
    ArtePlus7(listOf("arte7", "arte", "app00173-arte7")),
    Bild(listOf("bild", "bild-lane", "app00172-bild")),
    Cyberobics(listOf("cyberobics")),
    Dazn(listOf("dazn", "app00281-dazn")),
    DisneyPlus(listOf("disneyplus","disney-plus","disney-plus-lane")),
    Dyn(listOf("dyn","dyn-lane")),
    Joyn(listOf("join", "joyn")),
    LokalTV(listOf("APP00309-Lokal-TVPortal")),
    MagentaSport(listOf("magenta-sport", "telekom-sport", "app00226-telekomsport", "APP00295-MagentaSport")),
    MagentaZuhause(listOf("APP00301-NXTV")),
    MotorVisionTv(listOf("app00212-motorvisiontv")),
    Netflix(listOf("netflix", "netflixfc")),
    PlutoTv(listOf("plutotv", "plutotv-lane")),
    PrimeVideo(listOf("amazon", "primevideo")),
    ProSieben(listOf("7tv")),
    RedbullTv(listOf("redbull", "redbull-lane", "app00292-redbulltv")),
    RTL(listOf("rtlplus")),
    SkyOnDemand(listOf("sky", "wow", "skyticket-lane", "skyticket")),
    Starzplay(listOf("starzplay", "app00265-starzplay")),
    TVNow(listOf("tvnow", "app00175-tvnow")),
    TVNowPremium(listOf("tvnow-premium")),
    YouTube(listOf("youtubez", "app00216-youtubez")),
    YoutTubeKids(listOf("APP00245-YouTubeKidsZ")),
    ZDFMediathek(listOf("zdf", "zdfmediathek")),
    ZDFplus(listOf("zdfplus")),
    Videoload(listOf("videoload"), true);

    /**
     * Builds a new list on every call. Locale.ROOT keeps the result independent of the device
     * language, avoiding rules such as the Turkish dotless i.
     */
    fun getLowercaseInternalIds() = internal_ids.map { it.lowercase(Locale.ROOT) }
    fun isPurchasePartner() = purchasePartner
}
