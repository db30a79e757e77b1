/*
 * Finds directional focus candidates from rectangle geometry. Each of the four
 * MeasurementDefinition values combines a name, an axis, two rectangle predicates wrapped in
 * MeasurementFilter, and an anchor lambda that turns two rectangles and a Double fraction into a
 * QueueData of two distances. Every anchor builds three points: one on the current rectangle
 * scaled by the fraction, one clamped onto an edge of the other rectangle, and the other
 * rectangle's center. It then measures from the first point with pointDistances. directionsByKey
 * exposes the definitions by key code, and oppositeDirections gives the reverse of each by name.
 */
package de.meldalio.android.compose.navigation

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import kotlin.math.pow
import kotlin.math.sqrt

internal object SpatialFocusFinder {
  // Limits the value to the range [min, min + size].
  private fun Double.clamp(min: Double, size: Double): Double {
    val max = min + size

    // The max check runs first, so with min 10 and size 20 a value of 35 becomes 30, 5 becomes 10
    // and 15 is returned as is. With a negative size, max falls below min, and a value above max
    // returns max even when it is below min.
    return when {
      this > max -> max
      this < min -> min
      else -> this
    }
  }

  // Distances from element to rel1 and from element to rel2.
  private fun pointDistances(
    element: ListProps,
    rel1: ListProps,
    rel2: ListProps,
  ): QueueData {
    // Both values are straight-line distances measured from element, the first to rel1 and the
    // second to rel2. For example, element (0,0) and rel1 (3,4) give 5.
    val distElem = sqrt(element.x.minus(rel1.x).pow(2) + element.y.minus(rel1.y).pow(2))
    val distRel1 = sqrt(element.x.minus(rel2.x).pow(2) + element.y.minus(rel2.y).pow(2))

    return QueueData(distElem, distRel1)
  }

  /**
   * Accepts the other rectangle only when its left is strictly smaller and its top is exactly
   * equal, which is a Double equality, so tops differing by any fraction fail.
   */
  private val BelowSameColumnFilter:
    (element: MeasurementClientRect, target: MeasurementClientRect) -> Boolean =
    { currentElement, otherElement -> currentElement.left > otherElement.left && currentElement.top == otherElement.top }

  /**
   * Applies the same strict left comparison as the filter above but without the top check;
   * LeftDirection receives it as the second MeasurementFilter argument.
   */
  private val BelowFilter: (element: MeasurementClientRect, target: MeasurementClientRect) -> Boolean =
    { currentElement, otherElement -> currentElement.left > otherElement.left }

  /**
   * The reference is the other rectangle's center, so top 0, height 40, left 100 and width 60 give
   * (20, 130). The middle point clamps the current point's y into the other's top..top+height span
   * and pairs it with the other's left + width.
   */
  private val TopEdgeAnchor: (
    element: MeasurementClientRect,
    target: MeasurementClientRect,
    normalized: Double,
  ) -> QueueData = { currentElement, otherElement, dist ->
    val elPoint = ListProps(currentElement.top + currentElement.height * dist, currentElement.left)
    val reference = ListProps(otherElement.top + otherElement.height / 2, otherElement.left + otherElement.width / 2)

    pointDistances(
      elPoint,
      ListProps(elPoint.y.clamp(otherElement.top, otherElement.height), otherElement.left + otherElement.width),
      reference,
    )
  }

  private val LeftEdgeAfterFilter =
    { currentElement: MeasurementClientRect, otherElement: MeasurementClientRect -> currentElement.top > otherElement.top }
  /**
   * Here dist scales the current width at the current top. The clamped point sits at the other's
   * top + height, with x clamped into its left..left+width span.
   */
  private val LeftEdgeAnchor = { currentElement: MeasurementClientRect, otherElement: MeasurementClientRect, dist: Double ->
    val elPoint = ListProps(currentElement.top, currentElement.left + currentElement.width * dist)
    val reference = ListProps(otherElement.top + otherElement.height / 2, otherElement.left + otherElement.width / 2)
    val other = ListProps(otherElement.top + otherElement.height, elPoint.x.clamp(otherElement.left, otherElement.width))

    pointDistances(elPoint, other, reference)
  }
  private val SameRowLeftEdgeFilter: (element: MeasurementClientRect, target: MeasurementClientRect) -> Boolean =
    { currentElement, otherElement -> currentElement.top > otherElement.top && currentElement.left == otherElement.left }

