package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * UserProfileResponse result object.
 */
@Serializable
@SerialName("de.meldalio.tv.cts.model.UserProfileResponse")
data class UserProfileResponse(
        val entryCount: Int? = null,
        val itemsPerPage: Int? = null,
        val startIndex: Int? = null,
        val totalResults: Int? = null,
        val entries: List<UserProfileObject> = emptyList()
)
