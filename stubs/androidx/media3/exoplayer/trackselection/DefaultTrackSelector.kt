// Stand-in for androidx.media3.exoplayer.trackselection (TrackSelector, DefaultTrackSelector,
// AdaptiveTrackSelection.Factory, MappingTrackSelector.MappedTrackInfo) (media3, Google's repository only): picks the tracks the stand-in player plays
// from the track selection parameters: per type one group (an override first, then the preferred language), and
// in it the highest bitrate within the maximum video size.
package androidx.media3.exoplayer.trackselection

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.util.Clock
import androidx.media3.exoplayer.source.TrackGroupArray

abstract class TrackSelector {
    abstract fun selectTracks(groups: List<TrackGroup>, parameters: TrackSelectionParameters): Tracks
}

abstract class MappingTrackSelector : TrackSelector() {
    /** The track groups of each renderer of a period. */
    class MappedTrackInfo(private val rendererTrackGroups: List<TrackGroupArray>) {
        val rendererCount: Int get() = rendererTrackGroups.size
        fun getTrackGroups(rendererIndex: Int): TrackGroupArray = rendererTrackGroups[rendererIndex]
    }
}

class AdaptiveTrackSelection {
    class Factory(
        @JvmField val minDurationForQualityIncreaseMs: Int,
        @JvmField val maxDurationForQualityDecreaseMs: Int,
        @JvmField val minDurationToRetainAfterDiscardMs: Int,
        @JvmField val maxWidthToDiscard: Int,
        @JvmField val maxHeightToDiscard: Int,
        @JvmField val bandwidthFraction: Float,
        @JvmField val bufferedFractionToLiveEdgeForQualityIncrease: Float,
        @JvmField val clock: Clock,
    )
}

class DefaultTrackSelector(@Suppress("unused") context: Context, @JvmField val trackSelectionFactory: AdaptiveTrackSelection.Factory) : MappingTrackSelector() {
    override fun selectTracks(groups: List<TrackGroup>, parameters: TrackSelectionParameters): Tracks {
        val chosen = mutableMapOf<TrackGroup, Int>()
        groups.groupBy { it.type }.forEach { (type, ofType) ->
            if (type == C.TRACK_TYPE_UNKNOWN || type in parameters.disabledTrackTypes) return@forEach
            val override = parameters.overrides.values.firstOrNull { it.getType() == type && it.mediaTrackGroup in ofType }
            if (override != null) {
                override.trackIndices.firstOrNull()?.let { chosen[override.mediaTrackGroup] = it }
                return@forEach
            }
            val languages = when (type) {
                C.TRACK_TYPE_AUDIO -> parameters.preferredAudioLanguages
                C.TRACK_TYPE_TEXT -> parameters.preferredTextLanguages
                else -> emptyList()
            }
            // Within a language, audio groups of the preferred MIME type come first.
            val candidates = if (type == C.TRACK_TYPE_AUDIO) ofType.sortedByDescending { it.getFormat(0).sampleMimeType == parameters.preferredAudioMimeType } else ofType
            val group = languages.firstNotNullOfOrNull { lang -> candidates.firstOrNull { it.getFormat(0).language == lang } }
                ?: if (type == C.TRACK_TYPE_TEXT) null else candidates.first()
            group ?: return@forEach
            val playable = (0 until group.length).filter { i ->
                val f = group.getFormat(i)
                type != C.TRACK_TYPE_VIDEO ||
                    ((f.width == Format.NO_VALUE || f.width <= parameters.maxVideoWidth) &&
                        (f.height == Format.NO_VALUE || f.height <= parameters.maxVideoHeight))
            }.ifEmpty { listOf((0 until group.length).minBy { group.getFormat(it).bitrate }) }
            chosen[group] = playable.maxBy { group.getFormat(it).bitrate }
        }
        return Tracks(groups.map { group ->
            val selected = BooleanArray(group.length) { chosen[group] == it }
            val support = IntArray(group.length) { if (group.type == C.TRACK_TYPE_UNKNOWN) 0 else Tracks.FORMAT_HANDLED }
            Tracks.Group(group, group.length > 1, support, selected)
        })
    }
}
