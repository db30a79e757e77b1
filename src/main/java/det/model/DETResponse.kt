/*
 * Wraps the DETData payload in a required top-level data field.
 */
package det.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.det.model.DETResponse")
data class DETResponse(
    val data: DETData
)
