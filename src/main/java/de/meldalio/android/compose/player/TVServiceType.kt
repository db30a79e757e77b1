/*
 * Names playback service kinds; liveServices holds LIVETV, TIMESHIFT and INSTANTRESTART, but not
 * NONE, VOD or PVR.
 */
package de.meldalio.android.compose.player

enum class TVServiceType {

    NONE,

    LIVETV,

    INSTANTRESTART,

    TIMESHIFT,

    VOD,

    PVR,
    ;
    companion object {
        val liveServices = listOf(LIVETV, TIMESHIFT, INSTANTRESTART)
    }
}
