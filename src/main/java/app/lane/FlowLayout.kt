/*
 * Lays items out in lines along a main axis, wrapping to a new line when the next item would pass
 * the main-axis maximum, and stops taking items once a new item would pass the cross-axis maximum.
 * Each input item is wrapped once into a grid item that carries a flag; the measure pass sets that
 * flag for items left out, and the composed content passes it to each item as its disabled state.
 * Measurement builds the finished lines with each line's cross size and offset. Placement then
 * spreads each line with the main-axis alignment and shifts each item within its line by the
 * cross-axis alignment. Orientation decides whether width or height is the main axis.
 */
package app.lane

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import de.meldalio.android.compose.foundation.layout.FlowCrossAxisAlignment as FlowAxisAlignment
import androidx.compose.foundation.layout.Arrangement
import de.meldalio.android.compose.foundation.LayoutOrientation
import kotlin.math.max

@Composable
fun <T> FlowRow(
    modifier: Modifier,
    id: String,
    items: List<T>,
    orientation: LayoutOrientation,
    mainAxisAlignment: FlowAxisAlignment = FlowAxisAlignment.Start,
    mainAxisSpacing: Dp,
    crossAxisAlignment: FlowAxisAlignment = FlowAxisAlignment.Start,
    crossAxisSpacing: Dp,
    itemRenderer: @Composable (FlowGridItem<T>) -> Unit
) {
    // Keyed on items, so the wrappers and their flags survive recomposition and are rebuilt only
    // when the list changes.
    val gridItems = remember(items) {items.map{FlowGridItem2(it)}}
    val content = itemsContent(gridItems, itemRenderer, id)
    // All working lists and counters are local to measure, so every measure pass starts from
    // empty.
    val measurePolicy = object : MeasurePolicy {
        override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints
        ): MeasureResult {
            val mainAxisPositions = ArrayList<List<Placeable>>()
            val sizePerLine = ArrayList<Int>()
            val crossAxisPositions = ArrayList<Int>()
            val lineItems = ArrayList<Placeable>()
            var crossAxisOffset = 0
            var mainAxisExtend = 0
            var lineMainAxisSize = 0
            var lineCrossAxisSize = 0
            // Constraints in main/cross terms, so the same wrapping code serves both orientations.
            val sizes = OrientationIndependentConstraints(constraints, orientation)

            // Children get zero minimums and the parent's maximums, mapped back to width and
            // height for the orientation.
            val childConstraints = if (orientation == LayoutOrientation.Horizontal)
                Constraints(0, sizes.mainAxisMax, 0, sizes.crossAxisMax)
            else
                Constraints(0, sizes.crossAxisMax, 0, sizes.mainAxisMax)

            // Closes the line being built: it records the line's items, cross size and starting
            // offset, then resets the per-line counters.
            fun startNewLine() {
                // Cross spacing goes only between lines, so the first line starts at offset 0.
                if (mainAxisPositions.isNotEmpty())
                    crossAxisOffset += crossAxisSpacing.roundToPx()
                mainAxisPositions += lineItems.toList()
                sizePerLine += lineCrossAxisSize
                crossAxisPositions += crossAxisOffset
                crossAxisOffset += lineCrossAxisSize
                // mainAxisExtend ends up as the widest line and is used only when the main axis is
                // unbounded.
                mainAxisExtend = max(mainAxisExtend, lineMainAxisSize)
                lineItems.clear()
                lineMainAxisSize = 0
                lineCrossAxisSize = 0
            }

            // The first item always goes on an empty line, even if it alone is wider than the
            // maximum; otherwise, with max 100, spacing 8 and items 40 wide, the second fits (88)
            // and the third does not (136).
            fun Placeable.canAddToLine(): Boolean =
                lineItems.isEmpty() ||
                        lineMainAxisSize + mainAxisSpacing.roundToPx() + mainAxisSize(orientation) <= sizes.mainAxisMax

            var index = 0
            for (measurable in measurables) {
                val item = measurable.measure(childConstraints)
                val canAddToLine: Boolean = item.canAddToLine()
                if (!canAddToLine) startNewLine()
                if (sizePerLine.sum() + crossAxisSpacing.roundToPx() * sizePerLine.size + item.crossAxisSize(orientation) > sizes.crossAxisMax) break
                if (lineItems.isNotEmpty()) lineMainAxisSize += mainAxisSpacing.roundToPx()
                // index counts the accepted items, so every item from index on is left out.
                index++
                lineItems += item
                lineMainAxisSize += item.mainAxisSize(orientation)
                lineCrossAxisSize = max(lineCrossAxisSize, item.crossAxisSize(orientation))
            }

            // Flag the items that did not fit into the available space
            for (i in gridItems.indices)
                gridItems[i].focusState.value = i >= index

            // A line still being built when the loop ends has not been recorded yet.
            if (lineItems.isNotEmpty()) {
                startNewLine()
            }

            // A bounded main axis is filled completely, so alignment has the full width or height
            // to spread items over.
            val mainAxisLayoutSize = if (sizes.mainAxisMax != Constraints.Infinity)
                sizes.mainAxisMax
            else
                max(mainAxisExtend, sizes.mainAxisMin)

            // crossAxisOffset now holds the total height (or width) of all lines and the spacing
            // between them.
            val crossAxisLayoutSize = max(crossAxisOffset, sizes.crossAxisMin)

            val layoutWidth = if (orientation == LayoutOrientation.Horizontal)
                mainAxisLayoutSize
            else
                crossAxisLayoutSize

            val layoutHeight = if (orientation == LayoutOrientation.Horizontal)
                crossAxisLayoutSize
            else
                mainAxisLayoutSize

            return layout(layoutWidth, layoutHeight) {
                mainAxisPositions.forEachIndexed { lineIndex, line ->
                    val lineSize = line.size
                    // Each item's size includes the spacing after it, except the last, so the
                    // arrangement leaves gaps between neighbours.
                    val sizes = IntArray(lineSize) {
                        line[it].mainAxisSize(orientation) + if (it < line.lastIndex) mainAxisSpacing.roundToPx() else 0
                    }
                    val mainAxisPositions = IntArray(lineSize) { 0 }
                    // The arrangement fills mainAxisPositions with each item's start along the
                    // main axis.
                    with(mainAxisAlignment.arrangement()) {
                        arrange(mainAxisLayoutSize, sizes, mainAxisPositions)
                    }
                    mainAxisPositions.forEachIndexed { index, mainAxisPosition ->
                        val placeable = line[index]
                        val crossAxisAlignmentOffset = when (crossAxisAlignment) {
                            FlowAxisAlignment.Start -> 0
                            FlowAxisAlignment.End -> sizePerLine[lineIndex] - placeable.crossAxisSize(orientation)
                            // With a 30 px line and a 20 px item, centering gives an offset of 5.
                            FlowAxisAlignment.Center -> Alignment.Center.align(
                                IntSize.Zero,
                                IntSize(0, sizePerLine[lineIndex] - placeable.crossAxisSize(orientation)),
                                LayoutDirection.Ltr
                            ).y
                        }
                        if (orientation == LayoutOrientation.Horizontal)
                            placeable.place(mainAxisPosition, crossAxisPositions[lineIndex] + crossAxisAlignmentOffset)
                        else
                            placeable.place(crossAxisPositions[lineIndex] + crossAxisAlignmentOffset, mainAxisPosition)
                    }
                }
            }
        }
    }
    Layout(content, modifier, measurePolicy)
}