  /**
   * Compares right edges (left + width) strictly, so a rectangle with the same right edge is
   * rejected.
   */
  private val BottomEdgeBeforeFilter =
    { currentElement: MeasurementClientRect, otherElement: MeasurementClientRect -> currentElement.left + currentElement.width < otherElement.left + otherElement.width }
  /**
   * Here dist scales the current height at the current left + width. The clamped point uses the
   * other's left.
   */
  private val BottomEdgeAnchor = { currentElement: MeasurementClientRect, otherElement: MeasurementClientRect, dist: Double ->
    val elPoint = ListProps(currentElement.top + currentElement.height * dist, currentElement.left + currentElement.width)
    val reference = ListProps(otherElement.top + otherElement.height / 2, otherElement.left + otherElement.width / 2)

    pointDistances(elPoint, ListProps(elPoint.y.clamp(otherElement.top, otherElement.height), otherElement.left), reference)
  }

  /**
   * Applies the strict right-edge comparison and also requires exactly equal tops.
   */
  private val SameColumnBottomFilter: (
    element: MeasurementClientRect,
    target: MeasurementClientRect,
  ) -> Boolean =
    { currentElement, otherElement ->
      currentElement.left + currentElement.width < otherElement.left + otherElement.width && currentElement.top == otherElement.top
    }

  /**
   * Compares bottom edges (top + height) strictly.
   */
  private val RightEdgeBeforeFilter: (element: MeasurementClientRect, target: MeasurementClientRect) -> Boolean =
    { currentElement, otherElement -> currentElement.top + currentElement.height < otherElement.top + otherElement.height }

  /**
   * Here dist scales the current width at the current top + height. The clamped point uses the
   * other's top.
   */
  private val RightEdgeAnchor = { currentElement: MeasurementClientRect, otherElement: MeasurementClientRect, dist: Double ->
    val elPoint = ListProps(currentElement.top + currentElement.height, currentElement.left + currentElement.width * dist)
    val reference = ListProps(otherElement.top + otherElement.height / 2, otherElement.left + otherElement.width / 2)

    pointDistances(elPoint, ListProps(otherElement.top, elPoint.x.clamp(otherElement.left, otherElement.width)), reference)
  }

  /**
   * Applies the strict bottom-edge comparison and also requires exactly equal lefts.
   */
  private val SameRowRightEdgeFilter =
    { currentElement: MeasurementClientRect, otherElement: MeasurementClientRect -> (currentElement.top + currentElement.height < otherElement.top + otherElement.height) && currentElement.left == otherElement.left }

  /**
   * Directions for spatial navigation.
   */
  private val LeftDirection =
    MeasurementDefinition(
      MeasurementName.Left,
      MeasurementAxis.Horizontal,
      MeasurementFilter(BelowSameColumnFilter, BelowFilter),
      TopEdgeAnchor,
    )
  /**
   * Right pairs the right-edge filters with BottomEdgeAnchor, using the same horizontal axis as
   * Left.
   */
  private val rightDirection =
    MeasurementDefinition(
      MeasurementName.Right,
      MeasurementAxis.Horizontal,
      MeasurementFilter(SameColumnBottomFilter, BottomEdgeBeforeFilter),
      BottomEdgeAnchor,
    )
  /**
   * Up pairs the top-comparing filters with LeftEdgeAnchor on the vertical axis.
   */
  private val UpDirection =
    MeasurementDefinition(
      MeasurementName.Up,
      MeasurementAxis.Vertical,
      MeasurementFilter(SameRowLeftEdgeFilter, LeftEdgeAfterFilter),
      LeftEdgeAnchor,
    )
  /**
   * Down is the fourth definition. directionsByKey below holds one entry per key constant, and
   * oppositeDirections maps each of the four names to its reverse, Left with Right and Up with
   * Down, in both directions.
   */
  private val DownDirection =
    MeasurementDefinition(
      MeasurementName.Down,
      MeasurementAxis.Vertical,
      MeasurementFilter(SameRowRightEdgeFilter, RightEdgeBeforeFilter),
      RightEdgeAnchor,
    )

  /**
   * Mapping between key codes and directions.
   */
  internal val directionsByKey: Map<KeyCodeConfig, MeasurementDefinition> = mapOf(
    KeyCodeConfig.LEFT_KEY to LeftDirection,
    KeyCodeConfig.RIGHT_KEY to rightDirection,
    KeyCodeConfig.UP_KEY to UpDirection,
    KeyCodeConfig.DOWN_KEY to DownDirection,
  )

  /**
   * Mapping between direction names and their opposite directions.
   */
  internal val oppositeDirections: Map<MeasurementName, MeasurementDefinition> = mapOf(
    LeftDirection.name to rightDirection,
    rightDirection.name to LeftDirection,
    UpDirection.name to DownDirection,
    DownDirection.name to UpDirection,
  )
}
