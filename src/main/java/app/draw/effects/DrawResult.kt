/*
 * Holds a replaceable content-drawing block, such as the one recorded by cacheDrawing.
 */
package app.draw.effects

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class DrawResult(var block: ContentDrawScope.() -> Unit)
