/*
 * Bundles one typography sample's image resource, label, definition, sample text and style.
 */
package uidesign.demo

import androidx.compose.ui.text.TextStyle

data class TextStyleDemoData(
    val imageResource: Int,
    val label: String,
    val definition: String,
    val sampleText: String,
    val textStyle: TextStyle
)
