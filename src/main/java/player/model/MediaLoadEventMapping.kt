package player.model

import android.content.Context
import app.navigation.ResourceIds
import de.meldalio.android.compose.player.TrackType
import de.meldalio.android.compose.player.model.MediaLoadEventDataType
import deeplink.displayLanguageName

internal class MediaLoadEventMapping {
    internal companion object {
        /**
         * Only the codes 1 to 7 are recognised; 0, negatives and anything larger give UNKNOWN.
         */
        internal fun mapDataType(dataType: Int): MediaLoadEventDataType = when (dataType) {
            1 -> MediaLoadEventDataType.MEDIA
            2 -> MediaLoadEventDataType.MEDIA_INITIALIZATION
            3 -> MediaLoadEventDataType.DRM
            4 -> MediaLoadEventDataType.MANIFEST
            5 -> MediaLoadEventDataType.TIME_SYNCHRONIZATION
            6 -> MediaLoadEventDataType.AD
            7 -> MediaLoadEventDataType.MEDIA_PROGRESSIVE_LIVE
            else -> MediaLoadEventDataType.UNKNOWN
        }

        /**
         * Only 1 to 5 are recognised; any other code gives UNKNOWN.
         */
        internal fun mapTrackType(trackType: Int): TrackType = when (trackType) {
            1 -> TrackType.AUDIO
            2 -> TrackType.VIDEO
            3 -> TrackType.SUBTITLES
            4 -> TrackType.IMAGE
            5 -> TrackType.METADATA
            else -> TrackType.UNKNOWN
        }


        // Fixed descriptors use their own string resources; others are resolved, with a default label as fallback.
        internal fun getLabel(
            descriptor: String?,
            context: Context
        ): String {
            // Matching is exact and case-sensitive. The elvis wraps the whole when, so the default
            // label covers both a null descriptor and a null result from resolveAppLabel.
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
