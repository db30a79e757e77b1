/*
 * Serializable error envelope that holds a result string and a nested object carrying the error
 * code.
 */
package padi.model

import kotlinx.serialization.Serializable

@Serializable
data class NetflixError(
    val result: String,
    val error: NetflixErrorCode
) {
    companion object
}
