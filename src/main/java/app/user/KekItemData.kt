/*
 * JSON payload of a KEK settings item; a missing profileVersion decodes as "invalid".
 */
package app.user

import kotlinx.serialization.Serializable

@Serializable
data class KekItemData(
        val profileVersion: String = "invalid"
)
