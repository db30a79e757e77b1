/*
 * Internal exception that carries only a message string.
 */
package de.meldalio.android.compose.grid

internal class AffectedDataException(message: String) : Exception(message)
