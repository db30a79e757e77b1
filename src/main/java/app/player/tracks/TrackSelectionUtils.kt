/*
 * Reads ExoPlayer's Tracks to answer label questions, to keep a matching emsg metadata group
 * selected next to the chosen video group, and to turn supported track groups into Track entries
 * for the audio/subtitle and video pickers. Both builders walk groups by index and then formats by
 * index within each group, so a Track's groupId and trackId point back into this same Tracks
 * instance and no longer match once the tracks change. Audio and subtitle entries get a localized,
 * shortened description, and subtitles get an extra off entry whenever any text group exists.
 */
package app.player.tracks

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import de.meldalio.android.compose.player.AudioFormat
import de.meldalio.android.compose.player.TrackType
import de.meldalio.util.log.Logger
import player.MainPlayerService
import player.Track
import player.getMainPlayerTag
import player.model.MediaLoadEventMapping
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.Format

/**
 * @return true if this [Tracks] has at least one [Format] within
 * a track group with a non null label
 */
fun Tracks.hasLabeledTrack(): Boolean {
    // Collects every format of every group first and then checks the labels, so a Tracks with no
    // groups yields false.
    val formats = mutableListOf<Format>()
    groups.forEach { trackGroupInfo ->
        for (i in 0 until trackGroupInfo.length) {
            formats.add(trackGroupInfo.mediaTrackGroup.getFormat(i))
        }
    }
    return formats.any { format -> format.label != null }
}

/** @return true if a [Format] of this [Tracks] has no label */
fun Tracks.hasUnlabeledTrack(): Boolean =
    groups.any { group -> (0 until group.length).any { group.mediaTrackGroup.getFormat(it).label == null } }

/**
 * Selects the emsg track group whose id matches the id of the selected video track group,
 * if it is not selected yet.
 */
