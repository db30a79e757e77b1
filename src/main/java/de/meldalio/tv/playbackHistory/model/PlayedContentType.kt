/*
 * Lists the seven kinds of played content in the playback history model.
 */
package de.meldalio.tv.playbackHistory.model

enum class PlayedContentType {
    UNKNOWN,
    APP,
    INSTANT_RESTART,
    LIVETV,
    LIVETV_CTS,
    RECORDING,
    VOD,
}
