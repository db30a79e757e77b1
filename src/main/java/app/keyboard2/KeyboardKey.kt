/*
 * Bundles a KeyboardAction with an optional character and optional text.
 */
package app.keyboard2

import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardAction

class KeyboardKey(
    val action: KeyboardAction,
    val character: Char? = null,
    val text: String? = null
)
