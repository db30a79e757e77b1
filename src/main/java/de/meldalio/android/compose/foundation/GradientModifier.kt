package de.meldalio.android.compose.foundation

import androidx.compose.ui.Modifier
import app.lane.GradientDefinition

/**
 * Applies the given definitions as gradients - requires a given size
 */
fun Modifier.withGradient(
    definitions: List<GradientDefinition>,
    useCache: Boolean = false
): Modifier = if (definitions.isNotEmpty()) {
    // Empty definitions add no node and return the chain unchanged.
    this then CombinedGradientElement(definitions, useCache)
} else this

/** The page backdrop's form: [brushes] drawn over the content; a [mask] layer is one of the theme's darkening gradients, drawn alike. */
fun Modifier.withGradient(mask: Boolean = false, brushes: List<GradientDefinition>): Modifier = withGradient(definitions = brushes)
