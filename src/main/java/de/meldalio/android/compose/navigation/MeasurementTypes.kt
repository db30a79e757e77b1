package de.meldalio.android.compose.navigation

/**
 * Two distances of a focus candidate: from the moving point to the candidate's nearest edge, and
 * to its centre. Compared first by [Pair.first], then by [Pair.second].
 */
internal typealias QueueData = Pair<Double, Double>

/**
 * A point: [y] down from the top, [x] in from the left.
 */
internal data class ListProps(val y: Double, val x: Double)

/**
 * The bounds of a focusable component in root coordinates.
 */
data class MeasurementClientRect(
    val right: Double,
    val width: Double,
    val top: Double,
    val bottom: Double,
    val left: Double,
    val height: Double,
)

/**
 * Which candidates a direction considers: [strict] ones in the same row or column, [sector] ones
 * anywhere on that side.
 */
internal data class MeasurementFilter(
    val strict: (element: MeasurementClientRect, target: MeasurementClientRect) -> Boolean,
    val sector: (element: MeasurementClientRect, target: MeasurementClientRect) -> Boolean,
)

/**
 * A direction of spatial navigation: its side, axis, candidate filter and distance measure.
 */
internal data class MeasurementDefinition(
    val name: MeasurementName,
    val axis: MeasurementAxis,
    val filter: MeasurementFilter,
    val distance: (element: MeasurementClientRect, target: MeasurementClientRect, normalized: Double) -> QueueData,
)

/**
 * Distances from [a] to the candidate [b], the moving point sitting [playOffside] along [a]'s edge.
 */
internal fun ((MeasurementClientRect, MeasurementClientRect, Double) -> QueueData).calculate(
    a: MeasurementClientRect,
    b: MeasurementClientRect,
    playOffside: Double,
): QueueData = this(a, b, playOffside)
