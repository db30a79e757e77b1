package app.player.tracks

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.g_2
import de.meldalio.android.compose.player.AudioFormat
import de.meldalio.android.compose.player.TrackType
import de.meldalio.util.log.Logger
import player.MainPlayerService
import player.Track
import player.getMainPlayerTag
import player.model.MediaLoadEventMapping
import w1.L_2
import w1.N_2
import w1.v_2

/**
 * @return true if this [N_2] has at least one [v_2] within
 * a track group with a non null label
 */
fun N_2.hasLabeledTrack(): Boolean {
    // Formats from all groups are gathered first, so one labeled format anywhere gives true. With
    // no groups the result is false.
    val formats = mutableListOf<v_2>()
    a().forEach { trackGroupInfo ->
        for (i in 0 until trackGroupInfo.a) {
            formats.add(trackGroupInfo.a().a(i))
        }
    }
    return formats.any { format -> format.p != null }
}

/**
 * Selects the emsg track group whose id matches the id of the selected video track group,
 * if it is not selected yet.
 */
@OptIn(UnstableApi::class)
fun N_2.applyEmsgSelection(player: g_2) {
    // The a().a > 0 test keeps a(0) from being read on an empty group. If no group passes f() with
    // d() of 2, nothing is selected.
    val matchingEmsg = a().firstOrNull { it.d() == 2 && it.f() }?.a()?.b?.let { idPrefix ->
        a().firstOrNull { it.d() == 5 && it.a().a > 0 && it.a().a(0).a == "$idPrefix:emsg" }
    }
    matchingEmsg?.let {
        // If the matching group already passes f(), no new parameters are sent to the player.
        if (matchingEmsg.f().not()) {
            player.y(
                player.j0()
                    .a()
                    .M(L_2(it.a(), 0))
                    .D()
            )
        }
    }
}
@OptIn(UnstableApi::class)
fun N_2.buildTrackOptions(context: Context): List<Track> {
    val subtitleOptions = mutableListOf<Track>()
    // This check only logs. The list is built either way.
    if (c(5).not()) {
        Logger.d(MainPlayerService.getMainPlayerTag()) { "EIT is not present" }
    }
    a().forEachIndexed { groupIndex, trackGroupInfo ->
        val trackType = MediaLoadEventMapping.toTrackType(trackGroupInfo.d())

        Logger.d(MainPlayerService.getMainPlayerTag()) {
            "trackGroupInfo $groupIndex: isSelected: ${trackGroupInfo.f()} isSupported: ${trackGroupInfo.g()} trackType: $trackType"
        }

        // Unsupported track groups are skipped
        if (!trackGroupInfo.g()) {
            // Skipped groups still use up a groupIndex, so stored indices stay aligned with a().
            return@forEachIndexed
        }

        val trackGroup = trackGroupInfo.a()

        val count = trackGroup.a

        for (trackIndex in 0 until count) {
            val format = trackGroup.a(trackIndex)

            Logger.d(MainPlayerService.getMainPlayerTag()) {
                "trackType: $trackType trackGroup $groupIndex: format $trackIndex: " +
                        "language: ${format.d} id: ${format.a} codecs: ${format.j} containerMimeType: ${format.l} sampleMimeType: ${format.m} channelCount: ${format.z} width: ${format.r} height: ${format.s} bitrate: ${format.i} frameRate: ${format.t}"
            }

            when (trackType) {
                TrackType.AUDIO, TrackType.SUBTITLES -> {
                    // An unmatched sample MIME type falls back to Unknown instead of dropping the
                    // track.
                    val audioFormat = AudioFormat.entries.firstOrNull {
                        it.sampleMimeType == format.m
                    } ?: AudioFormat.Unknown

                    var locale = MediaLoadEventMapping.mapLanguageToLocale(
                        format.d,
                        context,
                    )
                    // Names longer than 18 characters are cut to 15 plus "...", so a 20-character
                    // name becomes 18.
                    if (locale.length > 18) {
                        locale = "${locale.take(15)}..."
                    }

                    // Only this outer branch reaches here, so the else case cannot occur.
                    locale = when (trackType) {
                        TrackType.AUDIO -> "$locale ${audioFormat.description}"
                        TrackType.SUBTITLES -> locale
                        else -> ""
                    }
                    // For both types the group and format indices are stored as track and
                    // subtitle. A language of "mis" marks the entry hearingImpaired.
                    subtitleOptions.add(
                        Track(
                            type = trackType,
                            track = groupIndex,
                            subtitle = trackIndex,
                            name = locale,
                            active = trackGroupInfo.f(),
                            language = format.d,
                            audioFormat = audioFormat,
                            hearingImpaired = format.d == "mis",
                        ),
                    )
                }
                else -> {
                    // Only audio and subtitle tracks are supported, others are ignored
                }
            }
        }
    }

    // The "no subtitles" entry uses -1 for both indices. It is added only if a group with d() of 3
    // exists, and it is active when none of those groups passes f().
    val hasTrackGroupsOfSubtitleType = a().any { it.d() == 3 }
    val subtitleTrackIsSelected = a().any { it.d() == 3 && it.f() }
    if (hasTrackGroupsOfSubtitleType) {
        // NONE
        subtitleOptions.add(Track(type = TrackType.SUBTITLES, track = -1, subtitle = -1, name = "Keine Untertitel", active = subtitleTrackIsSelected.not()))
    }
    return subtitleOptions
}

/**
 * Only groups that pass g() and map to VIDEO produce entries.
 */
fun N_2.buildVideoOptions(selectedVideoFormat: v_2): List<Track> {
    val videoOptions = mutableListOf<Track>()

    a().forEachIndexed { groupIndex, trackGroupInfo ->
        val trackType = MediaLoadEventMapping.toTrackType(trackGroupInfo.d())

        if (!trackGroupInfo.g()) {
            return@forEachIndexed
        }

        val trackGroup = trackGroupInfo.a()

        for (trackIndex in 0 until trackGroup.a) {
            val format = trackGroup.a(trackIndex)
            if (trackType == TrackType.VIDEO) {
                val nameId = "${format.r}x${format.s}@${format.t}@${format.i}"
                // Matching is by these four values, not identity, so every format sharing them is
                // marked active.
                val active = format.r == selectedVideoFormat.r && format.s == selectedVideoFormat.s && format.t == selectedVideoFormat.t && format.i == selectedVideoFormat.i
                videoOptions.add(
                    Track(
                        type = trackType,
                        track = groupIndex,
                        subtitle = trackIndex,
                        name = nameId,
                        active = active,
                    ),
                )
            }
        }
    }
    return videoOptions
}