/**
 * Emits one renderer call per item in list order, with an id built from the flow's id and the
 * item's index.
 */
private fun <T> itemsContent(items: List<FlowGridItem2<T>>, itemRenderer: @Composable (FlowGridItem<T>) -> Unit, id: String): @Composable () -> Unit = {
    val size = items.size
    for (index in 0 until size) {
        val itemState = items[index]
        // disabled is taken from the flag that the last measure pass set.
        val item = FlowGridModelComponent(
            itemId = "${id}__${index}",
            disabled = itemState.focusState.value,
            item = itemState.data
        )
        itemRenderer(item)
    }
}

/**
 * Width is the main size for horizontal flow and height for vertical; crossAxisSize is the
 * opposite.
 */
private fun Placeable.mainAxisSize(orientation: LayoutOrientation) = if (orientation == LayoutOrientation.Horizontal) width else height

private fun Placeable.crossAxisSize(orientation: LayoutOrientation) = if (orientation == LayoutOrientation.Horizontal) height else width

/** The main-axis arrangement of a line's items for this alignment. */
private fun FlowAxisAlignment.arrangement(): Arrangement.Vertical = when (this) {
    FlowAxisAlignment.Start -> Arrangement.Top
    FlowAxisAlignment.Center -> Arrangement.Center
    FlowAxisAlignment.End -> Arrangement.Bottom
}

/** The flow in the search history grid's form: [itemSpacing] along a line, [lineSpacing] between lines, [content] draws each item. */
@Composable
fun <T> FlowRow(
    modifier: Modifier,
    id: String,
    items: List<T>,
    orientation: LayoutOrientation,
    itemSpacing: Dp,
    lineSpacing: Dp,
    content: @Composable (FlowGridItem<T>) -> Unit,
) = FlowRow(modifier, id, items, orientation, mainAxisSpacing = itemSpacing, crossAxisSpacing = lineSpacing, itemRenderer = content)
