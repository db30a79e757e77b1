/*
 * An immutable snapshot of scroll direction and target position, built by
 * ListScrollerContext.state.
 */
package app.list

import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.list.ListScrollDirection

internal data class ListScrollerState(val direction: ListScrollDirection, val positionValue: Dp)
