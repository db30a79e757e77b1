/*
 * Serializable pair of required Long bounds, startEpgGrid and endEpgGrid, for an EPG grid.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.garbelor.androidtv.services.types.EpgInformation")
data class EpgInformation(
    val startEpgGrid: Long,
    val endEpgGrid: Long
)
