package de.meldalio.android.context

/**
 * Each platform defaults to an empty string rather than null, so callers must check before using a
 * field as a package name. Only YouTube sets fireTvPackage.
 */
enum class AppPackages(val appPackage: String = "", val tvPackage: String = "", val fireTvPackage: String = "") {
    AccedoUpdater(tvPackage = "de.meldalio.garbelor.androidtv.updater"),
    AppleTv(tvPackage = "com.apple.atve.androidtv.appletv"),
    ArdMediathek(appPackage = "de.swr.avp.ard", tvPackage = "de.swr.avp.ard.tv"),
    Arte(appPackage = "tv.arte.plus7", tvPackage = "tv.arte.plus7"),
    Bild(appPackage = "de.metamorph.bild", tvPackage = "de.metamorph.bild"),
    Companion(tvPackage = "de.meldalio.tv.companion"),
    CompanionDebug(tvPackage = "de.meldalio.tv.companion.debug"),
    Cyberobics(tvPackage = "tv.accedo.ott.flow.cyberobics.now"),
    Dazn(appPackage = "com.dazn", tvPackage = "com.dazn"),
    DiscoveryPlus(tvPackage = "com.discovery.dplay"),
    DisneyPlus(appPackage = "com.disney.disneyplus", tvPackage = "com.disney.disneyplus"),
    /**
     * Positional arguments fill appPackage, then tvPackage, then fireTvPackage, so reordering the
     * constructor parameters would silently change this entry, FifaPlus and GarbeLorNGTV.
     */
    Dyn("sport.dyn.app.android.prod", "sport.dyn.app.android.prod"),
    FCBayern(tvPackage = "de.fcbayern.android"),
    /**
     * Only appPackage is set here; tvPackage stays empty.
     */
    FifaPlus("com.fifa.fifaapp.android"),
    GooglePlayGames(tvPackage = "com.google.android.play.games"),
    GooglePlayMovies(tvPackage = "com.google.android.videos"),
    GooglePlayMusic(tvPackage = "com.google.android.music"),
    GooglePlayStore(tvPackage = "com.android.vending"),
    /**
     * This value equals Pro7's appPackage, so a lookup by package string across fields can match
     * both constants.
     */
    Joyn(tvPackage = "de.prosiebensat1digital.seventv"),
    Katniss(tvPackage = "com.google.android.katniss"),
    LokalTV(tvPackage = "de.bmt_online.android.cordova.lokaltvportal"),
    MagentaSport(tvPackage = "com.telekom.androidtv.sport"),
    GarbeLorSidePanel(tvPackage = "de.meldalio.garbelor.sidepanel"),
    GarbeLorSidePanelDebug(tvPackage = "de.meldalio.garbelor.sidepanel.debug"),
    /**
     * The phone and TV package names differ here, so lookups must read the field that matches the
     * platform.
     */
    GarbeLorNGTV("de.meldalio.entertaintv.smartphone", "de.meldalio.garbelor.atv"),
    GarbeLorUpdater(tvPackage = "de.meldalio.garbelor.dtupdater"),
    MagentaZuhause(tvPackage = "de.meldalio.magentazuhause.tv"),
    MagentaZuhauseDebug(tvPackage = "de.meldalio.magentazuhause.tv.debug"),
    MagentaZuhauseDev(tvPackage = "de.meldalio.magentazuhause.tv.dev"),
    MagentaZuhauseStg(tvPackage = "de.meldalio.magentazuhause.tv.stg"),
    MagentaZuhausePrd(tvPackage = "de.meldalio.magentazuhause.tv.prd"),
    Mediathek3Sat(tvPackage = "com.mediathek_3sat.android"),
    MoreTv(tvPackage = "de.meldalio.moretvandroid"),
    MoreTvDev(tvPackage = "de.meldalio.moretvandroid.dev"),
    MoreTvDebug(tvPackage = "de.meldalio.moretvandroid.debug"),
    Mva(tvPackage = "de.meldalio.garbelor.voiceassistant"),
    MvaDebug(tvPackage = "de.meldalio.garbelor.voiceassistant.debug"),
    MotorVision(tvPackage = "com.motorvision.ott.tv"),
    Netflix(appPackage = "com.netflix.mediaclient", tvPackage = "com.netflix.ninja"),
    ParamountPlus(appPackage = "com.cbs.ca", tvPackage ="com.cbs.ca"),
    PhonostarRadio(tvPackage = "de.phonostar.androidtv"),
    PlutoTv(appPackage = "tv.pluto.android", tvPackage = "tv.pluto.android"),
    PrimeVideo(appPackage = "com.amazon.avod.thirdpartyclient", tvPackage = "com.amazon.amazonvideo.livingroom"),
    Pro7(appPackage = "de.prosiebensat1digital.seventv", tvPackage = "de.prosiebensat1digital.prosieben"),
    RedbullTv(appPackage = "com.nousguide.android.rbtv", tvPackage = "com.nousguide.android.rbtv"),
    RemoteControlSetup(tvPackage = "de.meldalio.rcusetup"),
    RTL(appPackage = "de.rtl.plus", tvPackage = "de.rtl.plus"),
    ServicesTestApp(tvPackage = "de.meldalio.garbelor.servicestestapp"),
    Spotify(tvPackage = "com.spotify.tv.android"),
    Sky(appPackage = "de.sky.online", tvPackage = "de.sky.online"),
    StarzPlay(tvPackage = "com.starz.starzplay.android"),
    TeleTxt(tvPackage = "de.meldalio.garbelor.teletext"),
    TvNow(appPackage = "de.rtli.tvnow", tvPackage = "de.rtli.tvnow"),
    YouTube(appPackage = "com.google.android.youtube", tvPackage  ="com.google.android.youtube.tv", fireTvPackage  ="com.amazon.firetv.youtube"),
    YouTubeKids(tvPackage = "com.google.android.youtube.tvkids"),
    YouTubeMusic(tvPackage = "com.google.android.youtube.tvmusic"),
    ZdfMediathek(appPackage = "com.zdf.android.mediathek", tvPackage = "com.zdf.android.mediathek");

    /**
     * The package name on a TV: tvPackage, or appPackage where only that one is set.
     */
    val packageName: String get() = tvPackage.ifEmpty { appPackage }

    /** The package name on other devices: appPackage, or tvPackage where only that one is set. */
    val defaultPackageName: String get() = appPackage.ifEmpty { tvPackage }

    /** The other of the app's two package names (the app list demo lists all three): appPackage. */
    val alternativePackageName: String get() = appPackage

    /** The package name on Fire TV devices, where the app has one. */
    val fallbackPackageName: String get() = fireTvPackage

    // Named, as the entry Companion already takes the default name.
    companion object Packages {
        /** The package of the app's own NGTV variant on a TV. */
        fun garbeLorPackageName(): String = GarbeLorNGTV.packageName
    }
}
