/*
 * Groups an affected location and type with start and end positions for both window and item.
 */
package epg.grid

import de.meldalio.android.compose.grid.AffectedLocation
import de.meldalio.android.compose.grid.AffectedType

data class AffectResult<T : Comparable<T>>(
    val location: AffectedLocation,
    val type: AffectedType,
    val window: AffectDataPosition<T>,
    val item: AffectDataPosition<T>
)
