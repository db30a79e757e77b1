/*
 * Lays out key/value paragraph rows as a two-column table through a custom Layout. Each row emits
 * a first and a second cell tagged by layout id, and the measure block separates them by that id.
 * The first column is held to a share of the width and the second gets what the widest first cell
 * leaves. Rows are then stacked, each as tall as its taller cell.
 */
package app.lane

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.paragraph.ParagraphContent
import kotlin.math.max
import androidx.compose.ui.semantics.testTag

/**
 * Lays out the text rows as a two-column table, the first column taking at most
 * [firstColumnPercent] percent of the available width.
 */
@Composable
fun TextRows(
    textRows: List<ParagraphContent.ParagraphRow>,
    verticalSpacing: Dp = 12.dp,
    columnSpacing: Dp = 48.dp,
    firstColumnPercent: Int = 40,
    firstContent: @Composable (String, Modifier) -> Unit = LaneContent.firstContent,
    secondContent: @Composable (String, Modifier) -> Unit = LaneContent.secondContent,
) {
  // The measure block's maxOf calls need at least one element, so nothing is laid out for an empty
  // list.
  if (textRows.isNotEmpty()) {
    // Cells are emitted in row order, so the nth col1 and nth col2 measurables belong to the same
    // row; gaps between columns and rows come from padding, which is counted inside each cell's
    // measured size.
    Layout(content = {
      textRows.forEach { row ->
        // Table columns.
        firstContent(
            row.key,
            Modifier.layoutId("col1")
                .padding(end = columnSpacing, bottom = verticalSpacing)
                .semantics { testTag = row.key })
        secondContent(
            row.value,
            Modifier.layoutId("col2").padding(bottom = verticalSpacing).semantics { testTag = row.value })
      }
    }) { measurables, constraints ->
      // Measure the first column content width.
      val firstColumnContentConstraints =
          constraints.copy(maxWidth = constraints.maxWidth * firstColumnPercent / 100)
      // With maxWidth 1000 and the default 40 percent, each first cell may be at most 400 wide.
      val column1Placeables =
          measurables
              .filter { it.layoutId == "col1" }
              .map { it.measure(firstColumnContentConstraints) }

      // Measure the second column content width.
      val column1Width = column1Placeables.maxOf { it.width }
      // If the widest first cell is 350, every second cell gets at most 650.
      val secondColumnContateConstraints = constraints.copy(maxWidth = constraints.maxWidth - column1Width)
      val column2Placeables =
          measurables.filter { it.layoutId == "col2" }.map {
              it.measure(secondColumnContateConstraints)
          }

      // Measure the table width single max value
      val column2Width = column2Placeables.maxOf { it.width }
      val contentWidth = column1Width + column2Width

      // Measure the content height by column1 and column2 max
      val contentHeight =
          column1Placeables.foldIndexed(0) { index, acc, placeable ->
            val column2Height = column2Placeables.getOrNull(index)?.height ?: 0
            // Each row is as tall as its taller cell: cells of 30 and 50 give 50.
            acc + max(column2Height, placeable.height)
          }

      // Provide co-ordinates placement.
      layout(contentWidth, contentHeight) {
        var yPosition = 0
        column1Placeables.forEachIndexed { index, placeable ->
          val column1Height = placeable.height
          placeable.place(0, yPosition)
          val column2Height =
              column2Placeables.getOrNull(index)?.let {
                // Second cells all start at the widest first cell's width, so they line up in one
                // column.
                it.place(column1Width, yPosition)
                it.height
              } ?: 0
          yPosition += max(column2Height, column1Height)
        }
      }
    }
  }
}
