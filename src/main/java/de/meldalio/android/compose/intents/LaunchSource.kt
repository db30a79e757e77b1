package de.meldalio.android.compose.intents

/**
 * Source from which a `LiveTVPlayerPageIntent` was launched.
 */

enum class LaunchSource {
    /**
     * Parcels store this by name, so renaming a constant breaks restoring them.
     */
    LIVE_TV_DP_TO_LIVE_BUTTON
}
