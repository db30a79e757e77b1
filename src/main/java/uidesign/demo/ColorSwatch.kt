/*
 * Holds one swatch's title, hex label and color, each in Compose mutable state, and exposes them
 * as read-only getters plus name and hex aliases.
 */
package uidesign.demo

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/** @suppress */
class ColorSwatch(title: String, colorValue: String, color: Color) {
    /**
     * Nothing in this class writes these states after construction, so every value is the
     * constructor argument.
     */
    private val titleState = mutableStateOf(title)
    private val colorValueState = mutableStateOf(colorValue)
    private val colorState = mutableStateOf(color)
    val title get() = titleState.value
    val colorValue get() = colorValueState.value
    val color: Color get() = colorState.value
    /** The functional colors page's names for [title] and [colorValue]. */
    val name get() = title
    val hex get() = colorValue
}
