package de.meldalio.android.compose.intents

/**
 * Reason why playback was started.
 */
enum class PlaybackLaunchReason(val value: String) {
    /**
     * Playback of the top of the carousel.
     */
    AutoPlay("auto-play"),

    /**
     * Automatic playback of the next episode.
     */
    Binge("binge"),

    /**
     * Playback was triggered manually by the user.
     */
    Manual("manual"),

    /**
     * Playback was started automatically by the system.
     */
    SystemAuto("system-auto")
    /**
     * value holds the wire string. VodPlayerPageIntent parcels the constant name instead of value.
     */
    ;
}
