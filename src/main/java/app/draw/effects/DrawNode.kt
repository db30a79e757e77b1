/*
 * A modifier element that draws through its ContentDrawScope draw extension.
 */
package app.draw.effects

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

interface DrawNode : Modifier.Element {
    fun ContentDrawScope.draw()
}
