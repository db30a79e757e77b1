/*
 * Fixed constants: 10 s skips back and forward, seek steps from 60 s up to 360 s, multiplier 3,
 * and a 2 s ramp.
 */
package app.playback.state

internal object TrickPlayTimings {

    fun getSkipBackMs(): Long = -10000L

    fun getSkipForwardMs(): Long = 10000L

    fun getShortSeekMs(): Long = 60000L

    fun getLongSeekMs(): Long = 360000L

    fun getSeekMultiplier(): Int = 3

    fun getFirstDelaySeconds(): Long = 2L
}
