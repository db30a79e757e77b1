/*
 * A modifier node that runs its stored lambda and then draws the content, so the custom drawing
 * sits behind it. updateOnDraw swaps the lambda.
 */
package app.draw.effects

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.DrawModifierNode

class DrawBehindNode(private var onDraw: DrawScope.() -> Unit): Modifier.Node(), DrawModifierNode {
    fun updateOnDraw(onDraw: DrawScope.() -> Unit) {
        this.onDraw = onDraw
    }

    override fun ContentDrawScope.draw() {
        onDraw()
        drawContent()
    }
}
