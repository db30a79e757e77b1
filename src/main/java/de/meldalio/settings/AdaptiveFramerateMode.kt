/*
 * Maps each framerate-matching mode to an internal Int; UNKNOWN uses -1.
 */
package de.meldalio.settings

enum class AdaptiveFramerateMode(internal val value: Int) {
    MATCH_CONTENT_FRAMERATE_NEVER(0),
    MATCH_CONTENT_FRAMERATE_SEAMLESS_ONLY(1),
    MATCH_CONTENT_FRAMERATE_ALWAYS(2),
    UNKNOWN(-1)
}
