/*
 * Pairs a key handler with its component type; onKey returns true to consume the event.
 */
package app.navigation.layer

import de.meldalio.android.compose.navigation.KeyComponentType
import keyevent.VirtualKeyEvent

data class KeyComponent(
    val type: KeyComponentType,
    val onKey: (VirtualKeyEvent) -> Boolean
)
