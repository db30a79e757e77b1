/*
 * Serializable response holding a single nonce string, under an explicit serial name.
 */
package account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.sam3.model.SendMergeMailResponse")
public data class SendMergeMailResponse(
    val nonce: String
)
