/*
 * Draws a row of page dots on a Canvas, one per page: the selected dot is filled and the rest are
 * outlined rings. Radius, spacing, border and height come from extension properties on
 * PaginationThemeHolder, and the canvas width is derived from count so the last dot ends exactly
 * at the right edge. A debug line is logged on each render when the logging flag is on.
 */
package app.ui.indicator

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.configuration.AppContext
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import de.meldalio.util.log.Logger
import tv.theme.AppTheme

@Composable
fun PaginationTheme.drawPagination(
    modifier: Modifier = Modifier,
    count: Int,
    selectedIndex: Int = 0
) {
    // Checked on every recomposition, so logging can be toggled without changing this composable.
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        Logger.debug("M_Pagination") { "render" }
    }
    val colors = AppTheme.colors

    val paginationBorderSize = PaginationTheme.PaginationThemeHolder.M_PAGINATION_BORDER

    val paginationRadiusSize = PaginationTheme.PaginationThemeHolder.M_PAGINATION_RADIUS
    val paginationSpaceSize = PaginationTheme.PaginationThemeHolder.M_PAGINATION_SPACE

    // Each dot takes a 12dp diameter plus 12dp spacing, minus one trailing space: for count 3, (12
    // + 12) * 3 - 12 = 60dp.
    val paginationIndicatorWidth =
        (paginationRadiusSize * 2 + paginationSpaceSize) * count - paginationSpaceSize
    val paginationIndicatorHeight = PaginationTheme.PaginationThemeHolder.M_PAGINATION_HEIGHT

    val screenIndicatorSelectedColor = colors.safeWhite05
    val screenIndicatorUnselectedColor = colors.safeWhite60

    // Empty when count is 0 or less, so no dot is drawn; a selectedIndex outside this range leaves
    // every dot as a ring.
    val selectedPaginationRange = 0.until(count)

    Canvas(
        modifier = modifier
            .size(
                width = paginationIndicatorWidth,
                height = paginationIndicatorHeight
            )
    ) {
        // Each x centre is radius + (diameter + space) * position; for position 2 that is 6 + 24 *
        // 2 = 54dp, whose 6dp radius reaches the 60dp edge.
        selectedPaginationRange.forEach { position ->
            if (position == selectedIndex) {
                // The y centre equals the radius, 6dp, which is half of the 12dp height, so each
                // dot sits vertically centred.
                drawCircle(
                    color = screenIndicatorSelectedColor,
                    radius = paginationRadiusSize.toPx(),
                    center = Offset(
                        paginationRadiusSize.toPx() + (paginationRadiusSize * 2 + paginationSpaceSize).toPx() * position,
                        paginationRadiusSize.toPx()
                    )
                )
            } else {
                // Unselected dots are rings, shrunk by half the stroke so they match the filled dot's size.
                drawCircle(
                    color = screenIndicatorUnselectedColor,
                    radius = (paginationRadiusSize - paginationBorderSize / 2).toPx(),
                    center = Offset(
                        paginationRadiusSize.toPx() + (paginationRadiusSize * 2 + paginationSpaceSize).toPx() * position,
                        paginationRadiusSize.toPx()
                    ),
                    style = Stroke(width = paginationBorderSize.toPx())
                )
            }
        }
    }

}

/**
 * Equals twice M_PAGINATION_RADIUS, so the canvas is exactly one dot tall.
 */
val PaginationTheme.PaginationThemeHolder.M_PAGINATION_HEIGHT: Dp
    get() = 24.dp / 2

val PaginationTheme.PaginationThemeHolder.M_PAGINATION_SPACE: Dp
    get() = 24.dp / 2

val PaginationTheme.PaginationThemeHolder.M_PAGINATION_RADIUS: Dp
    get() = 12.dp / 2

/**
 * 1.5dp stroke; a ring's radius becomes 6 - 0.75 = 5.25dp, so its outer edge still lands at 6dp.
 */
val PaginationTheme.PaginationThemeHolder.M_PAGINATION_BORDER: Dp
    get() = 3.dp / 2
