/*
 * Serializable wrapper for one error code string, mapped to the key error_code in serialized form.
 */
package padi.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NetflixErrorCode(
    @SerialName("error_code")
    val errorCode: String
){
    companion object
}
