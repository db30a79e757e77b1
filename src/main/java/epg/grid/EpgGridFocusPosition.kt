/*
 * Holds a grid focus position as two Dp coordinates, a fixed-x flag and a direction (default
 * Left). It is serialized under a fixed name, with DpSerializer handling the Dp values.
 */
package epg.grid

import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.grid.EpgGridFocusDirection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.serialization2.DpSerializer

@Serializable
@SerialName("de.meldalio.android.compose.grid.EpgGridFocusPosition")
data class EpgGridFocusPosition(
    @Serializable(with = DpSerializer::class)
    val posX: Dp,
    @Serializable(with = DpSerializer::class)
    val posY: Dp,
    val hasFixedPosX: Boolean = false,
    val direction: EpgGridFocusDirection = EpgGridFocusDirection.Left,
)
