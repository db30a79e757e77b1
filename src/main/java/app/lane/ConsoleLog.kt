package app.lane

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

interface ConsoleLog {
    companion object ConsoleLogRenderer {


        @Composable
        fun renderLines(
            modifier: Modifier = Modifier,
            data: LogLines,
            fontSize: TextUnit = TextUnit.Unspecified,
            lineRenderer: @Composable (ConsoleLog.LineContent) -> Unit = { line -> TextComposables.StringText(text = line.text, fontSize = fontSize, softWrap = true, style = TextStyle(color = line.color)) },
            ) {
            Layout(
                content = {
                    data.lines.value.forEach { line ->
                        lineRenderer(line)
                    }

                },
                modifier = modifier
                    .clipToBounds()
                    .size(width = 650.dp, height = 400.dp)
                    .background(Color.DarkGray),
                measurePolicy = object : MeasurePolicy {
                    override fun MeasureScope.measure(
                        measurables: List<Measurable>,
                        constraints: Constraints,
                    ): MeasureResult {
                        val placeables = measurables.map {
                            // Width is capped at the layout width and height is unbounded, so each
                            // line wraps and reports its full height.
                            it.measure(Constraints(maxWidth = constraints.maxWidth))
                        }
                        val fullHeight = placeables.sumOf { it.height }
                        // The layout always takes the full max size, so the box does not shrink
                        // when there are few lines.
                        return layout(constraints.maxWidth, constraints.maxHeight) {
                            // If all lines fit, they are stacked from the top in insertion order.
                            if (fullHeight <= constraints.maxHeight) {
                                var y = 0
                                placeables.forEach { placeable ->
                                    placeable.placeRelative(x = 0, y = y)
                                    y += placeable.height
                                }
                            } else {
                                // Too many lines: stack from the bottom up so the newest lines stay visible
                                var y = constraints.maxHeight
                                // Example: maxHeight 400 and three 150-pixel lines give y values
                                // of 250, 100 and -50. The oldest line is cut off by clipToBounds.
                                placeables.reversed().forEach { placeable ->
                                    y -= placeable.height
                                    placeable.placeRelative(x = 0, y = y)
                                }
                            }
                        }
                    }
                },
            )
        }

        /** The log in the form the runtime-utils demo calls: modifier, lines and font size. */
        @Composable
        fun renderer(modifier: Modifier, data: LogLines, fontSize: TextUnit) =
            renderLines(modifier = modifier, data = data, fontSize = fontSize)

        /** The log in the form the notification tests call: `ConsoleLog(modifier, renderer = lines)`. */
        @Composable
        operator fun invoke(modifier: Modifier, renderer: LogLines) = renderLines(modifier = modifier, data = renderer)

        /** The log in the form the lazy column demo 1 calls: `ConsoleLog(modifier, logLines = lines)`. */
        @Composable
        operator fun invoke(modifier: Modifier = Modifier, logLines: LogLines, fontSize: TextUnit = TextUnit.Unspecified) =
            renderLines(modifier = modifier, data = logLines, fontSize = fontSize)

        /** The log in the form the media session demo calls: modifier and lines. */
        @Composable
        fun render(modifier: Modifier, logLines: LogLines) = renderLines(modifier = modifier, data = logLines)

        /** The log in the form the lazy column demo 2 calls: modifier and lines. */
        @Composable
        fun renderer(modifier: Modifier, logLines: LogLines) = renderLines(modifier = modifier, data = logLines)

        /** The log in the form the option panel tests call: modifier and lines. */
        @Composable
        fun Renderer(modifier: Modifier, lines: LogLines) = renderLines(modifier = modifier, data = lines)

        /** The log in the form the dialog tests call: modifier and lines. */
        @Composable
        fun Content(modifier: Modifier, data: LogLines) = renderLines(modifier = modifier, data = data)
    }

    data class LineContent(
        val text : String,
        val color : Color,
    )

    data class LogLines(
        val maxLines: Int = 30,
        val showTimeStamp: Boolean = true,
    ) {
        /**
         * The list is always replaced, never mutated, so each assignment triggers recomposition.
         */
        val lines = mutableStateOf(emptyList<LineContent>())

        @Synchronized
        fun addLine(text: String, color: Color = Color.White) {
            // The oldest lines are dropped before the append, so up to maxLines + 1 lines are
            // kept. With the default of 30, that is 31 lines. The timestamp is epoch milliseconds.
            lines.value = lines.value.takeLast(maxLines) + LineContent(
                if(showTimeStamp) "${System.currentTimeMillis()} $text" else text,
                color
            )
        }

        @Synchronized
        fun clear() {
            lines.value = emptyList()
        }
    }
}
