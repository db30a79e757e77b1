/*
 * Companion extension giving the log tag used by EpgGridCalculator's debug output.
 */
package de.meldalio.android.compose.grid

val EpgGridCalculator.Companion.TAG: String
    get() = "EpgGridCalculator"
