/*
 * Holds playback metadata for one item of content and converts it to and from an Android Bundle,
 * using each property's name as its key. toBundle writes the fields and the Bundle constructor
 * reads them back, so the two must stay in step on key names and on how an absent value is
 * encoded. Absent strings are left out of the bundle, absent numbers become sentinel values, and
 * nullable booleans travel as text. A round trip through both gives back equal values, except for
 * values that collide with a sentinel.
 */
package player

import android.os.Bundle
import app.player.tracks.toLabel
import de.meldalio.android.compose.player.TVServiceType

data class MediaMetaData(
    val contentDrm: String? = null,
    val contentDuration: Double? = null,
    val contentEndTime: Long? = null,
    val contentEpisodeTitle: String? = null,
    val contentId: String? = null,
    val contentIsLive: Boolean = false,
    val contentLanguage: String? = null,
    val contentPackage: String? = null,
    val contentPlaybackType: String = TVServiceType.NONE.toLabel(),
    val contentProgram: String? = null,
    val contentResolution: String? = null,
    val contentSeason: String? = null,
    val contentStartTime: Long? = null,
    val contentSubtitles: String? = null,
    val contentTitle: String? = null,
    val contentType: String? = null,
    val contentInstantRestartAllowed: Boolean? = null,
    val tealiumContentBandwidth: Int? = null,
    val tealiumIsLocked: Boolean? = null,
    val tealiumIsTrailer: Boolean? = null,
    val tealiumLanguage: String? = null,
    val tealiumResolution: String? = null,
    val tealiumSubtitles: String? = null,
    val tealiumLogicalChannelId: String? = null,
    val tealiumRecordingId: String? = null,
    val tealiumSeasonId: String? = null,
    val tealiumStationId: String? = null,
    val tealiumTVContentId: String? = null,
    val tealiumVODContentId: String? = null,
    val tealiumVODPlayerResource: String? = null,
    val playbackId: String? = null,
) {
    /**
     * A null bundle gives the same values as the no-argument constructor: every nullable field
     * null, contentIsLive false and contentPlaybackType the NONE label. Each numeric field is
     * mapped to null only when it holds its sentinel, so a real value equal to the sentinel also
     * comes back as null. For example, contentEndTime = Long.MIN_VALUE is written as
     * Long.MIN_VALUE and read back as null.
     */
    constructor(bundle: Bundle?) : this(
        contentDrm = bundle?.getString("contentDrm"),
        contentDuration = bundle?.getDouble("contentDuration")
            ?.takeIf { !it.isNaN() },
        contentEndTime = bundle
            ?.getLong("contentEndTime")
            ?.takeIf { it != Long.MIN_VALUE },
        contentEpisodeTitle = bundle?.getString("contentEpisodeTitle"),
        contentId = bundle?.getString("contentId"),
        contentIsLive = bundle?.getBoolean("contentIsLive", false) ?: false,
        contentLanguage = bundle?.getString("contentLanguage"),
        contentPackage = bundle?.getString("contentPackage"),
        contentPlaybackType = bundle?.getString("contentPlaybackType") ?: TVServiceType.NONE.toLabel(),
        contentProgram = bundle?.getString("contentProgram"),
        contentResolution = bundle?.getString("contentResolution"),
        contentSeason = bundle?.getString("contentSeason"),
        contentStartTime = bundle
            ?.getLong("contentStartTime")
            ?.takeIf { it != Long.MIN_VALUE },
        contentSubtitles = bundle?.getString("contentSubtitles"),
        contentTitle = bundle?.getString("contentTitle"),
        contentType = bundle?.getString("contentType"),
        contentInstantRestartAllowed = bundle?.getString("contentInstantRestartAllowed")?.toBoolean(),
        tealiumContentBandwidth = bundle
            ?.getInt("tealiumContentBandwidth")
            ?.takeIf { it != Int.MIN_VALUE },
        tealiumIsLocked = bundle?.getString("tealiumIsLocked")?.toBoolean(),
        tealiumIsTrailer = bundle?.getString("tealiumIsTrailer")?.toBoolean(),
        tealiumLanguage = bundle?.getString("tealiumLanguage"),
        tealiumResolution = bundle?.getString("tealiumResolution"),
        tealiumSubtitles = bundle?.getString("tealiumSubtitles"),
        tealiumLogicalChannelId = bundle?.getString("tealiumLogicalChannelId"),
        tealiumRecordingId = bundle?.getString("tealiumRecordingId"),
        tealiumSeasonId = bundle?.getString("tealiumSeasonId"),
        tealiumStationId = bundle?.getString("tealiumStationId"),
        tealiumTVContentId = bundle?.getString("tealiumTVContentId"),
        tealiumVODContentId = bundle?.getString("tealiumVODContentId"),
        tealiumVODPlayerResource = bundle?.getString("tealiumVODPlayerResource"),
        playbackId = bundle?.getString("playbackId"),
    )

    // Missing numeric values are written as NaN / MIN_VALUE sentinels, which the bundle constructor maps back to null.
    fun toBundle(): Bundle {
        // Each call builds a new Bundle, so changing the returned bundle does not alter this
        // object.
        val result = Bundle()
        // A null string is left out rather than written; getString returns null for a missing key,
        // which restores the null on the way back.
        if (contentDrm != null) result.putString("contentDrm", contentDrm)
        // NaN marks a missing duration, and the reading side has to test it with isNaN because NaN
        // never compares equal to itself. Example: null is stored as NaN, isNaN is true, takeIf
        // drops it, and the field is null again.
        result.putDouble("contentDuration", contentDuration ?: Double.NaN)
        result.putLong("contentEndTime", contentEndTime ?: Long.MIN_VALUE)
        if (contentEpisodeTitle != null) result.putString("contentEpisodeTitle", contentEpisodeTitle)
        if (contentId != null) result.putString("contentId", contentId)
        // contentIsLive is non-null, so it is always written; reading uses false as the default,
        // which matches this property's default.
        result.putBoolean("contentIsLive", contentIsLive)
        if (contentLanguage != null) result.putString("contentLanguage", contentLanguage)
        if (contentPackage != null) result.putString("contentPackage", contentPackage)
        // Always written because the property is non-null; if the key is missing, reading falls
        // back to the NONE label.
        result.putString("contentPlaybackType", contentPlaybackType)
        if (contentProgram != null) result.putString("contentProgram", contentProgram)
        if (contentResolution != null) result.putString("contentResolution", contentResolution)
        if (contentSeason != null) result.putString("contentSeason", contentSeason)
        result.putLong("contentStartTime", contentStartTime ?: Long.MIN_VALUE)
        if (contentSubtitles != null) result.putString("contentSubtitles", contentSubtitles)
        if (contentTitle != null) result.putString("contentTitle", contentTitle)
        if (contentType != null) result.putString("contentType", contentType)
        // A Bundle boolean cannot hold null, so the value is stored as the text "true" or "false"
        // and skipped when null. On reading, toBoolean gives true only for "true" in any letter
        // case, so any other text becomes false.
        if (contentInstantRestartAllowed != null) result.putString("contentInstantRestartAllowed", contentInstantRestartAllowed.toString())
        // Int.MIN_VALUE marks a missing bandwidth, and the constructor's takeIf maps it back to
        // null.
        result.putInt("tealiumContentBandwidth", tealiumContentBandwidth ?: Int.MIN_VALUE)
        if (tealiumLanguage != null) result.putString("tealiumLanguage", tealiumLanguage)
        // tealiumIsLocked and tealiumIsTrailer use the same nullable-boolean-as-text scheme as
        // contentInstantRestartAllowed.
        if (tealiumIsLocked != null) result.putString("tealiumIsLocked", tealiumIsLocked.toString())
        if (tealiumIsTrailer != null) result.putString("tealiumIsTrailer", tealiumIsTrailer.toString())
        if (tealiumResolution != null) result.putString("tealiumResolution", tealiumResolution)
        if (tealiumSubtitles != null) result.putString("tealiumSubtitles", tealiumSubtitles)
        if (tealiumLogicalChannelId != null) result.putString("tealiumLogicalChannelId", tealiumLogicalChannelId)
        if (tealiumRecordingId != null) result.putString("tealiumRecordingId", tealiumRecordingId)
        if (tealiumSeasonId != null) result.putString("tealiumSeasonId", tealiumSeasonId)
        if (tealiumStationId != null) result.putString("tealiumStationId", tealiumStationId)
        if (tealiumTVContentId != null) result.putString("tealiumTVContentId", tealiumTVContentId)
        if (tealiumVODContentId != null) result.putString("tealiumVODContentId", tealiumVODContentId)
        if (tealiumVODPlayerResource != null) result.putString("tealiumVODPlayerResource", tealiumVODPlayerResource)
        // playbackId follows the same omit-when-null rule as the other strings, so an absent id
        // reads back as null.
        if (playbackId != null) result.putString("playbackId", playbackId)
        return result
    }
}
