/*
 * Translates Media3 integer constants for data and track types into the player's own enums, and
 * turns a track descriptor into a user-facing label. Constants without a mapping become UNKNOWN
 * instead of causing a failure.
 */
package player.model

import android.content.Context
import androidx.media3.common.C
import app.navigation.ResourceIds
import de.meldalio.android.compose.player.TrackType
import de.meldalio.android.compose.player.model.MediaLoadEventDataType
import deeplink.displayLanguageName

/**
 * Holds no state; all functions live in the companion and are called without an instance.
 */
internal class MediaLoadEventMapping {
    internal companion object {
        internal fun mapDataType(dataType: Int): MediaLoadEventDataType = when (dataType) {
            C.DATA_TYPE_MEDIA -> MediaLoadEventDataType.MEDIA
            C.DATA_TYPE_MEDIA_INITIALIZATION -> MediaLoadEventDataType.MEDIA_INITIALIZATION
            C.DATA_TYPE_DRM -> MediaLoadEventDataType.DRM
            C.DATA_TYPE_MANIFEST -> MediaLoadEventDataType.MANIFEST
            C.DATA_TYPE_TIME_SYNCHRONIZATION -> MediaLoadEventDataType.TIME_SYNCHRONIZATION
            C.DATA_TYPE_AD -> MediaLoadEventDataType.AD
            C.DATA_TYPE_MEDIA_PROGRESSIVE_LIVE -> MediaLoadEventDataType.MEDIA_PROGRESSIVE_LIVE
            else -> MediaLoadEventDataType.UNKNOWN
        }

        internal fun mapTrackType(trackType: Int): TrackType = when (trackType) {
            C.TRACK_TYPE_AUDIO -> TrackType.AUDIO
            C.TRACK_TYPE_VIDEO -> TrackType.VIDEO
            // Media3 text tracks are reported as SUBTITLES.
            C.TRACK_TYPE_TEXT -> TrackType.SUBTITLES
            C.TRACK_TYPE_IMAGE -> TrackType.IMAGE
            C.TRACK_TYPE_METADATA -> TrackType.METADATA
            else -> TrackType.UNKNOWN
        }


        // Fixed descriptors use their own string resources; others are resolved, with a default label as fallback.
        internal fun getLabel(
            descriptor: String?,
            context: Context
        ): String {
            // Matching is exact and case-sensitive, so "ORG" goes to displayLanguageName. The
            // elvis covers the whole when, but only the else branch can give null: a null
            // descriptor, or a null from displayLanguageName, ends in the default label.
            return when (descriptor) {
                "org" -> context.getString(ResourceIds.orgLabel)
                "mis" -> context.getString(ResourceIds.misLabel)
                "qna" -> context.getString(ResourceIds.qnaLabel)
                else -> if (descriptor != null) {
                    context.displayLanguageName(descriptor)
                } else {
                    null
                }
            } ?: context.getString(ResourceIds.defaultLabel)
        }
    }


}
