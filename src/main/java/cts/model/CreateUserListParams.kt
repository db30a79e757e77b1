/*
 * Serializable parameters for creating a user list; context is required, while title and owner
 * default to null.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.CreateUserListParams")
data class CreateUserListParams(
        val context: String,
        val title: String? = null,
        val owner: String? = null
)
