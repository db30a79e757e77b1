/*
 * Distinguishes the Down phase of a key event from its Up phase.
 */
package de.meldalio.android.compose.keyeventmgr

enum class KeyEventAction {
    Down,
    Up
}
