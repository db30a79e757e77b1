/*
 * Enumerates five text style names, from Bold to Underline.
 */
package de.meldalio.android.compose.ui.text

enum class FormattedStringStyles {
    Bold,
    Italic,
    Regular,
    StrikeThrough,
    Underline
}
