/*
 * Lists audio quality options, each pairing a description resource ID with the MIME type of its
 * audio format.
 */
package de.meldalio.android.compose.storage

import androidx.annotation.Keep
import app.navigation.ResourceIds

@Keep
enum class AudioQualityEnum(
    val description: Int, val mimeType: String
) {
    STEREO(
        ResourceIds.audioQualityStereo, "audio/mp4a-latm"
    ),
    DOLBY(
        ResourceIds.audioQualityDolby, "audio/eac3"
    )
}
