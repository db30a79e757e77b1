/*
 * Holds a grid scroll offset in dp on both axes and a snapping flag, serialized under a fixed name
 * with a dp serializer.
 */
package epg.grid

import androidx.compose.ui.unit.Dp
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.serialization2.DpSerializer

@Serializable
@SerialName("de.meldalio.android.compose.grid.EpgGridPosition")
data class EpgGridPosition(
    @Serializable(with = DpSerializer::class)
    val posX: Dp,
    @Serializable(with = DpSerializer::class)
    val posY: Dp,
    val useSnap: Boolean = false
)
