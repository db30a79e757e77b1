/*
 * Renders the functional colors demo page as a titled grid of color swatches. The companion object
 * holds the swatch sizes and the row width. show() builds a fixed list of eight swatches, each
 * with a name, a hex label and a color, mostly taken from AppTheme.colors. Inside DemoPageFrame,
 * it splits that list into rows of up to four. Content() simply calls show().
 */
package uidesign.demo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.TextComposables
import tv.theme.AppTheme

/**
 * Displays a grid of functional color swatches.
 */
interface FunctionalColorsPage {
    /**
     * Each size is written as a value halved by 2f, so 240.dp / 2f gives a 120dp swatch width and
     * 390.dp / 2f gives a 195dp height.
     */
    companion object FunctionalColorsContent {
        /** Visual width of each swatch */
        internal val SWATCH_WIDTH = 240.dp / 2f
        /** Visual height of each swatch (taller than wide) */
        internal val SWATCH_HEIGHT = 390.dp / 2f
        /** Height of the colored rectangle inside a swatch */
        internal val COLOR_RECT_HEIGHT = 240.dp / 2f
        /** Gap between swatches in a row */
        internal val SWATCH_SPACER = 48.dp / 2f
        /** Vertical spacing between rows of swatches */
        internal val ROW_SPACER = 24.dp / 2f
        /** Number of swatches per row */
        private const val SWATCHES_PER_ROW = 4

        @Composable
        fun show() {
            // The swatch colors are read from the theme here, while the label text color is read
            // again for every label below.
            val theme = AppTheme.colors
            // remember has no key, so the list and the theme colors inside it are built on the
            // first composition only and reused on every recomposition.
            val swatches = remember {
                listOf(
                    ColorSwatch("Blue", "#52BAF2", Color(0xFF52BAF2)),
                    ColorSwatch("Yellow", "#FDCA00", theme.yellow),
                    ColorSwatch("Green", "#6BB323", theme.green),
                    ColorSwatch("Red", "#D90000", theme.red),
                    ColorSwatch("Yellow2", "#D48936", theme.yellow2),
                    ColorSwatch("Yellow3", "#A26500", theme.yellow3),
                    ColorSwatch("Yellow4", "#D48936", theme.yellow4),
                    ColorSwatch("Green2", "#889130", theme.green2)
                )
            }

            DemoPageFrame {
                // 1200.dp / 2f is 600dp. A full row takes 4 × 120dp of swatches plus 4 × 24dp of
                // spacers, which is 576dp and fits inside it.
                val containerWidth = (1200.dp / 2f)
                // size() with one argument makes the column 600dp tall as well as 600dp wide.
                Column(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .size(containerWidth),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Header
                    TextComposables.StringText(
                        text = "FUNCTIONAL COLORS",
                        modifier = Modifier.padding(vertical = 12.dp / 2f),
                        style = TextComposables.LocalTextStyle.current.merge(AppTheme.typography.heading),
                    )
                    // Chunks the swatch list into rows.
                    val rowCount = (swatches.size - 1) / SWATCHES_PER_ROW
                    // rowCount is the last row index, not a count. For eight swatches, (8 − 1) / 4
                    // = 1, so rows 0 and 1 are drawn. For an empty list, integer division gives −1
                    // / 4 = 0, so a single empty row is drawn.
                    for (rowIndex in 0..rowCount) {
                        val start = rowIndex * SWATCHES_PER_ROW
                        // minOf caps the last row at the list size. With six swatches, row 1 would
                        // be start 4 and end min(8, 6) = 6.
                        val end = minOf(start + SWATCHES_PER_ROW, swatches.size)
                        // subList gives a view of the remembered list. It is read only, during
                        // this composition.
                        val rowItems = swatches.subList(start, end)

                        Row(
                            modifier = Modifier.padding(bottom = ROW_SPACER),
                            verticalAlignment = Alignment.Top
                        ) {
                            // A spacer follows every swatch, including the last one in a row, so
                            // each row ends with a 24dp gap.
                            rowItems.forEach { swatch ->
                                Column(
                                    modifier = Modifier
                                        .size(SWATCH_WIDTH, SWATCH_HEIGHT)
                                        .background(Color.White)
                                ) {
                                    // Color rectangle
                                    Box(
                                        modifier = Modifier
                                            .size(SWATCH_WIDTH, COLOR_RECT_HEIGHT)
                                            .background(swatch.color)
                                    )

                                    // Text labels
                                    TextComposables.StringText(
                                        text = swatch.name,
                                        modifier = Modifier
                                            .padding(12.dp / 2f),
                                        color = AppTheme.colors.text,
                                        style = AppTheme.typography.label
                                    )
                                    // The name and hex labels share the 75dp left below the 120dp
                                    // color rectangle in the 195dp swatch. Each label has 6dp of
                                    // padding on every side.
                                    TextComposables.StringText(
                                        text = swatch.hex,
                                        modifier = Modifier
                                            .padding(12.dp / 2f),
                                        color = AppTheme.colors.text,
                                        style = AppTheme.typography.small
                                    )
                                }
                                // Spacing between swatches
                                Spacer(modifier = Modifier.size(SWATCH_SPACER))
                            }
                        }
                    }
                }
            }
        }

        /** The functional colors page (FunctionalColorsDemoItem's call form): [show]. */
        @Composable
        fun Content() = show()
    }
}
