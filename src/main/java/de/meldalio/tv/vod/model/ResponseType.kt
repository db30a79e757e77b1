/*
 * Enumerates the response types an API response can declare, each with a type string. Nearly every
 * constant has a SerialName equal to that string, so the serialized form and the type field match.
 * The Kotlin constant names often differ from those strings, so searching the code for a wire
 * value means searching the SerialName, not the constant.
 */
package de.meldalio.tv.vod.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The set of predefined response types that can be encountered in an API response.
 */
@Serializable
enum class ResponseType(val type: String) {
    /**
     * TypeUnknown and TypeEmpty have no SerialName, so they serialize under their constant names,
     * "TypeUnknown" and "TypeEmpty", rather than "unknown" and "empty". With default settings, a
     * string not listed here fails decoding instead of mapping to TypeUnknown.
     */
    TypeUnknown("unknown"),

    TypeEmpty("empty"),

    /**
     * The constant name and wire value differ here: code says TypeWatchlistIds while the JSON
     * carries "mywatchlist".
     */
    @SerialName("mywatchlist")
    TypeWatchlistIds("mywatchlist"),

    /**
     * Distinct from "authorization-requirement" further down; the two must not be merged.
     */
    @SerialName("authentication-requirement")
    TypeAuthenticationRequirement("authentication-requirement"),

    @SerialName("mymovies")
    TypeMyMovies("mymovies"),

    @SerialName("redirect")
    TypeRedirect("redirect"),

    @SerialName("seasondetails")
    TypeSeasonDetails("seasondetails"),

    @SerialName("seriesdetails")
    TypeSeriesDetails("seriesdetails"),

    @SerialName("tag")
    TypeTag("tag"),

    @SerialName("menu")
    TypeMenu("menu"),

    /**
     * "unstructuredgridlane", "unstructuredgrid" and "searchunstructuredgrid" are three separate
     * values; decoding matches the whole string exactly.
     */
    @SerialName("unstructuredgridlane")
    TypeUnstructuredGridLane("unstructuredgridlane"),

    @SerialName("themechanneloverviewlane")
    TypeThemeChannelOverviewLane("themechanneloverviewlane"),

    @SerialName("subassetlane")
    TypeSubAssetLane("subassetlane"),

    @SerialName("personlane")
    TypePersonLane("personlane"),

    @SerialName("structuredgrid")
    TypeStructuredGrid("structuredgrid"),

    @SerialName("unstructuredgrid")
    TypeUnstructuredGrid("unstructuredgrid"),

    @SerialName("searchunstructuredgrid")
    TypeSearchUnstructuredGrid("searchunstructuredgrid"),

    @SerialName("articlepage")
    TypeArticlePage("articlepage"),

    @SerialName("assetdetails")
    TypeAssetDetails("assetdetails"),

    @SerialName("player")
    TypePlayer("player"),

    @SerialName("instantusagepartners")
    TypeInstantUsagePartners("instantusagepartners"),

    /**
     * This value, "taggedIds" and "legalInformation" use mixed case, and decoding is
     * case-sensitive, so "playerbookmarkids" would not match.
     */
    @SerialName("playerBookmarkIds")
    TypePlaybackHistoryIds("playerBookmarkIds"),

    @SerialName("taggedIds")
    TypeTaggedIds("taggedIds"),

    @SerialName("mymovieslist")
    TypeMyMoviesIds("mymovieslist"),

    @SerialName("authorization-requirement")
    TypeAuthorizationRequirement("authorization-requirement"),

    @SerialName("netgateauthorization")
    TypeNetgateAuthorization("netgateauthorization"),

    /**
     * The FTU constants map to the "tutorial" wire strings, and TypeFirstTimeUsageDate maps to
     * "firsttimeusage".
     */
    @SerialName("tutorialpageflow")
    TypeFTUPageFlow("tutorialpageflow"),

    @SerialName("tutorialpage")
    TypeFTUPage("tutorialpage"),

    @SerialName("fenvelor")
    TypeFenveLor("fenvelor"),

    @SerialName("themechanneloverview")
    TypeThemeChannelOverview("themechanneloverview"),

    @SerialName("personalizationoptionssubscription")
    TypePersonalizationOptionSubscription("personalizationoptionssubscription"),

    @SerialName("themechannelsubscription")
    TypeThemeChannelSubscription("themechannelsubscription"),

    @SerialName("firsttimeusage")
    TypeFirstTimeUsageDate("firsttimeusage"),

    @SerialName("text")
    TypeText("text"),

    @SerialName("availabletiles")
    TypeAvailableTiles("availabletiles"),

    @SerialName("broadcastdetails")
    TypeBroadcastDetails("broadcastdetails"),

    @SerialName("broadcastfunctions")
    TypeBroadcastFunctions("broadcastfunctions"),

    /**
     * The JSON value "groupgrid" decodes to TypeSearchGridResponse, a name that shares no word
     * with it.
     */
    @SerialName("groupgrid")
    TypeSearchGridResponse("groupgrid"),

    @SerialName("voddetails")
    TypeVodDetails("voddetails"),

    @SerialName("vodplayer")
    TypeVodPlayer("vodplayer"),

    @SerialName("vodproductinformation")
    TypeVodProductInformation("vodproductinformation"),

    @SerialName("fallbacklane")
    TypeFallbackLane("fallbacklane"),

    @SerialName("textlane")
    TypeTextLane("textlane"),

    @SerialName("vodcontinuewatchinglane")
    TypeContinueWatchingLane("vodcontinuewatchinglane"),

    @SerialName("lastplayed")
    TypeLastPlayed("lastplayed"),

    @SerialName("mywatchlistlane")
    TypeWatchlistLane("mywatchlistlane"),

    @SerialName("mywatchlistgrid")
    TypeWatchlistGrid("mywatchlistgrid"),

    @SerialName("mymovieslane")
    TypeMyMoviesLane("mymovieslane"),

    @SerialName("mymoviesgrid")
    TypeMyMoviesGrid("mymoviesgrid"),

    @SerialName("mymoviesinfos")
    TypeMyMoviesInfos("mymoviesinfos"),

    @SerialName("legalInformation")
    TypeLegalInformation("legalInformation"),

    @SerialName("persondetails")
    TypePersonDetails("persondetails"),

    @SerialName("externalsearchgroup")
    TypeExternalSearchGroup("externalsearchgroup"),

    @SerialName("channelapps")
    TypeChannelApps("channelapps");

    /**
     * The empty companion exists so that extensions can be declared on ResponseType.Companion.
     */
    companion object
}
