/*
 * Lists kinds of key action: one character, a deletion, or a whole string.
 */
package de.meldalio.android.compose.ui.molecules.keyboard

enum class KeyboardAction {
    CHARACTER,
    DELETE,
    STRING
}
