/*
 * Builds border strokes and border modifiers from the theme's colours and shapes, and every member
 * reads AppTheme, so each can only be called during composition. The primary, secondary and
 * tertiary strokes share borderWidth, which defaults to 1.5 dp, while the thin and thick variants
 * use fixed widths.
 */
package tv.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.foundation.border
import de.meldalio.android.compose.foundation.borderSymmetric

/** Border strokes and border modifiers of the TV theme */
data class TVBorders(
    val borderWidth: Dp = 3.dp / 2,
) {
    /** The plain stroke of a framed box. */
    val stroke: BorderStroke
        /**
         * Resolves to the same stroke as tile, since both come from primaryBorderBrush.
         */
        @Composable get() = primaryBorderBrush()

    /** An unfocused tile's frame: the plain stroke. */
    val tile: BorderStroke
        @Composable get() = primaryBorderBrush()

    @Composable
    fun primaryBorderBrush() = BorderStroke(this.borderWidth, AppTheme.colors.primaryBorderHighlight())

    @Composable
    fun secondaryBorderBrush() = BorderStroke(this.borderWidth, AppTheme.colors.secondaryBorderHighlight())

    /**
     * Draws the secondary stroke along the theme's medium shape.
     */
    @Composable
    fun secondaryBorderModifier(): Modifier =
        Modifier.border(secondaryBorderBrush(), AppTheme.shapes.medium,)

    @Composable
    fun tertiaryBorderBrush() = BorderStroke(this.borderWidth, AppTheme.colors.tertiaryBorderHighlight())

    @Composable
    fun tertiaryBorderModifier(): Modifier =
        Modifier.border(tertiaryBorderBrush(), AppTheme.shapes.medium,)

    @Composable
    fun thinBorderModifier(): Modifier = Modifier.border(1.dp / 2, AppTheme.colors.primaryBorderHighlight(),)

    /**
     * Passes 0.5 dp only as the fourth width and leaves the other three at zero.
     */
    @Composable
    fun bottomThinBorderModifier(): Modifier =
        Modifier.border(0.dp, 0.dp, 0.dp, 1.dp / 2, AppTheme.colors.primaryBorderHighlight(),)

    /**
     * Only the first width is 0.5 dp.
     */
    @Composable
    fun startThinBorderModifier(): Modifier =
        Modifier.border(1.dp / 2, 0.dp, 0.dp, 0.dp, AppTheme.colors.primaryBorderHighlight(),)

    /**
     * Uses a fourth width of 1.5 dp, fixed rather than taken from borderWidth.
     */
    @Composable
    fun bottomThickBorderModifier(): Modifier =
        Modifier.border(0.dp, 0.dp, 0.dp, 3.dp / 2, AppTheme.colors.secondaryButtonHighlightBackground(),)

    /**
     * This 3 dp tertiary stroke is twice the default borderWidth.
     */
    @Composable
    fun thickBorderBrush(): BorderStroke = BorderStroke(6.dp / 2, AppTheme.colors.tertiaryBorderHighlight(),)
}
