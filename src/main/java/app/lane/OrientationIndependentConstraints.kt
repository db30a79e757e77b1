package app.lane

import androidx.compose.ui.unit.Constraints
import de.meldalio.android.compose.foundation.LayoutOrientation

/**
 * This class is used to represent "main axis" and "cross axis" constraints of a layout, useful when writing
 * orientation-independent layout algorithms.
 */
internal data class OrientationIndependentConstraints(
    public val mainAxisMin: Int,
    public val mainAxisMax: Int,
    public val crossAxisMin: Int,
    public val crossAxisMax: Int
) {
    /**
     * Horizontal maps width to the main axis and height to the cross axis. Any other orientation
     * swaps them. For example, minWidth 10 and maxHeight 50 in horizontal give mainAxisMin 10 and
     * crossAxisMax 50.
     */
    public constructor(
        constraints: Constraints,
        orientation: LayoutOrientation
    ) : this(
        if (orientation === LayoutOrientation.Horizontal) constraints.minWidth else constraints.minHeight,
        if (orientation === LayoutOrientation.Horizontal) constraints.maxWidth else constraints.maxHeight,
        if (orientation === LayoutOrientation.Horizontal) constraints.minHeight else constraints.minWidth,
        if (orientation === LayoutOrientation.Horizontal) constraints.maxHeight else constraints.maxWidth
    )

}
