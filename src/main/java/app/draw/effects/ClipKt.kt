package app.draw.effects

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds

/** Clips the content to the node's bounds (the carousel rows: items scrolled out of a row are not drawn). */
fun Modifier.drawEffect(): Modifier = clipToBounds()
