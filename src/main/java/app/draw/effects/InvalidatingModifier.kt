/*
 * A draw modifier node that also offers an invalidate call.
 */
package app.draw.effects

import androidx.compose.ui.node.DrawModifierNode

interface InvalidatingModifier : DrawModifierNode {
    fun invalidate()
}
