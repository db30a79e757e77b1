/*
 * Holds an account merge's returned nonce; kotlinx.serialization sets success to true when that
 * field is absent.
 */
package account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.sam3.model.MergeAccountResponse")
data class MergeAccountResponse(val nonce: String,
                                val success: Boolean = true
) {
    companion object
}
