/*
 * Provides the log tag used by EpgGridFocusManager debug messages.
 */
package de.meldalio.android.compose.grid

internal val EpgGridFocusManager.Companion.TAG: String
  get() = "EpgGridFocusContext"
