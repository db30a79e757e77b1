package uidesign.demo

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/*
 * The typography demo's names for this package's members.
 */

/** One text style of the demo: its reference image, label, specification, sample text and style. */
typealias TextStyleItem = TextStyleDemoData

/** The entry's style, as the demo reads it. */
val TextStyleDemoData.style: TextStyle get() = textStyle

/** The entry with another [style]. */
fun TextStyleDemoData.copy(style: TextStyle): TextStyleDemoData = copy(textStyle = style)

/** The demo's log tag. */
fun TypographyDemo.TypographyPreview.logTag(): String = TAG

/** The typography demo's page, as its route content calls it. */
@Composable
fun TypographyDemo.TypographyPreview.typographyFontsDemo() = Show()
