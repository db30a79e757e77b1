// Stand-in for androidx.media3.common.C (media3, Google's repository only): the constants the app reads.
package androidx.media3.common

import java.util.UUID

object C {
    /** A time or duration that is not set. */
    const val TIME_UNSET: Long = Long.MIN_VALUE + 1

    const val TRACK_TYPE_UNKNOWN: Int = -1
    const val TRACK_TYPE_AUDIO: Int = 1
    const val TRACK_TYPE_VIDEO: Int = 2
    const val TRACK_TYPE_TEXT: Int = 3
    const val TRACK_TYPE_IMAGE: Int = 4
    const val TRACK_TYPE_METADATA: Int = 5

    const val DATA_TYPE_MEDIA: Int = 1
    const val DATA_TYPE_MEDIA_INITIALIZATION: Int = 2
    const val DATA_TYPE_DRM: Int = 3
    const val DATA_TYPE_MANIFEST: Int = 4
    const val DATA_TYPE_TIME_SYNCHRONIZATION: Int = 5
    const val DATA_TYPE_AD: Int = 6
    const val DATA_TYPE_MEDIA_PROGRESSIVE_LIVE: Int = 7

    const val USAGE_MEDIA: Int = 1
    const val AUDIO_CONTENT_TYPE_MOVIE: Int = 3


    @JvmField
    val WIDEVINE_UUID: UUID = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")
}