@OptIn(UnstableApi::class)
fun Tracks.applyEmsgSelection(player: ExoPlayer) {
    // Takes the id of the first selected video group and looks for a metadata group whose first
    // format id is that id plus ":emsg", e.g. video group id "1" matches format id "1:emsg". If no
    // video group is selected, or its id is null, there is no match.
    val matchingEmsg = groups.firstOrNull { it.type == C.TRACK_TYPE_VIDEO && it.isSelected() }?.mediaTrackGroup?.id?.let { idPrefix ->
        groups.firstOrNull { it.type == C.TRACK_TYPE_METADATA && it.mediaTrackGroup.length > 0 && it.mediaTrackGroup.getFormat(0).id == "$idPrefix:emsg" }
    }
    matchingEmsg?.let {
        // New parameters are written only when the emsg group is not already selected, so repeated
        // calls do not reapply the same override.
        if (matchingEmsg.isSelected().not()) {
            // setOverrideForType selects track 0 of the emsg group and replaces any existing
            // override for the metadata track type.
            player.trackSelectionParameters = (
                player.trackSelectionParameters
                    .buildUpon()
                    .setOverrideForType(TrackSelectionOverride(it.mediaTrackGroup, 0))
                    .build()
            )
        }
    }
}
@OptIn(UnstableApi::class)
fun Tracks.buildTrackOptions(context: Context): List<Track> {
    // Collects audio and subtitle entries alike, in group order and then in track order.
    val subtitleOptions = mutableListOf<Track>()
    // A missing metadata group is only logged, and the list is still built.
    if (containsType(C.TRACK_TYPE_METADATA).not()) {
        Logger.d(MainPlayerService.getMainPlayerTag()) { "EIT is not present" }
    }
    groups.forEachIndexed { groupIndex, trackGroupInfo ->
        val trackType = MediaLoadEventMapping.mapTrackType(trackGroupInfo.type)

        Logger.d(MainPlayerService.getMainPlayerTag()) {
            "trackGroupInfo $groupIndex: isSelected: ${trackGroupInfo.isSelected()} isSupported: ${trackGroupInfo.isSupported()} trackType: $trackType"
        }

        // Unsupported track groups are skipped
        if (!trackGroupInfo.isSupported()) {
            return@forEachIndexed
        }

        val trackGroup = trackGroupInfo.mediaTrackGroup

        val count = trackGroup.length

        for (trackIndex in 0 until count) {
            val format = trackGroup.getFormat(trackIndex)

            Logger.d(MainPlayerService.getMainPlayerTag()) {
                "trackType: $trackType trackGroup $groupIndex: format $trackIndex: " +
                        "language: ${format.language} id: ${format.id} codecs: ${format.codecs} containerMimeType: ${format.containerMimeType} sampleMimeType: ${format.sampleMimeType} channelCount: ${format.channelCount} width: ${format.width} height: ${format.height} bitrate: ${format.bitrate} frameRate: ${format.frameRate}"
            }

            when (trackType) {
                TrackType.AUDIO, TrackType.SUBTITLES -> {
                    // Matches on the exact sample MIME type and falls back to AudioFormat.Unknown
                    // when no entry's MIME type equals the format's.
                    val audioFormat = AudioFormat.entries.firstOrNull {
                        it.sampleMimeType == format.sampleMimeType
                    } ?: AudioFormat.Unknown

                    var locale = MediaLoadEventMapping.getLabel(
                        format.language,
                        context,
                    )
                    // Labels longer than 18 characters are cut to 15 characters plus "...", so no
                    // label exceeds 18 characters; a 20-character label becomes its first 15
                    // characters and an ellipsis.
                    if (locale.length > 18) {
                        locale = "${locale.take(15)}..."
                    }

                    // Audio entries append the format description after a space, and subtitle
                    // entries keep the label alone; the else branch cannot be reached inside this
                    // AUDIO/SUBTITLES arm.
                    locale = when (trackType) {
                        TrackType.AUDIO -> "$locale ${audioFormat.description}"
                        TrackType.SUBTITLES -> locale
                        else -> ""
                    }
                    // selected mirrors the player's current choice for this exact track, and a
                    // language code of "mis" marks the entry as audio description.
                    subtitleOptions.add(
                        Track(
                            type = trackType,
                            groupId = groupIndex,
                            trackId = trackIndex,
                            description = locale,
                            selected = trackGroupInfo.isTrackSelected(trackIndex),
                            languageCode = format.language,
                            audioType = audioFormat,
                            isAudioDescription = format.language == "mis",
                        ),
                    )
                }
                else -> {
                    // Only audio and subtitle tracks are supported, others are ignored
                }
            }
        }
    }

    // The off entry appears whenever any text group exists, even an unsupported one that produced
    // no entries. It is marked selected only when no text group is selected.
    val hasTrackGroupsOfSubtitleType = groups.any { it.type == C.TRACK_TYPE_TEXT }
    val subtitleTrackIsSelected = groups.any { it.type == C.TRACK_TYPE_TEXT && it.isSelected() }
    // Its groupId and trackId of -1 point at no real track, and it is always the last entry.
    if (hasTrackGroupsOfSubtitleType) {
        // NONE
        subtitleOptions.add(Track(type = TrackType.SUBTITLES, groupId = -1, trackId = -1, description = "Keine Untertitel", selected = subtitleTrackIsSelected.not()))
    }
    return subtitleOptions
}

/**
 * Lists every track of the supported video groups and marks as selected each one whose width,
 * height, frame rate and bitrate all equal selectedVideoFormat; several tracks can be marked if
 * they share these values.
 */
fun Tracks.buildVideoOptions(selectedVideoFormat: Format): List<Track> {
    val videoOptions = mutableListOf<Track>()

    groups.forEachIndexed { groupIndex, trackGroupInfo ->
        val trackType = MediaLoadEventMapping.mapTrackType(trackGroupInfo.type)

        if (!trackGroupInfo.isSupported()) {
            return@forEachIndexed
        }

        val trackGroup = trackGroupInfo.mediaTrackGroup

        for (trackIndex in 0 until trackGroup.length) {
            val format = trackGroup.getFormat(trackIndex)
            if (trackType == TrackType.VIDEO) {
                val nameId = "${format.width}x${format.height}@${format.frameRate}@${format.bitrate}"
                val active = format.width == selectedVideoFormat.width && format.height == selectedVideoFormat.height && format.frameRate == selectedVideoFormat.frameRate && format.bitrate == selectedVideoFormat.bitrate
                videoOptions.add(
                    Track(
                        type = trackType,
                        groupId = groupIndex,
                        trackId = trackIndex,
                        description = nameId,
                        selected = active,
                    ),
                )
            }
        }
    }
    return videoOptions
}
