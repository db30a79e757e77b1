/*
 * Decodes a JSON reply with kotlinx.serialization, using false and null when a field is missing.
 */
package app.galvenia.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.galveNia.model.CheckGalveNiaResult")
data class CheckGalveNiaResult(
        @SerialName("line_auth_allowed") val galveNiaAllowed: Boolean = false,
        @SerialName("access_token") val deviceToken: String? = null,
) {

    /**
     * True only when the flag is set and a token is present. For example, line_auth_allowed=true
     * with no access_token gives false.
     */
    val isAuthorized: Boolean
        get() = galveNiaAllowed && deviceToken != null
}
