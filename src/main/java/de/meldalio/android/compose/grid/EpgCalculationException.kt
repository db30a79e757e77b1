/*
 * Internal exception carrying a message; buildDataBlocks throws it for a bad gap start.
 */
package de.meldalio.android.compose.grid

internal class EpgCalculationException(message: String) : Exception(message)
