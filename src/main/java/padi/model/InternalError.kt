/*
 * Serializable error body that maps snake_case JSON keys onto camelCase properties.
 */
package padi.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InternalError(
    @SerialName("error_code") val errorCode: String,
    @SerialName("error_msg") val errorMessage: String,
    @SerialName("netflix_error_code") val netflixErrorCode: String,
    @SerialName("netflix_http_error") val netflixHttpError: String,
    @SerialName("netflix_error_description") val netflixErrorDescription: String
)
