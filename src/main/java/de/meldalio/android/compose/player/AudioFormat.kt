/*
 * Associates each audio option with its sample MIME type and display label; Unknown leaves both
 * empty.
 */
package de.meldalio.android.compose.player

enum class AudioFormat(val sampleMimeType: String, val description: String) {
    Stereo(sampleMimeType = "audio/mp4a-latm", description = "Stereo"),
    Dolby(sampleMimeType = "audio/eac3", description = "Dolby Audio"),
    DolbyAtmos(sampleMimeType = "audio/eac3-joc", description = "Dolby Atmos"),
    Unknown(sampleMimeType = "", description = "")
}
