/*
 * Measures a child with maximum width and height taken from optional Dp values, falling back to
 * the incoming maxima when a value is null. The layout then takes the child's size, clamped to the
 * incoming maxima, and places the child inside it by the given alignment. Equality and hashing use
 * the two Dp values and the alignment, so two instances built from the same arguments compare
 * equal.
 */
package app.lane

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

/**
 * Measures the content with the given height and width as maximum constraints
 * and aligns it within the resulting layout size.
 */
internal class ConstraintsLayoutModifier(
    private val heightConstraint: Dp?,
    private val widthConstraint: Dp?,
    val alignment: Alignment
) : LayoutModifier {
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // A null height keeps the parent's maxHeight; otherwise the Dp is converted with the
        // scope's density, e.g. 48.dp at density 2 gives 96 px.
        val heightMax = heightConstraint?.let {
            it.roundToPx()
        } ?: constraints.maxHeight
        // Each new maximum is raised to at least the incoming minimum, because Constraints does
        // not allow max below min: with minWidth 100 and a width Dp worth 60 px, maxWidth becomes
        // 100.
        val placeable = measurable.measure(
            constraints.copy(
                maxWidth = (widthConstraint?.let {
                    it.roundToPx()
                } ?: constraints.maxWidth).coerceAtLeast(constraints.minWidth),
                maxHeight = heightMax.coerceAtLeast(constraints.minHeight)
            )
        )
        // A child measured against a Dp larger than the incoming maximum can exceed it. The layout
        // is clamped here, and the child keeps its full size, so the alignment offset can go
        // negative: a 200 px child in 150 px with Center is placed at x = -25.
        val width = placeable.width.coerceAtMost(constraints.maxWidth)
        val height = placeable.height.coerceAtMost(constraints.maxHeight)
        return layout(width, height) {
            placeable.place(
                alignment.align(IntSize(placeable.width, placeable.height), IntSize(width, height), layoutDirection)
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ConstraintsLayoutModifier) return false

        val otherModifier = other as ConstraintsLayoutModifier?

        if (heightConstraint != otherModifier!!.heightConstraint) return false
        if (widthConstraint != otherModifier.widthConstraint) return false
        if (alignment != otherModifier.alignment) return false

        return true
    }

    /**
     * Combines the same three values that equals compares, with 0 for a null Dp, so equal
     * instances hash equally.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (heightConstraint?.let { it.hashCode() } ?: 0)
        result = 31 * result + (widthConstraint?.let { it.hashCode() } ?: 0)
        result = 31 * result + alignment.hashCode()
        return result
    }

    override fun toString(): String {
        return (
            "ConstraintsLayoutModifier(" +
                "heightConstraint=$heightConstraint, " +
                "widthConstraint=$widthConstraint, " +
                "alignment=$alignment" +
                ")"
            )
    }
}
