package app.ui.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds

/** A box that draws its content clipped to its own bounds: a child larger than the box is cut at its edges. */
@Composable
fun LayoutBox(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) =
    Box(modifier.clipToBounds(), content = content)

/**
 * Lets the content keep its own size, places it in this node's bounds by [alignment] and clips what
 * overflows: with [Alignment.BottomEnd] a child larger than the node shows its bottom-end part.
 */
fun Modifier.alignedClip(alignment: Alignment = Alignment.TopStart): Modifier =
    clipToBounds().wrapContentSize(alignment, unbounded = true)
