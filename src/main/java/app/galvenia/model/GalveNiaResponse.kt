/*
 * Maps a token JSON reply onto a serializable data class, with expires_in optional.
 */
package app.galvenia.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if access_token, refresh_token or token_type is missing, while $type falls back
 * to "token".
 */
@Serializable
@SerialName("de.meldalio.tv.galveNia.model.GalveNiaResponse")
data class GalveNiaResponse(
    @SerialName("\$type") val type: String = "token",
    @SerialName("access_token") val access_token: String,
    @SerialName("expires_in") val expires_in: Int? = null,
    @SerialName("refresh_token") val refresh_token: String,
    @SerialName("token_type") val token_type: String,
)
