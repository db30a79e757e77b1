package app.lane

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInRoot
import kotlin.math.max

/**
 * Hosts the LayoutCoordinates for use with transitions with other scopes.
 *
 * Noting that the [LayoutCoordinates] are only used while they are attached.
 */
class PositionTracker {
  /**
   * Null until the first placement; also reset to null when a read finds the coordinates detached.
   */
  private var coordinates: LayoutCoordinates? = null

  private fun onPlaced(coordinates: LayoutCoordinates) {
    this.coordinates = coordinates
  }

  /** Hosts the [onPlaced] method for storing the last [LayoutCoordinates] state. */
  fun Modifier.positionModifier(): Modifier = onPlaced(::onPlaced)

  /** The root position after each layout that moves the section (the search lanes' forms note it). */
  private val placedPosition = mutableStateOf(Offset.Zero)

  /** [modifier] with [positionModifier] after it (the search lanes' call form); it notes each move in [placedPosition]. */
  @JvmName("positionModifierAfter")
  fun positionModifier(modifier: Modifier): Modifier =
      modifier.positionModifier().onGloballyPositioned { placedPosition.value = it.positionInRoot() }

  /** The same as [positionModifier] (the search result sections' name). */
  fun trackPosition(modifier: Modifier): Modifier = positionModifier(modifier)

  /**
   * Calculates the alpha change depending on the scroll position of the carousel, with a default
   * 50-pixel fade transition.
   *
   * @param position The scroll position of the carousel.
   * @param maxValuePositionSection1 The position offset after which section 1 starts fading.
   * @param maxValuePositionSection2 The position offset after which section 2 starts fading.
   * @param minAlphaSection1 The minimum set alpha for section 1
   * @param minAlphaSection2 The minimum set alpha for section 2
   * @param crossFadeRange1 the cross fade range for section 1.
   * @param crossFadeRange2 the cross fade range for section 2.
   */
  /**
   * [computeAlpha] by the search lanes' names: [fadeOut]/[fadeIn] the two sections' limits, [threshold]/[max] their
   * least alpha. It reads [placedPosition], so a layer that takes its alpha here computes it again once the lane
   * stands where the scroll moved it (a scroll's layer update runs before the layout that moves the lane).
   */
  fun computeAlpha(position: Int, fadeOut: Float, fadeIn: Float, threshold: Float, max: Float): Float =
      placedPosition.value.let { computeAlpha(position, fadeOut, fadeIn, threshold, max, 50, 50) }

  fun computeAlpha(
      position: Int,
      maxValuePositionSection1: Float,
      maxValuePositionSection2: Float,
      minAlphaSection1: Float,
      minAlphaSection2: Float,
      crossFadeRange1: Int = 50,
      crossFadeRange2: Int = 50,
  ): Float {
    // Distance from the section's root top to the scroll position; a positive excess over
    // maxValuePositionSection1 fades section 1.
    val y = this.position.y - position.toFloat()
    // The divisor stretches the fade so alpha reaches the minimum after crossFadeRange1 pixels.
    // With range 50 and min 0.5 the divisor is 100, so 25 px past the threshold gives proportion
    // 0.25 and alpha 0.75.
    val proportion1 =
        (y - maxValuePositionSection1) / (crossFadeRange1 / (1f - minAlphaSection1))
    // Equals maxValuePositionSection2 minus y and fades section 2 in the opposite direction.
    // Section 1 takes precedence when both proportions are positive.
    val proportion2 =
        (position.toFloat() - this.position.y + maxValuePositionSection2) /
            (crossFadeRange2 / (1f - minAlphaSection2))
    // If already consumed the proportion for section 1
    return if (proportion1 > 0) max(minAlphaSection1, 1f - proportion1)
    else if (proportion2 > 0) max(minAlphaSection2, 1f - proportion2)
    else 1f
  }

  /**
   * Represents the position of this element.
   *
   * @see positionInRoot for further information.
   */
  val position: Offset
    get() =
        // Return the valid coordinates else the zero offset.
        (coordinates?.let { c ->
          if (c.isAttached) c.positionInRoot() else null.also { coordinates = null }
        } ?: Offset.Zero)
}
