/*
 * Lists five keyboard layouts: email, password, search, standard and numbers.
 */
package de.meldalio.android.compose.ui.molecules.keyboard

enum class KeyboardLayouts {
    EMAIL,
    PASSWORD,
    SEARCH,
    STANDARD,
    NUMBERS
}
