package app.lane

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Default in-build grid item wrapper to hold the [focusState] of the composable.
 *
 * @param data The current value hosted by this grid item.
 */
internal class FlowGridItem2<T>(val data: T) {
  /** Hosts the focus of the composable, default unfocused. */
  val focusState: MutableState<Boolean> = mutableStateOf(false)

  /**
   * Equality and the hash use only data, and focusState is ignored. Wrappers of equal data stay
   * equal whatever their focus, and null data hashes to 0.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FlowGridItem2<*>) return false

    if (data != other.data) return false

    return true
  }

  override fun hashCode(): Int {
    return data?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "TVFlowGridItem(data=$data)"
  }
}
