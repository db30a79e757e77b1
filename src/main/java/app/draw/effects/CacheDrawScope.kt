/*
 * Gives drawing code the size, density and layout direction of its current DrawContext. It records
 * a draw block as a DrawResult, which holds the block for later replay.
 */
package app.draw.effects

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class CacheDrawScope: Density {
        /**
         * Only the latest DrawResult is kept, because each cacheDrawing call overwrites it.
         */
        internal var result: DrawResult? = null

        /**
         * Until it is set within the module, reads give zero size, density and font scale 1, and
         * left-to-right.
         */
        var params: DrawContext = EmptyDrawContext
            internal set

        override val density: Float
            get() = params.density.density
        override val fontScale: Float
            get() = params.density.fontScale

        inline val size: Size
            get() = params.size
        inline val layoutDirection: LayoutDirection
            get() = params.layoutDirection

        // Draws the block first, then the content on top of it
        fun drawContentWithEffect(block: DrawScope.() -> Unit): DrawResult =
            cacheDrawing {
                block()
                drawContent()
            }

        fun cacheDrawing(block: ContentDrawScope.() -> Unit): DrawResult {
            val result = DrawResult(block)
            this.result = result
            return result
        }
    }
